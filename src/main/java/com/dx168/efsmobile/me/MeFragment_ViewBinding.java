/*
 * Connects MeFragment's annotated fields and click handler to the inflated layout, and undoes that
 * in unbind. Required views are looked up with findRequiredViewAsType; optional ones with
 * findOptionalViewAsType or a plain findViewById, so a missing optional view leaves its field
 * null. Each of the four clickable views that is present gets a DebouncingOnClickListener
 * forwarding to target.onViewClicked between tracing hooks, and is kept in a field so unbind can
 * detach that listener.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.AdBannerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here means the bindings are already cleared.
   */
  private MeFragment target;

  private View ivSignInView;

  private View rlAccountView;

  private View llCoinsView;

  private View llHomeWorkView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvStudentNumber = Utils.findOptionalViewAsType(source, R.id.tv_student_number, "field 'tvStudentNumber'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // iv_sign_in is both a bound field and a click target, so it is looked up once for both; when
    // it is absent, ivSignIn is left null and no listener is set.
    View view = source.findViewById(R.id.iv_sign_in);
    target.ivSignIn = Utils.castView(view, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
    if (view != null) {
      ivSignInView = view;
      // The debouncing listener drops rapid repeat clicks before doClick forwards to the fragment.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          NBSActionInstrumentation.onClickEventEnter(clickedView, this);
          target.onViewClicked(clickedView);
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    }
    target.tvCoins = Utils.findOptionalViewAsType(source, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    target.tvHomeWork = Utils.findOptionalViewAsType(source, R.id.tv_home_work, "field 'tvHomeWork'", TextView.class);
    target.lvItems = Utils.findRequiredViewAsType(source, R.id.iv_items, "field 'lvItems'", ListView.class);
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'adBanner'", AdBannerView.class);
    // rl_account, ll_coins and ll_home_work have no field in the fragment; they are looked up only
    // to attach the click listener.
    view = source.findViewById(R.id.rl_account);
    if (view != null) {
      rlAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          NBSActionInstrumentation.onClickEventEnter(clickedView, this);
          target.onViewClicked(clickedView);
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    }
    view = source.findViewById(R.id.ll_coins);
    if (view != null) {
      llCoinsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          NBSActionInstrumentation.onClickEventEnter(clickedView, this);
          target.onViewClicked(clickedView);
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    }
    view = source.findViewById(R.id.ll_home_work);
    if (view != null) {
      llHomeWorkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          NBSActionInstrumentation.onClickEventEnter(clickedView, this);
          target.onViewClicked(clickedView);
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment holds no view references after onDestroyView.
    target.avatar = null;
    target.tvNickName = null;
    target.tvStudentNumber = null;
    target.tvLogin = null;
    target.ivSignIn = null;
    target.tvCoins = null;
    target.tvHomeWork = null;
    target.lvItems = null;
    target.adBanner = null;

    // Only views that received a listener were stored, so these null checks mirror the
    // constructor's.
    if (ivSignInView != null) {
      ivSignInView.setOnClickListener(null);
      ivSignInView = null;
    }
    if (rlAccountView != null) {
      rlAccountView.setOnClickListener(null);
      rlAccountView = null;
    }
    if (llCoinsView != null) {
      llCoinsView.setOnClickListener(null);
      llCoinsView = null;
    }
    if (llHomeWorkView != null) {
      llHomeWorkView.setOnClickListener(null);
      llHomeWorkView = null;
    }
  }
}

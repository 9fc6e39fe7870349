/*
 * Wires the sign-in screen's views to fields of SignInActivity and sends clicks on six of them to
 * its single onViewClicked handler. The constructor looks up each view by id under a root view,
 * which defaults to the window's decor view. It casts each view to its field's type. For the
 * clickable views it also keeps the view in a private field, so unbind can detach the listener
 * later. unbind nulls the activity's fields and clears every listener, so the views stop calling
 * back into the activity. A second call throws.
 */
package com.obnoria.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnoria.hzfinance.R;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in; unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private SignInActivity target;

  /**
   * Views that got click listeners, kept only so unbind can remove them; tvCoinStoreView has no
   * matching field on the activity.
   */
  private View titleBackView;
  private View titleShareView;
  private View coinNumView;
  private View signTipView;
  private View signinFoliesBtnView;
  private View tvCoinStoreView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string is used only in that
    // error message; the same view object is then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // Each listener passes the clicked view to onViewClicked, so the activity tells the six
    // sources apart by view id. The debouncing base class ignores quick repeat clicks, and the
    // enter and exit calls bracket the handler for click instrumentation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_share, "field 'titleShare' and method 'onViewClicked'");
    target.titleShare = Utils.castView(view, R.id.title_share, "field 'titleShare'", TextView.class);
    titleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.coin_num, "field 'coinNum' and method 'onViewClicked'");
    target.coinNum = Utils.castView(view, R.id.coin_num, "field 'coinNum'", TextView.class);
    coinNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Display-only views are found and cast in one step with no listener, so nothing is kept for
    // unbind.
    target.signNum = Utils.findRequiredViewAsType(source, R.id.sign_num, "field 'signNum'", TextView.class);
    target.signInDayView = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signInDayView'", SignInDayView.class);
    view = Utils.findRequiredView(source, R.id.sign_tip, "field 'signTip' and method 'onViewClicked'");
    target.signTip = Utils.castView(view, R.id.sign_tip, "field 'signTip'", TextView.class);
    signTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.newTask = Utils.findRequiredViewAsType(source, R.id.new_task, "field 'newTask'", RecyclerView.class);
    target.dayTask = Utils.findRequiredViewAsType(source, R.id.day_task, "field 'dayTask'", RecyclerView.class);
    target.activityBannerView = Utils.findRequiredViewAsType(source, R.id.activity_banner_view, "field 'activityBannerView'", ActivityBannerView.class);
    view = Utils.findRequiredView(source, R.id.signin_folies_btn, "field 'signinFoliesBtn' and method 'onViewClicked'");
    target.signinFoliesBtn = Utils.castView(view, R.id.signin_folies_btn, "field 'signinFoliesBtn'", TextView.class);
    signinFoliesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.svHome = Utils.findRequiredViewAsType(source, R.id.sv_home, "field 'svHome'", NestedScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.flParent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'flParent'", RelativeLayout.class);
    // Bound only for its click; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_coin_store, "method 'onViewClicked'");
    tvCoinStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Clears the activity's view fields first, then detaches the listeners. A second call finds
   * target null and throws before touching the listener views that were already nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleShare = null;
    target.coinNum = null;
    target.signNum = null;
    target.signInDayView = null;
    target.signTip = null;
    target.newTask = null;
    target.dayTask = null;
    target.activityBannerView = null;
    target.signinFoliesBtn = null;
    target.cardView = null;
    target.svHome = null;
    target.swipeRefreshLayout = null;
    target.flParent = null;

    // Setting the listener to null drops the anonymous listener, which holds the activity through
    // the captured target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleShareView.setOnClickListener(null);
    titleShareView = null;
    coinNumView.setOnClickListener(null);
    coinNumView = null;
    signTipView.setOnClickListener(null);
    signTipView = null;
    signinFoliesBtnView.setOnClickListener(null);
    signinFoliesBtnView = null;
    tvCoinStoreView.setOnClickListener(null);
    tvCoinStoreView = null;
  }
}

/*
 * Connects SplashActiveActivity's view fields and click handlers to its layout. The ad image, the
 * video player and the root layout all route taps to onViewClicked, and the skip text routes taps
 * to jump. Each click is wrapped in instrumentation enter and exit calls, and ButterKnife's
 * debouncing listener filters out rapid repeat taps. The clickable views are kept in fields so
 * unbind can detach their listeners.
 */
package com.dx168.efsmobile.application;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SplashActiveActivity_ViewBinding implements Unbinder {
  private SplashActiveActivity target;

  /**
   * Holds the ad image view so that unbind can remove its click listener.
   */
  private View view2131558957;

  private View view2131558958;

  private View view2131558956;

  private View view2131558955;

  @UiThread
  public SplashActiveActivity_ViewBinding(SplashActiveActivity target) {
    // Without an explicit source, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActiveActivity_ViewBinding(final SplashActiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so missing views show up at
    // once rather than as later null fields.
    view = Utils.findRequiredView(source, R.id.iv_page, "field 'ivPage' and method 'onViewClicked'");
    target.ivPage = Utils.castView(view, R.id.iv_page, "field 'ivPage'", ImageView.class);
    view2131558957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'jump'");
    target.tvJump = Utils.castView(view, R.id.tv_jump, "field 'tvJump'", TextView.class);
    view2131558958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.jump();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_player, "field 'vpPlayer' and method 'onViewClicked'");
    target.vpPlayer = Utils.castView(view, R.id.video_player, "field 'vpPlayer'", VideoPlayerView.class);
    view2131558956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The volume icon gets no listener here; its click handler is set in initView only when a
    // video plays.
    target.ivVolumn = Utils.findRequiredViewAsType(source, R.id.iv_volumn, "field 'ivVolumn'", ImageView.class);
    // The root layout gets a click listener only and no field, so taps outside the image or video
    // also open the ad.
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onViewClicked'");
    view2131558955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActiveActivity target = this.target;
    // A second unbind throws, since the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPage = null;
    target.tvJump = null;
    target.vpPlayer = null;
    target.ivVolumn = null;

    // Each listener is detached so that the views no longer hold the activity through the target
    // reference.
    view2131558957.setOnClickListener(null);
    view2131558957 = null;
    view2131558958.setOnClickListener(null);
    view2131558958 = null;
    view2131558956.setOnClickListener(null);
    view2131558956 = null;
    view2131558955.setOnClickListener(null);
    view2131558955 = null;
  }
}

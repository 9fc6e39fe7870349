/*
 * Wires InfoMainFragment's views from the inflated layout into its fields, sends clicks on four
 * views to its onViewClicked, and undoes both in unbind. The constructor finds each view by id
 * with ButterKnife's required lookups, so a layout that lacks any of these ids fails at bind time
 * instead of leaving a null field. The clickable views are also kept in this object's own fields,
 * because unbind needs them to detach the listeners after it has cleared the fragment's fields.
 */
package com.dx168.efsmobile.information.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class InfoMainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind, so a null here means the binding has
   * already been released.
   */
  private InfoMainFragment target;

  /**
   * Kept apart from target.ivAvatar so unbind can still reach the view to remove its listener. The
   * other three view fields hold views that are bound only for clicks.
   */
  private View ivAvatarView;

  private View rlMessageCenterView;

  private View tvHomeSearchView;

  private View tvRefreshView;

  @UiThread
  public InfoMainFragment_ViewBinding(final InfoMainFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    View view;
    // The avatar is both a field and a click target, so it is found once as a plain View and then
    // cast, and one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    ivAvatarView = view;
    // ButterKnife's debouncing listener ignores repeat clicks until it re-enables itself. The NBS
    // enter and exit calls bracket the fragment's handler so the click event is recorded around
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // All four clickable views call the same onViewClicked and pass the clicked View, so the
        // fragment must tell them apart by id.
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_reddot, "field 'ivRedDot'", ImageView.class);
    target.activityBannerView = Utils.findRequiredViewAsType(source, R.id.activity_banner_view, "field 'activityBannerView'", ActivityBannerView.class);
    target.rlInterestTitle = Utils.findRequiredViewAsType(source, R.id.rl_interest_title, "field 'rlInterestTitle'", RelativeLayout.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rcInstrest = Utils.findRequiredViewAsType(source, R.id.rc_instrest, "field 'rcInstrest'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.iv_go_top, "field 'ivGoTop'", AppCompatImageView.class);
    // Message center, search and refresh text are bound for clicks only, and no fragment field
    // receives them.
    view = Utils.findRequiredView(source, R.id.rl_message_center, "method 'onViewClicked'");
    rlMessageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_search, "method 'onViewClicked'");
    tvHomeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClicked'");
    tvRefreshView = view;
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
    InfoMainFragment target = this.target;
    // The guard reads target before clearing it, so a second unbind throws instead of running the
    // teardown again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.progressWidget = null;
    target.ivAvatar = null;
    target.ivRedDot = null;
    target.activityBannerView = null;
    target.rlInterestTitle = null;
    target.ivRefresh = null;
    target.rcInstrest = null;
    target.appBarLayout = null;
    target.ivGoTop = null;

    // Removing the listeners drops the anonymous listeners' reference to the fragment, which they
    // captured as the final target parameter.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    rlMessageCenterView.setOnClickListener(null);
    rlMessageCenterView = null;
    tvHomeSearchView.setOnClickListener(null);
    tvHomeSearchView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}

/*
 * Connects a HomeFragment to the views of an inflated layout. The constructor looks up each
 * required view by resource id, casts it to the type the fragment field expects, and assigns it.
 * It also attaches a debounced click listener that forwards every click to
 * target.onBusinessClicked. Each view that gets a listener is kept in a private field, so unbind
 * can later detach exactly those listeners. unbind nulls the fragment's view fields and drops the
 * target, and it can succeed only once per binding object.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.dx168.efsmobile.widgets.AdBannerView;
import com.dx168.efsmobile.widgets.BorderTextView;
import com.dx168.efsmobile.widgets.MyViewPager;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the marker that the bindings
   * were already cleared.
   */
  private HomeFragment target;

  /**
   * These fourteen fields hold the fourteen views given click listeners in the constructor, one
   * field per view. unbind needs these references to remove each listener, so every new clickable
   * binding needs its own field and matching lines in unbind.
   */
  private View view2131296843;

  private View view2131296483;

  private View view2131296571;

  private View view2131297091;

  private View view2131296621;

  private View view2131296831;

  private View view2131296822;

  private View view2131297336;

  private View view2131296823;

  private View view2131297332;

  private View view2131297530;

  private View view2131297528;

  private View view2131559262;

  private View view2131559269;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw IllegalStateException when the id is missing from
    // source, and the typed form also throws when the view is not of the given class. So a layout
    // lacking any of these ids, or using another view class, fails here. The quoted description
    // string only names the field in that error message.
    target.activityBannerView = Utils.findRequiredViewAsType(source, R.id.activity_banner_view, "field 'activityBannerView'", ActivityBannerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    // Looked up without a type, so the fragment field receives a plain View and no cast is
    // checked.
    target.statusGapV = Utils.findRequiredView(source, R.id.v_status_gap, "field 'statusGapV'");
    target.mHomeTitleContent = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mHomeTitleContent'", LinearLayout.class);
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'bannerViewPager'", MyViewPager.class);
    target.homeVf = Utils.findRequiredViewAsType(source, R.id.vf_home, "field 'homeVf'", ViewFlipper.class);
    target.hgOneQuoteView = Utils.findRequiredViewAsType(source, R.id.layout_quote_hg_one, "field 'hgOneQuoteView'", SimpleQuoteView.class);
    target.hgTwoQuoteView = Utils.findRequiredViewAsType(source, R.id.layout_quote_hg_two, "field 'hgTwoQuoteView'", SimpleQuoteView.class);
    target.mfOneQuoteView = Utils.findRequiredViewAsType(source, R.id.layout_quote_mf_one, "field 'mfOneQuoteView'", SimpleQuoteView.class);
    target.mfTwoQuoteView = Utils.findRequiredViewAsType(source, R.id.layout_quote_mf_two, "field 'mfTwoQuoteView'", SimpleQuoteView.class);
    // The field keeps the stub itself; Android removes a ViewStub from the hierarchy when it
    // inflates, so this reference does not point at the inflated content.
    target.homeVs = Utils.findRequiredViewAsType(source, R.id.vs_home, "field 'homeVs'", ViewStub.class);
    target.hotGoldNoneLayout = Utils.findRequiredViewAsType(source, R.id.rl_hotGoldNoneLayout, "field 'hotGoldNoneLayout'", RelativeLayout.class);
    target.mainForceNoneLayout = Utils.findRequiredViewAsType(source, R.id.rl_mainForceNoneLayout, "field 'mainForceNoneLayout'", RelativeLayout.class);
    target.mainForceLayout = Utils.findRequiredViewAsType(source, R.id.ll_mainForceLayout, "field 'mainForceLayout'", LinearLayout.class);
    target.hotGoldLayout = Utils.findRequiredViewAsType(source, R.id.ll_hotGoldLayout, "field 'hotGoldLayout'", LinearLayout.class);
    target.homeworkLayout = Utils.findRequiredViewAsType(source, R.id.rl_homework, "field 'homeworkLayout'", RelativeLayout.class);
    // For a view that is both a field and a click target, it is found once, cast for the field,
    // remembered in its view field, then given the listener. The description names both uses so a
    // lookup error identifies either.
    view = Utils.findRequiredView(source, R.id.iv_homework_close, "field 'homeworkCloseIv' and method 'onBusinessClicked'");
    target.homeworkCloseIv = Utils.castView(view, R.id.iv_homework_close, "field 'homeworkCloseIv'", ImageView.class);
    view2131296843 = view;
    // The anonymous listener captures the final target, which is why unbind must remove it.
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap usually reaches
    // onBusinessClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every listener in this constructor forwards to this same method with the clicked view,
        // so onBusinessClicked can tell the fourteen sources apart only through v.
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_homework, "field 'homeworkBtn' and method 'onBusinessClicked'");
    target.homeworkBtn = Utils.castView(view, R.id.btn_homework, "field 'homeworkBtn'", Button.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onBusinessClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Bound only as a field; no listener, so it needs no view field and no cleanup beyond the null
    // assignment in unbind.
    target.homeworkTipIv = Utils.findRequiredViewAsType(source, R.id.iv_homework_tip, "field 'homeworkTipIv'", ImageView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv_home, "field 'sv'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_getCoin, "field 'coinIv' and method 'onBusinessClicked'");
    target.coinIv = Utils.castView(view, R.id.iv_getCoin, "field 'coinIv'", ImageView.class);
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.coinTv = Utils.findRequiredViewAsType(source, R.id.tv_getCoin, "field 'coinTv'", TextView.class);
    target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_reddot, "field 'ivRedDot'", ImageView.class);
    target.stockChoiceContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_stockChoice_content, "field 'stockChoiceContentLayout'", LinearLayout.class);
    target.stockLoadingLayout = Utils.findRequiredViewAsType(source, R.id.rl_stockLoading, "field 'stockLoadingLayout'", RelativeLayout.class);
    target.noviceBannerView = Utils.findRequiredViewAsType(source, R.id.novice_banner_view, "field 'noviceBannerView'", AdBannerView.class);
    target.ll_banner_container = Utils.findRequiredViewAsType(source, R.id.ll_banner_container, "field 'll_banner_container'", LinearLayout.class);
    target.ll_analyze = Utils.findRequiredViewAsType(source, R.id.ll_analyze, "field 'll_analyze'", LinearLayout.class);
    target.flAnalyze = Utils.findRequiredViewAsType(source, R.id.fl_analyze, "field 'flAnalyze'", FrameLayout.class);
    target.borderTextView = Utils.findRequiredViewAsType(source, R.id.border_num, "field 'borderTextView'", BorderTextView.class);
    // From here on, the views are bound only for clicks and no fragment field receives them. The
    // fragment therefore cannot reach these views through this binding; they exist here solely to
    // deliver clicks to onBusinessClicked.
    view = Utils.findRequiredView(source, R.id.fl_custom, "method 'onBusinessClicked'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_warning, "method 'onBusinessClicked'");
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cloud, "method 'onBusinessClicked'");
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_alike, "method 'onBusinessClicked'");
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choice_more, "method 'onBusinessClicked'");
    view2131297336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message_center, "method 'onBusinessClicked'");
    view2131297332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_search, "method 'onBusinessClicked'");
    view2131297530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_view, "method 'onBusinessClicked'");
    view2131297528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Like every other lookup here, these last two ids are required, so the layout must contain
    // them even though the fragment never holds the views.
    view = Utils.findRequiredView(source, R.id.tv_hotGold, "method 'onBusinessClicked'");
    view2131559262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mainForce, "method 'onBusinessClicked'");
    view2131559269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onBusinessClicked(v);NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before the null check. A second call finds null and throws
    // IllegalStateException instead of clearing twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any view is touched; the local copy
    // is then used for the field cleanup.
    this.target = null;

    // Nulls all thirty-one fragment fields the constructor assigned, in the same order, so the
    // fragment holds no views after unbind. A field added to the constructor needs a matching line
    // here, or it keeps its view alive.
    target.activityBannerView = null;
    target.swipeRefreshLayout = null;
    target.statusGapV = null;
    target.mHomeTitleContent = null;
    target.bannerViewPager = null;
    target.homeVf = null;
    target.hgOneQuoteView = null;
    target.hgTwoQuoteView = null;
    target.mfOneQuoteView = null;
    target.mfTwoQuoteView = null;
    target.homeVs = null;
    target.hotGoldNoneLayout = null;
    target.mainForceNoneLayout = null;
    target.mainForceLayout = null;
    target.hotGoldLayout = null;
    target.homeworkLayout = null;
    target.homeworkCloseIv = null;
    target.homeworkBtn = null;
    target.ivAvatar = null;
    target.homeworkTipIv = null;
    target.sv = null;
    target.coinIv = null;
    target.coinTv = null;
    target.ivRedDot = null;
    target.stockChoiceContentLayout = null;
    target.stockLoadingLayout = null;
    target.noviceBannerView = null;
    target.ll_banner_container = null;
    target.ll_analyze = null;
    target.flAnalyze = null;
    target.borderTextView = null;

    // Each view field was assigned in the constructor, so none is null here and each is
    // dereferenced directly. Removing the listener drops its captured reference to the fragment,
    // so a view that outlives the fragment does not keep it reachable. Nulling the field then
    // releases the view itself from this binding.
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131297336.setOnClickListener(null);
    view2131297336 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
    view2131297332.setOnClickListener(null);
    view2131297332 = null;
    view2131297530.setOnClickListener(null);
    view2131297530 = null;
    view2131297528.setOnClickListener(null);
    view2131297528 = null;
    view2131559262.setOnClickListener(null);
    view2131559262 = null;
    view2131559269.setOnClickListener(null);
    view2131559269 = null;
  }
}

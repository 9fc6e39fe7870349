/*
 * Connects TeacherAnalyseDetailActivity's avatar, name, watch-live button and scroll-aware web
 * view to views under a source view. It routes taps on the watch-live button to watchLive and taps
 * anywhere on the toolbar to showTeacherDetail. The parent binding runs first, and unbind clears
 * this class's fields and listeners before calling the parent, and it works only once.
 */
package com.dx168.efsmobile.webview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherAnalyseDetailActivity_ViewBinding extends WebViewActivity_ViewBinding {
  /**
   * Set to null by unbind, which then uses it to refuse a second call.
   */
  private TeacherAnalyseDetailActivity target;

  /**
   * Both views are held only so unbind can detach their listeners.
   */
  private View watchLiveView;

  private View teacherDetailView;

  @UiThread
  public TeacherAnalyseDetailActivity_ViewBinding(TeacherAnalyseDetailActivity target) {
    // Searches the whole window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherAnalyseDetailActivity_ViewBinding(final TeacherAnalyseDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or the wrong view type fails here with a message that names the field.
    target.ivTeacherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'", CircleImageView.class);
    target.ivTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'ivTeacherName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_watch_live, "field 'ivWatchLive' and method 'watchLive'");
    target.ivWatchLive = Utils.castView(view, R.id.iv_watch_live, "field 'ivWatchLive'", ImageView.class);
    watchLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.watchLive();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Sets the activity's own webView field, typed ObserveScrollWebView, which initWebView uses to
    // attach the scroll listener.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ObserveScrollWebView.class);
    // The toolbar has no field of its own; it is looked up only to make the whole bar a tap target
    // for showTeacherDetail.
    view = Utils.findRequiredView(source, R.id.common_toolbar, "method 'showTeacherDetail'");
    teacherDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.showTeacherDetail();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    TeacherAnalyseDetailActivity target = this.target;
    // A second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTeacherAvatar = null;
    target.ivTeacherName = null;
    target.ivWatchLive = null;
    target.webView = null;

    // Removing the listeners drops their references to the activity before the parent is unbound.
    watchLiveView.setOnClickListener(null);
    watchLiveView = null;
    teacherDetailView.setOnClickListener(null);
    teacherDetailView = null;

    super.unbind();
  }
}

/*
 * Connects SpecialBarWebViewActivity's annotated fields to views found under a source view and
 * routes clicks on the back and share icons to onPopViewClicked. The parent binding runs first, so
 * the inherited fields are set before these. unbind reverses the work, clearing this class's
 * fields and listeners before it hands on to the parent, and it can succeed only once per binding.
 */
package com.dx168.efsmobile.webview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SpecialBarWebViewActivity_ViewBinding extends WebViewActivity_ViewBinding {
  /**
   * Set to null by unbind, which then uses it to detect a second call.
   */
  private SpecialBarWebViewActivity target;

  /**
   * Held only so unbind can detach the click listener from this view.
   */
  private View specialBackView;

  private View specialShareView;

  @UiThread
  public SpecialBarWebViewActivity_ViewBinding(SpecialBarWebViewActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched for the
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialBarWebViewActivity_ViewBinding(final SpecialBarWebViewActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id fails here with a message that names the field, rather than leaving a null for
    // onCreate.
    target.statusGapV = Utils.findRequiredView(source, R.id.v_status_gap, "field 'statusGapV'");
    target.mHomeTitleContent = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mHomeTitleContent'", RelativeLayout.class);
    target.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'normalTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.special_back, "field 'specialBack' and method 'onPopViewClicked'");
    target.specialBack = Utils.castView(view, R.id.special_back, "field 'specialBack'", ImageView.class);
    specialBackView = view;
    // Both icons call the same onPopViewClicked, which tells them apart by view id; the debouncing
    // listener ignores clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Enter and exit hooks bracket the handler so the click is traced even around the
        // activity's own code.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onPopViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.special_share, "field 'specialShare' and method 'onPopViewClicked'");
    target.specialShare = Utils.castView(view, R.id.special_share, "field 'specialShare'", ImageView.class);
    specialShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onPopViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SpecialBarWebViewActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusGapV = null;
    target.mHomeTitleContent = null;
    target.normalTitle = null;
    target.specialBack = null;
    target.specialShare = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    specialBackView.setOnClickListener(null);
    specialBackView = null;
    specialShareView.setOnClickListener(null);
    specialShareView = null;

    // The parent is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}

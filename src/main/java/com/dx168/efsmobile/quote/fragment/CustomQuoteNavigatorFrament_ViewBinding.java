/*
 * Connects the fragment to its layout. The constructor looks up four views by id, stores them in
 * the target's fields, and gives three of them click listeners that forward to the target's
 * handler methods. unbind undoes all of this, and it may run only once.
 */
package com.dx168.efsmobile.quote.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CustomQuoteNavigatorFrament_ViewBinding implements Unbinder {
  private CustomQuoteNavigatorFrament target;

  /**
   * These fields keep the clicked views so that unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View view2131559231;

  private View view2131559229;

  private View view2131558721;

  @UiThread
  public CustomQuoteNavigatorFrament_ViewBinding(final CustomQuoteNavigatorFrament target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'searchEdit' and method 'onSearchClick'");
    target.searchEdit = Utils.castView(view, R.id.et_search, "field 'searchEdit'", EditText.class);
    view2131558721 = view;
    // The debouncing listener suppresses repeated clicks that arrive before it re-enables itself
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler call is wrapped between the enter and exit calls, so they frame exactly one
        // click.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onSearchClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'popMore' and method 'onPopMoreClick'");
    target.popMore = Utils.castView(view, R.id.iv_more, "field 'popMore'", ImageView.class);
    view2131559229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onPopMoreClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_fill_background, "field 'viewFillBackground' and method 'onDismissFamousTeacherOutsideClick'");
    target.viewFillBackground = view;
    view2131559231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onDismissFamousTeacherOutsideClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The container gets no listener, so no view reference is kept for unbind.
    target.flFamousTeacherOptionalContainer = Utils.findRequiredViewAsType(source, R.id.fl_famous_teacher_optional, "field 'flFamousTeacherOptionalContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomQuoteNavigatorFrament target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.popMore = null;
    target.viewFillBackground = null;
    target.flFamousTeacherOptionalContainer = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    view2131558721.setOnClickListener(null);
    view2131558721 = null;
    view2131559229.setOnClickListener(null);
    view2131559229 = null;
    view2131559231.setOnClickListener(null);
    view2131559231 = null;
  }
}

/*
 * Looks up the fragment's required recycler view and progress widget under the given root and
 * assigns them to its fields. unbind nulls both fields and throws IllegalStateException if called
 * a second time.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;

import fc.com.recycleview.library.FcRecycleView;

public class MyQuestionsFragment_ViewBinding implements Unbinder {
  private MyQuestionsFragment target;

  @UiThread
  public MyQuestionsFragment_ViewBinding(MyQuestionsFragment target, View source) {
    this.target = target;

    target.rvMyQuestions = Utils.findRequiredViewAsType(source, R.id.rv_my_questions, "field 'rvMyQuestions'", FcRecycleView.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so any later unbind fails the check above.
    this.target = null;

    target.rvMyQuestions = null;
    target.progressWidget = null;
  }
}

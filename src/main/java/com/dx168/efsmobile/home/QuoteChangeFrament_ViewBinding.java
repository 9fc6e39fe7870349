/*
 * Binds QuoteChangeFrament's qhListView to the rv_qh_list view when ButterKnife.bind is called,
 * and sets it to null on unbind.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class QuoteChangeFrament_ViewBinding implements Unbinder {
  private QuoteChangeFrament target;

  @UiThread
  public QuoteChangeFrament_ViewBinding(QuoteChangeFrament target, View source) {
    this.target = target;

    target.qhListView = Utils.findRequiredViewAsType(source, R.id.rv_qh_list, "field 'qhListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteChangeFrament target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qhListView = null;
  }
}

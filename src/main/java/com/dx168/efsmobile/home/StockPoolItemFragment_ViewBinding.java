/*
 * Binds nine views of StockPoolItemFragment from its root (avatar, name, comment count, title,
 * entry and unit labels, and three quote views) and nulls them all on unbind.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.ChosenSimpleQuoteView;
import com.dx168.efsmobile.widgets.FontAutofitTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class StockPoolItemFragment_ViewBinding implements Unbinder {
  private StockPoolItemFragment target;

  @UiThread
  public StockPoolItemFragment_ViewBinding(StockPoolItemFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so a changed layout
    // fails at bind time rather than on later use.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    // commentCountTv is bound as a FontAutofitTextView, so the fragment's field must be of that
    // class or a supertype of it.
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'commentCountTv'", FontAutofitTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.enterPoolTv = Utils.findRequiredViewAsType(source, R.id.tv_enterPool, "field 'enterPoolTv'", TextView.class);
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'unitTv'", TextView.class);
    // The three quote views are separate fields, bound from three ids, one per slot, in the order
    // one, two, three.
    target.quoteOneView = Utils.findRequiredViewAsType(source, R.id.layout_quote_one, "field 'quoteOneView'", ChosenSimpleQuoteView.class);
    target.quoteTwoView = Utils.findRequiredViewAsType(source, R.id.layout_quote_two, "field 'quoteTwoView'", ChosenSimpleQuoteView.class);
    target.quoteThreeView = Utils.findRequiredViewAsType(source, R.id.layout_quote_three, "field 'quoteThreeView'", ChosenSimpleQuoteView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockPoolItemFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.commentCountTv = null;
    target.titleTv = null;
    target.enterPoolTv = null;
    target.unitTv = null;
    target.quoteOneView = null;
    target.quoteTwoView = null;
    target.quoteThreeView = null;
  }
}

/*
 * Resolves AudioBannerHolder's card, cover, title, introduction and more-link views from the item
 * view, and nulls them on unbind. Each lookup both finds a view by id and casts it. unbind drops
 * the holder reference before clearing the fields, so it can run once.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.card.CardView;

public class AudioBannerHolder_ViewBinding implements Unbinder {
  private AudioBannerHolder target;

  @UiThread
  public AudioBannerHolder_ViewBinding(AudioBannerHolder target, View source) {
    this.target = target;

    // source is the holder's item view; every id here must be in the card layout, or binding
    // throws.
    target.cardRoot = Utils.findRequiredViewAsType(source, R.id.card_root, "field 'cardRoot'", CardView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBannerHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardRoot = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvIntroduce = null;
    target.tvMore = null;
  }
}

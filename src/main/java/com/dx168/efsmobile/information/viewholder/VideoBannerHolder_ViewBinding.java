/*
 * Binds VideoBannerHolder's player view and title from the item view, and releases them on unbind,
 * which throws if repeated.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class VideoBannerHolder_ViewBinding implements Unbinder {
  private VideoBannerHolder target;

  @UiThread
  public VideoBannerHolder_ViewBinding(VideoBannerHolder target, View source) {
    this.target = target;

    // The player must be a VideoPlayerView, or the cast inside the lookup throws.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", VideoPlayerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets the check above catch a second call.
    this.target = null;

    target.playerView = null;
    target.tvTitle = null;
  }
}

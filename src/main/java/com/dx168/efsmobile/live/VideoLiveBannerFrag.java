/*
 * Shows one banner image sized to 48% of the screen height, and opens its link in a web page with
 * share data when it is tapped. The banner bean arrives as a parcelable under the "VC_ENTITY" key,
 * the same key VideoLiveBannerPagerAdp uses when it builds each page. stepAllViews finds the image
 * view, and parseArgment then sizes it, loads the picture and wires the click.
 */
package com.dx168.efsmobile.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.live.VideoLiveBannerBean;
import com.nortevio.tools.GlideApp;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.webview.model.Share;

public class VideoLiveBannerFrag extends AbsFrag {

    /**
     * Assigned in stepAllViews and dereferenced in parseArgment, so the view lookup must have run
     * before the arguments are parsed.
     */
    private ImageView ivVideoLiveBanner;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_video_live_banner;
    }

    @Override
    protected void stepAllViews(View contentView, Bundle savedInstanceState) {
        ivVideoLiveBanner = (ImageView) contentView.findViewById(R.id.iv_video_live_banner);
    }

    @Override
    protected void parseArgment(Bundle bundle) {
        final VideoLiveBannerBean vbb = bundle.getParcelable("VC_ENTITY");
        // Without a bean the image keeps its layout height, loads nothing and gets no click
        // handler.
        if (vbb == null) {
            return;
        }
        // The cast throws ClassCastException unless the image's parent gives it RelativeLayout
        // params.
        final RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ivVideoLiveBanner.getLayoutParams();
        // The product is truncated toward zero: a reported height of 1920 gives 921.6, stored as
        // 921.
        linearParams.height = (int) (SysUtils.getHeight(mContext) * 0.48);
        ivVideoLiveBanner.setLayoutParams(linearParams);
        // The default drawable comes through a callback and serves as both placeholder and error
        // image, so the Glide load only starts inside that callback.
        DefaultDrawableCreator.getInstance().get(ivVideoLiveBanner, (Drawable drawable) ->
                GlideApp.with(mContext).load(vbb.img).placeholder(drawable).error(drawable).into(ivVideoLiveBanner));
        ViewUtils.setOnClickListener(ivVideoLiveBanner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rebuilt URL is both opened and put in the Share, so the shared link
                // matches the page shown.
                String url = UrlUtil.newUrlWithTokenAgentEnv(mContext, vbb.url);
                Share share = new Share(vbb.title, vbb.desc, url, vbb.shareImg);

                mContext.startActivity(WebViewActivity.buildIntent(mContext, url, vbb.title, share));

            }
        });
    }
}

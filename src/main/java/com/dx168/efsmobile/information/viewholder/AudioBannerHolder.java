/*
 * Shows one voice ad as a card with a cover, a title and a description. The constructor binds the
 * views and installs two click listeners once. feedData stores the ad in audioData, which the card
 * listener reads at click time, so a recycled holder opens the URL of the ad it was fed last. The
 * cover loads through Glide, with a default drawable used as both placeholder and error image.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.information.InfoAdCollect;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.dx168.efsmobile.widgets.card.CardView;

public class AudioBannerHolder extends RecyclerView.ViewHolder implements SpecialHolderImpl<InfoAdCollect.VoiceAd> {

    public static final int LAYOUT_ID = R.layout.item_interest_audio_banner;

    @BindView(R.id.card_root)
    CardView cardRoot;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_more)
    TextView tvMore;

    private InfoAdCollect.VoiceAd audioData;

    public AudioBannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initView();
    }

    private void initView() {
        // Each tap is tracked before navigation. If no ad has been fed yet, an empty URL is passed
        // to WebViewActivity.
        cardRoot.setOnClickListener(view -> {
            SensorsAnalyticsData.track(itemView.getContext(), "zx_cnxh_listen");
            String adUrl = audioData == null ? "" : audioData.adUrl;
            itemView.getContext().startActivity(WebViewActivity.buildIntent(itemView.getContext(), adUrl));
        });
        // The "more" link ignores the bound ad and launches the same mini program for every row.
        tvMore.setOnClickListener(view -> {
            SensorsAnalyticsData.track(itemView.getContext(), "zx_cnxh_listen_more");
            WechatHelper.getInstance().lunchMiniProgram(itemView.getContext(), "YOUR_MINI_PROGRAM_ID", "");
        });
    }

    @Override
    public void feedData(InfoAdCollect.VoiceAd audioData) {
        this.audioData = audioData;
        tvTitle.setText(audioData.adTitle);
        tvIntroduce.setText(audioData.adDesc);
        // The Glide request starts inside the DefaultDrawableCreator callback, so the drawable
        // that the callback provides can serve as both placeholder and error image.
        DefaultDrawableCreator.getInstance().get(ivCover, drawable -> {
            GlideApp.with(ivCover)
                    .load(audioData.coverPic)
                    .placeholder(drawable)
                    .error(drawable)
                    .into(ivCover);
        });
    }

}

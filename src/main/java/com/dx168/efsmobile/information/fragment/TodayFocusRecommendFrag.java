/*
 * Shows a banner image above a list of at most three recommended articles, backed by two
 * FocusPresenter instances. The banner presenter (TYPE_FOCUS_AD) reports to an anonymous
 * IFocusView, and the list presenter (TYPE_TODAY_FOCUS_RECOMMEND) reports to the fragment itself.
 * parseArgument relies on the views that stepAllViews has already found: it wires the "more" link
 * and the adapter, then starts both loads through onCreated. The list callbacks also reshape the
 * banner's corners so that it sits flush on the list when the list is visible. reloadHZInfo
 * refreshes both presenters, and onDestroy detaches both of them.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.DxActivity;
import com.nortevio.data.information.RecommendArticle;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.home.widget.roundedimageview.RoundedImageView;
import com.dx168.efsmobile.information.InfoReloadImpl;
import com.dx168.efsmobile.information.TodayFocusActivity;
import com.dx168.efsmobile.information.adapter.ItemTodayFocusRecommendAdapter;
import com.dx168.efsmobile.information.presenter.FocusPresenter;
import com.dx168.efsmobile.information.view.IFocusView;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.utils.Variant;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.webview.model.Share;

import java.util.List;

public class TodayFocusRecommendFrag extends BaseFragment implements IFocusView<RecommendArticle>, InfoReloadImpl {

    private RecyclerView rvTodayFocusRecommend;
    private ItemTodayFocusRecommendAdapter itemTodayFocusRecommendAdapter;
    private TextView tvMore;
    private RoundedImageView ivBanner;
    /**
     * Stays null when Variant.needHideBottomTab() is true, because the banner is then never
     * requested; reloadHZInfo and onDestroy check for that.
     */
    private FocusPresenter presenterBanner;
    private FocusPresenter presenterList;
    /**
     * Five dp converted to pixels in parseArgument; the list callbacks apply it to the banner's
     * corners.
     */
    private float cornerRadius;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_today_focus_recommend;
    }

    @Override
    protected void stepAllViews(View contentView) {
        tvMore = (TextView) contentView.findViewById(R.id.tv_more);
        ivBanner = (RoundedImageView) contentView.findViewById(R.id.iv_banner);
        rvTodayFocusRecommend = (RecyclerView) contentView.findViewById(R.id.rv_today_focus_recommend);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        // Computed here rather than at field declaration because the conversion needs the host
        // activity.
        cornerRadius = SysUtils.dp2px(activity, 5);

        ViewUtils.setOnClickListener(tvMore, v -> {
            //神策 更多
            SensorsAnalyticsData.track(getActivity(), "zx_today_more");

            Intent intent = new Intent(activity, TodayFocusActivity.class);
            startActivity(intent);
        });

        rvTodayFocusRecommend.setLayoutManager(new LinearLayoutManager(activity));
        this.itemTodayFocusRecommendAdapter = new ItemTodayFocusRecommendAdapter(activity);
        rvTodayFocusRecommend.setAdapter(itemTodayFocusRecommendAdapter);

        // In variants that hide the bottom tab, presenterBanner is never created and no banner
        // request is made.
        if (!Variant.needHideBottomTab()) {
            requestTodayFocusBanner();
        }

        // onCreated calls loadNormal, so the first list result arrives with TYPE_LOAD_NORMAL.
        presenterList = new FocusPresenter(this, MessageType.TYPE_TODAY_FOCUS_RECOMMEND);
        presenterList.onCreated();
    }

    private void requestTodayFocusBanner() {
        presenterBanner = new FocusPresenter(new IFocusView<DxActivity>() {
            @Override
            public void showLoading(MessageType messageType, LoadType loadType) {

            }

            @Override
            public void showError(MessageType messageType, LoadType loadType) {
                // Only a failed first load hides the banner; a failed pull-to-refresh
                // (TYPE_LOAD_REFRESH) leaves an already shown banner in place.
                switch (loadType) {
                    case TYPE_LOAD_NORMAL:
                        ViewUtils.setVisibility(ivBanner, View.GONE);
                        break;
                }
            }

            @Override
            public void showEmpty(MessageType messageType, LoadType loadType) {
                ViewUtils.setVisibility(ivBanner, View.GONE);
            }

            @Override
            public void showEmpty(MessageType messageType, LoadType loadType, boolean isTradeDay) {

            }

            @Override
            public void showData(MessageType messageType, LoadType loadType, DxActivity data) {

            }

            @Override
            public void showData(MessageType messageType, LoadType loadType, List<DxActivity> datas, boolean isTradeDay) {

            }

            @Override
            public void showDatas(MessageType messageType, LoadType loadType, List<DxActivity> datas) {

                // Only the first banner entry is used. A null or empty list, or a first entry
                // without an image URL, hides the banner view.
                DxActivity firstBanner = ArrayUtils.isEmpty(datas) ? null : datas.get(0);
                String bannerPicUrl = firstBanner != null ? firstBanner.img : null;
                if (TextUtils.isEmpty(bannerPicUrl)) {
                    ViewUtils.setVisibility(ivBanner, View.GONE);
                } else {
                    ViewUtils.setVisibility(ivBanner, View.VISIBLE);
                    // The placeholder drawable arrives through a callback, and Glide starts only
                    // once it exists; the same drawable also serves as the error image, so a
                    // failed download still shows it.
                    DefaultDrawableCreator.getInstance().get(ivBanner, 0.5f, drawable -> {
                        GlideApp.with(activity)
                                .load(bannerPicUrl)
                                .placeholder(drawable)
                                .error(drawable)
                                .into(ivBanner);
                    });
                    // The listener is attached again on every successful result, so it always
                    // captures the firstBanner of the latest response.
                    ViewUtils.setOnClickListener(ivBanner, v -> {
                        //神策 banner广告点击
                        SensorsAnalyticsData.track(getActivity(), "zx_today_banner_dj");
                        // Scheme URLs go to in-app navigation. Any other URL is rewritten by
                        // UrlUtil.newUrlWithTokenAgentEnv and opened in WebViewActivity, with a
                        // Share built from the banner's share fields that uses the rewritten URL
                        // as its link.
                        if (UrlUtil.isSchemeUrl(firstBanner.url)) {
                            NavigateUtil.handleSchemeJump(activity, firstBanner.url);
                        } else {
                            String h5Url = UrlUtil.newUrlWithTokenAgentEnv(activity, firstBanner.url);
                            Share share = new Share(firstBanner.shareTitle, firstBanner.shareContent, h5Url, firstBanner.shareImg);
                            startActivity(WebViewActivity.buildIntent(activity, h5Url, firstBanner.title, share));
                        }
                    });
                }
            }

            @Override
            public Context getContext() {
                return activity;
            }
        }, MessageType.TYPE_FOCUS_AD);
        presenterBanner.onCreated();
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {
        // As with the banner, only a failed first load hides the list. With nothing attached below
        // it, the banner then gets all four corners rounded.
        switch (loadType) {
            case TYPE_LOAD_NORMAL:
                ViewUtils.setVisibility(rvTodayFocusRecommend, View.GONE);
                setCornerRadius(ivBanner, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                break;
        }
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {
        // FocusPresenter sends a null or empty recommend list here, so the list is hidden and the
        // banner is rounded all round.
        ViewUtils.setVisibility(rvTodayFocusRecommend, View.GONE);
        setCornerRadius(ivBanner, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, List<RecommendArticle> datas) {
        ViewUtils.setVisibility(rvTodayFocusRecommend, View.VISIBLE);
        // Caps the list at three items: 5 articles give subList(0, 3), 2 articles give subList(0,
        // 2). FocusPresenter routes empty results to showEmpty, so datas is non-empty whenever
        // this runs.
        itemTodayFocusRecommendAdapter.setItems(datas.subList(0, ArrayUtils.getSize(datas) <= 3 ? ArrayUtils.getSize(datas) : 3), true);

        // Arguments are topLeft, topRight, bottomLeft, bottomRight. The top is rounded and the
        // bottom is square, so the banner joins the list shown beneath it.
        setCornerRadius(ivBanner, cornerRadius, cornerRadius, 0, 0);
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType, boolean isTradeDay) {

    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, RecommendArticle data) {

    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, List<RecommendArticle> datas, boolean isTradeDay) {

    }

    @Override
    public void reloadHZInfo() {
        // Refreshes use TYPE_LOAD_REFRESH. The error handlers above act only on TYPE_LOAD_NORMAL,
        // so a failed refresh leaves the current content visible.
        if (presenterBanner != null) {
            presenterBanner.loadPullToRefresh();
        }
        if (presenterList != null) {
            presenterList.loadPullToRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter cancels its latest request and drops its view reference, so late results
        // no longer touch this fragment's views.
        if (presenterBanner != null) {
            presenterBanner.onDestroy();
        }
        if (presenterList != null) {
            presenterList.onDestroy();
        }
    }

    /**
     * Does nothing when the view is null.
     */
    private void setCornerRadius(RoundedImageView roundedImageView, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (roundedImageView != null) {
            roundedImageView.setCornerRadius(topLeft, topRight, bottomLeft, bottomRight);
        }
    }
}

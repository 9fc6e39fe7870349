/*
 * Shows one recommendation module's list of information items under a pull-to-refresh layout, with
 * an optional banner image above it and empty-state text that depends on the module. parseArgument
 * reads the module number from the argument bundle and sets up the refresh layout, the list
 * adapter and the empty view. No loading happens here: the refresh gesture and the retry button
 * forward to a parent TodayFocusFragment, and results come back through showLoading, setData,
 * showError and setBannerData. Whether the banner is visible decides if an empty or failed result
 * shows the progress widget's own page or keeps the content area, and so the banner, on screen.
 */
package com.dx168.efsmobile.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.DxActivity;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.GlideApp;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.home.widget.roundedimageview.RoundedImageView;
import com.dx168.efsmobile.information.adapter.ItemInformationCommonAdapter;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.webview.model.Share;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class TodayFocusDetailFragment extends BaseFragment {

    /**
     * Module number read from the bundle key VC_TYPE, defaulting to 0; it picks the empty-state
     * layout and texts in parseArgument.
     */
    private int recommendModule;

    public int getRecommendModule() {
        return recommendModule;
    }

    private ProgressWidget progressWidget;
    private TextView tvEmpty;
    private ImageView ivEmpty;
    private LinearLayout llSubTitle;
    private TextView tvSubTitle;
    private TextView tvUpdateTime;
    private RecyclerView rvMain;
    private ItemInformationCommonAdapter mAdapter;
    private View viewTopDivider;
    private SmartRefreshLayout smartRefreshLayout;
    private RoundedImageView todayFocusRoundedImageView;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_today_focus_detail;
    }

    @Override
    protected void stepAllViews(View root) {
        // tvEmpty and ivEmpty are not found here because they live inside progressWidget;
        // initProgressWidget looks them up.
        progressWidget = (ProgressWidget) root.findViewById(R.id.progress_widget);
        llSubTitle = (LinearLayout) root.findViewById(R.id.ll_sub_title);
        tvSubTitle = (TextView) root.findViewById(R.id.tv_sub_title);
        tvUpdateTime = (TextView) root.findViewById(R.id.tv_update_time);
        rvMain = (RecyclerView) root.findViewById(R.id.rv_main);
        viewTopDivider = root.findViewById(R.id.view_top_divider);
        smartRefreshLayout = (SmartRefreshLayout)  root.findViewById(R.id.smartRefreshLayout);
        todayFocusRoundedImageView = (RoundedImageView) root.findViewById(R.id.today_focus_roundedimageview);
    }

    @Override
    protected void parseArgument(Bundle bundle) {
        // Must run before the layout-params lookup below, which dereferences tvEmpty, and it needs
        // progressWidget to be set by stepAllViews already.
        initProgressWidget();
        todayFocusRoundedImageView.setRatio(0.47058824f);
        recommendModule = bundle.getInt("VC_TYPE", 0);
        // Only pull-down refresh is enabled, so each setData call replaces the whole list rather
        // than appending a page.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadPullToRefresh();
        });
        // Stops the RecyclerView from passing nested scroll events to its parents.
        rvMain.setNestedScrollingEnabled(false);
        rvMain.addItemDecoration(new RecyclerViewDivider(activity, 0, 1, getResources().getColor(R.color.color_info_divider)));
        mAdapter = new ItemInformationCommonAdapter(activity);
        mAdapter.setSensorFromKey("zx_today_list");
        rvMain.setLayoutManager(new LinearLayoutManager(activity));
        rvMain.setAdapter(mAdapter);
        // The cast requires tvEmpty's params to be LinearLayout params; the null checks below skip
        // the margin change when it has none.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvEmpty.getLayoutParams();
        // Module 0 hides the subtitle and uses a 36dp top margin with the generic empty image.
        // Modules 1 to 3 share a 10dp margin, the calendar icon and a visible subtitle, and differ
        // only in their texts. Any other value keeps the layout defaults.
        switch (recommendModule) {
            case 0:
                if (lp != null) {
                    lp.setMargins(0, SysUtils.dpToPx(activity, 36), 0, 0);
                    tvEmpty.setLayoutParams(lp);
                }

                ViewUtils.setVisibility(tvSubTitle, View.GONE);
                ViewUtils.setImageResource(ivEmpty, R.drawable.iv_load_empty_new);
                DataHelper.setText(tvEmpty, "暂无详情");
                break;
            case 1:
                if (lp != null) {
                    lp.setMargins(0, SysUtils.dpToPx(activity, 10), 0, 0);
                    tvEmpty.setLayoutParams(lp);
                }
                ViewUtils.setVisibility(tvSubTitle, View.VISIBLE);
                ViewUtils.setImageResource(ivEmpty, R.drawable.ic_calendar);
                DataHelper.setText(tvSubTitle, "盘前你要看");
                DataHelper.setText(tvEmpty, "7:00开始更新 敬请期待!");
                break;
            case 2:
                if (lp != null) {
                    lp.setMargins(0, SysUtils.dpToPx(activity, 10), 0, 0);
                    tvEmpty.setLayoutParams(lp);
                }
                ViewUtils.setVisibility(tvSubTitle, View.VISIBLE);
                ViewUtils.setImageResource(ivEmpty, R.drawable.ic_calendar);
                DataHelper.setText(tvSubTitle, "盘中你还要看");
                DataHelper.setText(tvEmpty, "9:00开始更新 敬请期待!");
                break;
            case 3:
                if (lp != null) {
                    lp.setMargins(0, SysUtils.dpToPx(activity, 10), 0, 0);
                    tvEmpty.setLayoutParams(lp);
                }
                ViewUtils.setVisibility(tvSubTitle, View.VISIBLE);
                ViewUtils.setImageResource(ivEmpty, R.drawable.ic_calendar);
                DataHelper.setText(tvSubTitle, "盘后别忘了看");
                DataHelper.setText(tvEmpty, "15:00开始更新 敬请期待!");
                break;
            default:
                break;
        }
    }

    private void initProgressWidget() {
        tvEmpty = (TextView) progressWidget.findViewById(R.id.tv_empty_view);
        ivEmpty = (ImageView) progressWidget.findViewById(R.id.iv_empty_view);
        // The retry button on the error page asks the parent to reload instead of loading here.
        ViewUtils.setOnClickListener(progressWidget.findViewById(R.id.tv_refresh), view -> {
            loadRefresh();
        });

    }

    /**
     * Only TYPE_LOAD_NORMAL shows the spinner and blanks the update time. Every other load type
     * changes nothing here, so the current list stays visible.
     */
    public void showLoading(LoadType loadType) {
        switch (loadType) {
            case TYPE_LOAD_NORMAL:
                if (progressWidget != null) {
                    progressWidget.showProgress();
                }
                DataHelper.setText(tvUpdateTime, "", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the parent is not a TodayFocusFragment, including when getParentFragment
     * returns null.
     */
    public void loadRefresh() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TodayFocusFragment) {
            ((TodayFocusFragment) fragment).loadRefresh();
        }
    }

    public void loadPullToRefresh() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof TodayFocusFragment) {
            ((TodayFocusFragment) fragment).loadPullToRefresh();
        }
    }

    /**
     * Ends any running pull-to-refresh as failed, then clears the list and the update time.
     */
    public void showError(boolean isTradeday) {
        ViewUtils.setVisibility(llSubTitle, isTradeday ? View.VISIBLE : View.GONE);
        hideRefresh(false);
        // While the banner is visible, the content state is shown instead of the error page so the
        // banner stays on screen. The top divider is hidden because the list below it is cleared.
        if (ViewUtils.isVisible(todayFocusRoundedImageView)) {
            if (progressWidget != null) {
                progressWidget.showContent();
            }
            ViewUtils.setVisibility(viewTopDivider, View.GONE);
        } else {
            if (progressWidget != null) {
                progressWidget.showError();
            }
        }
        DataHelper.setText(tvUpdateTime, "", 0);
        if (mAdapter != null) {
            mAdapter.clear(true);
        }
    }

    /**
     * Same flow as showError, except the refresh is finished as successful and the empty page is
     * used.
     */
    public void showEmpty(boolean isTradeday) {
        ViewUtils.setVisibility(llSubTitle, isTradeday ? View.VISIBLE : View.GONE);
        hideRefresh(true);
        if (ViewUtils.isVisible(todayFocusRoundedImageView)) {
            if (progressWidget != null) {
                progressWidget.showContent();
            }
            ViewUtils.setVisibility(viewTopDivider, View.GONE);
        } else {
            if (progressWidget != null) {
                progressWidget.showEmpty();
            }
        }
        DataHelper.setText(tvUpdateTime, "", 0);
        if (mAdapter != null) {
            mAdapter.clear(true);
        }
    }

    /**
     * Requires a non-empty list, which setData ensures; datas.get(0) would throw otherwise.
     */
    private void showContent(List<InformationCommonBean> datas, boolean isTradeday) {
        ViewUtils.setVisibility(llSubTitle, isTradeday ? View.VISIBLE : View.GONE);
        hideRefresh(true);
        if (progressWidget != null) {
            progressWidget.showContent();
        }
        ViewUtils.setVisibility(viewTopDivider, View.VISIBLE);
        // The update label uses the first item's createTime. A non-empty formatted value X is
        // shown as X followed by 更新, and an empty result leaves the label blank.
        String showTime = DateUtil.formatHomeNewsPublishTime(datas.get(0).createTime);
        DataHelper.setText(tvUpdateTime, TextUtils.isEmpty(showTime) ? "" : showTime + "更新");
        if (mAdapter != null) {
            mAdapter.setItems(datas, true);
        }
    }

    public void hideRefresh(final boolean success) {
        // Posted through rootView so finishRefresh runs on the UI thread's queue. It only acts
        // while a refresh is running, so loads started by the retry button or elsewhere leave the
        // layout alone.
        rootView.post(()-> {
            if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh(success);
            }
        });
    }

    /**
     * A null list and an empty list both lead to showEmpty.
     */
    public void setData(List<InformationCommonBean> datas, boolean isTradeday) {
        if (ArrayUtils.isEmpty(datas)) {
            showEmpty(isTradeday);
        } else {
            showContent(datas, isTradeday);
        }
    }

    public void setBannerData(List<DxActivity> banners) {
        // Only the first banner is used and any others are ignored; a null or empty list gives no
        // banner.
        DxActivity firstBanner = ArrayUtils.isEmpty(banners)? null : banners.get(0);
        final String bannerPicUrl = (firstBanner != null)? firstBanner.img : null;
        // With no image URL the banner is hidden, which makes showEmpty and showError fall back to
        // their own pages.
        if (TextUtils.isEmpty(bannerPicUrl)) {
            ViewUtils.setVisibility(todayFocusRoundedImageView, View.GONE);
        } else {
            ViewUtils.setVisibility(todayFocusRoundedImageView, View.VISIBLE);
            if (todayFocusRoundedImageView != null) {
                // A placeholder drawable is created for the view first, and the Glide load starts
                // in the callback with it as both placeholder and error image.
                DefaultDrawableCreator.getInstance().get(todayFocusRoundedImageView, 0.5f, (drawable) -> {
                    GlideApp.with(this).load(bannerPicUrl).placeholder(drawable).error(drawable).into(todayFocusRoundedImageView);
                });
                ViewUtils.setOnClickListener(todayFocusRoundedImageView, view -> {
                    // firstBanner cannot be null here because the non-empty image URL came from
                    // it. Scheme links go to in-app navigation, and all other links open in the
                    // web view.
                    if (UrlUtil.isSchemeUrl(firstBanner.url)) {
                        // 处理scheme
                        NavigateUtil.handleSchemeJump(activity, firstBanner.url);
                    } else {
                        //普通链接
                        final String newUrl = UrlUtil.newUrlWithTokenAgentEnv(activity, firstBanner.url);
                        final Share share = new Share(
                                firstBanner.shareTitle,
                                firstBanner.shareContent,
                                newUrl,
                                firstBanner.shareImg
                        );
                        startActivity(WebViewActivity.buildIntent(activity, newUrl, firstBanner.title, share));
                    }
                });
            }
            // Switches the progress widget to content so the banner is visible even if the list is
            // still loading or empty.
            if (progressWidget != null) {
                progressWidget.showContent();
            }
        }
    }
}

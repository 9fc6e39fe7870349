/*
 * Opens a page that holds one web page in a ViewPager, and closes it through the back icon. init
 * creates a single WebviewFragment. Its address is the page-domain value for HOME_TZKT plus a
 * serverId query parameter, and the fragment goes through FragmentAdapter with no titles.
 * ButterKnife binds the views in onCreate before init runs, so the pager exists when its adapter
 * is set.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.home.adapter.FragmentAdapter;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.webview.WebviewFragment;
import com.dx168.efsmobile.widgets.SegmentedGroup;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资课堂页面
 */
@SuppressWarnings("unchecked")
public class InvestStudyActivity extends BaseActivity {

    @BindView(R.id.segmentedGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.icon_back)
    ImageView iconBack;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private FragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_study);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        List<Fragment> listFragments = new ArrayList<>();
        listFragments.add(WebviewFragment.newInstance(buildUrlWithParams(PageDomainType.HOME_TZKT)));

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), listFragments, null);
        viewPager.setAdapter(fragmentAdapter);
        // The limit equals the page count, so every page is kept alive and not recreated when it
        // leaves the screen.
        viewPager.setOffscreenPageLimit(listFragments.size());
    }

    @OnClick(R.id.icon_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The address is the base string, then "?serverId=", then the HZCJ server id. For a base of
     * "B" and an id of 5, the result is "B?serverId=5".
     */
    public String buildUrlWithParams(PageDomainType pageDomainType) {
        return PageDomain.get(pageDomainType) + "?serverId=" + Server.HZCJ.serverId;
    }
}

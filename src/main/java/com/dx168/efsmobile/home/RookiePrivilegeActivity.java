/*
 * Builds the screen in onCreate, then lets RookiePrivilegePresenter fetch data and call back
 * through RookiePrivilegeView: onGetInvestCampSuccess fills the camp cover, name and tap action,
 * and renderArticles fills the article list. Live quotes in the article adapter are subscribed
 * only while the screen is resumed, and the presenter is told when the screen is destroyed.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.GlideApp;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.home.adapter.NewArticleAdapter;
import com.dx168.efsmobile.home.presenter.RookiePrivilegePresenter;
import com.dx168.efsmobile.home.view.RookiePrivilegeView;

import java.util.List;

/**
 * 新手专区, opened from the home novice banner: the user's invest camp (tap opens the stock school)
 * above the newest rookie articles.
 */
public class RookiePrivilegeActivity extends BaseActivity implements RookiePrivilegeView {

    private ImageView ivStockSchool;
    private TextView tvCampName;
    private NewArticleAdapter adapter;
    private RookiePrivilegePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rookie_privilege);
        ivStockSchool = (ImageView) findViewById(R.id.iv_stockSchool);
        tvCampName = (TextView) findViewById(R.id.tv_camp_name);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewArticleAdapter(this);
        // Article taps are tracked under this screen's name.
        adapter.setSensorTag(RookiePrivilegeActivity.class.getSimpleName());
        rvList.setAdapter(adapter);

        // The adapter and views must already exist before loadData, because the presenter's
        // callbacks write to them.
        presenter = new RookiePrivilegePresenter(this);
        presenter.loadData();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("新手专区");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    @Override
    public void onGetInvestCampSuccess(StockSchoolBean result) {
        // A response without data leaves the camp area untouched, with no cover, no name and no
        // click handler.
        StockSchoolBean.StockSchoolItem item = result.data;
        if (item == null) {
            return;
        }
        // With an empty cover url no image load starts, and the view keeps what the layout gives
        // it.
        if (!TextUtils.isEmpty(item.coverPic)) {
            GlideApp.with(this).load(item.coverPic)
                    .placeholder(R.drawable.img_default_news_small)
                    .error(R.drawable.img_default_news_small)
                    .into(ivStockSchool);
        }
        tvCampName.setText(item.campName);
        // The listener is set only once data arrives, so until then a tap on the cover does
        // nothing.
        ivStockSchool.setOnClickListener(v -> NavigateUtil.jumpToStockSchool(this, item));
    }

    @Override
    public void renderArticles(List<InformationCommonBean> articles) {
        // A null list keeps the articles already shown.
        if (articles != null) {
            adapter.refresh(articles);
        }
    }

    @Override
    public void showError() {
        // Articles already shown stay; the list is simply not updated.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Quote pushes run only while the screen is in front; onPause stops them again.
        adapter.subscribeQuote();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.unSubscribeQuote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter was given this screen as its view in onCreate; here it is told that the
        // screen is gone.
        presenter.onDestroy();
    }
}

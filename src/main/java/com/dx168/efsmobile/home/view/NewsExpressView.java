/*
 * Callbacks a presenter uses to show the news-express list and its loading, error and content
 * states. getContext supplies a context, and setCombinationFcAdapterLoadItemType sets the load
 * item type on the list adapter.
 */
package com.dx168.efsmobile.home.view;

import android.content.Context;

import com.nortevio.data.NewsExpress;

import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import java.util.List;

/**
 * Display contract for the news-express feed. The state methods take a load type so the caller
 * can say which request the state belongs to.
 */
public interface NewsExpressView {

    void renderNewsExpress(List<NewsExpress> data, boolean isReload);

    Context getContext();

    void showError(int loadNewsType);

    void showLoading(int loadNewsType);

    void showContent(int loadNewsType);

    void setCombinationFcAdapterLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType loadItemType);
}

/*
 * Runs a stock search for the trimmed text of the hosting SearchActivity when the view is created,
 * again on each SearchEvent from the bus, and from the retry button. search keeps one request at a
 * time in searchSub, disposes the previous one, and shows progress, content, empty or error in the
 * ProgressWidget. The fragment stays registered on the bus from onViewCreated to onDestroy, where
 * the running request is also disposed.
 */
package com.dx168.efsmobile.information.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nortevio.data.SearchRequest;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.adapter.SearchAdapter;
import com.nortevio.base.widget.ProgressWidget;
import com.belromex.library.provider.ApiFactory;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Stock tab of the whole search: every A-share whose code or name matches the typed key. It
 * searches again on each SearchEvent; a reply for a key no longer typed is dropped.
 */
public class SearchStockFragment extends BaseFragment {
    public static final String TAG_BOOT = "tagBoot";

    private ProgressWidget progressWidget;
    private SearchAdapter adapter;
    private Disposable searchSub;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_search_stock_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BusProvider.getInstance().register(this);
        // Missing arguments count as not opened from the AI screen.
        boolean isBootFromAi = getArguments() != null && getArguments().getBoolean(TAG_BOOT, false);

        progressWidget = (ProgressWidget) view.findViewById(R.id.progress_widget);
        RecyclerView rvSearch = (RecyclerView) view.findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearch.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                ContextCompat.getColor(getActivity(), R.color.search_divide_line)));
        // Opened from the AI screen, a tapped stock is handed back instead of opening its detail.
        adapter = new SearchAdapter(getActivity(), isBootFromAi);
        rvSearch.setAdapter(adapter);
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> search(getEditText()));
        search(getEditText());
    }

    private String getEditText() {
        // Outside SearchActivity there is no text to read, so the key is empty.
        return getActivity() instanceof SearchActivity ? ((SearchActivity) getActivity()).getEditTextStr().trim() : "";
    }

    private void search(String key) {
        // Only the request for the latest key may reach the list.
        if (searchSub != null) {
            searchSub.dispose();
        }
        // An empty key sends no request; it clears the list and shows content rather than the
        // empty page.
        if (TextUtils.isEmpty(key)) {
            adapter.refreshData(null);
            progressWidget.showContent();
            return;
        }
        progressWidget.showProgress();
        SearchRequest request = new SearchRequest();
        request.market = new String[]{"cn"};
        request.key = key;
        request.num = 20;
        searchSub = ApiFactory.getSearchApi().searchProduct(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A reply is used only while the fragment is attached and the trimmed text
                    // still equals its key, so a reply for "ab" that arrives after "abc" was typed
                    // is dropped.
                    if (!isAdded() || !key.equals(getEditText())) {
                        return;
                    }
                    // The key is set before the rows so the rows bound by refreshData see it.
                    adapter.setKey(key);
                    adapter.refreshData(result.data);
                    if (result.data == null || result.data.isEmpty()) {
                        progressWidget.showEmpty();
                    } else {
                        progressWidget.showContent();
                    }
                }, throwable -> {
                    // Errors after the fragment is detached are ignored; otherwise the error page
                    // offers retry.
                    if (isAdded()) {
                        progressWidget.showError();
                    }
                });
    }

    @Subscribe
    public void onSearch(Event.SearchEvent event) {
        // Events that arrive before the views are found are ignored; the key is trimmed like the
        // typed text so the reply check can match it.
        if (event != null && progressWidget != null) {
            search(event.searchKey == null ? "" : event.searchKey.trim());
        }
    }

    @Subscribe
    public void onCustomCategoriesChanged(Event.CustomCategoriesChangeEvent event) {
        // Rebinds every row so they show the change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated; disposing keeps a late reply from
        // reaching a fragment that is gone.
        BusProvider.getInstance().unregister(this);
        if (searchSub != null) {
            searchSub.dispose();
        }
    }
}

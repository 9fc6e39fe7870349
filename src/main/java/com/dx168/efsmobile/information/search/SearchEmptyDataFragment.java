/*
 * Shows the search screen's empty-query state: up to 10 of the newest rows from the local
 * SearchHistoryBean table in a RecyclerView, wrapped with a hot-stock header and a footer that
 * either clears history or says there is none. onCreateView binds the views, and onViewCreated
 * joins the Otto bus, reads the boot flag from the arguments and calls initView, which builds the
 * adapters and then calls doHistory. doHistory queries the table and hands the rows to
 * doHistoryUI, which builds a new header/footer wrapper and refreshes it. A SearchEmptyEvent
 * re-runs that query, while a CustomCategoriesChangeEvent only redraws the rows.
 */
package com.dx168.efsmobile.information.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.data.customequote.SearchHistoryBean;
import com.nortevio.data.trade.SearchResult;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.adapter.SearchAdapter;
import com.dx168.efsmobile.quote.adapter.SearchHistoryAdapter;
import com.dx168.efsmobile.quote.fragment.TodaySelectFragment;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.otto.Subscribe;

import fc.com.recycleview.library.adapter.NewHeaderFooterRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchEmptyDataFragment extends BaseFragment {

    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.rv_search)
    RecyclerView searchRecyclerView;
    Unbinder unbinder;
    View footer;
    TextView footerTextView;
    /**
     * Stays false when there are no arguments; it is passed to both adapters and to
     * TodaySelectFragment when they are set up.
     */
    private boolean isBootFromAi = false;
    /**
     * Argument key read in onViewCreated to set isBootFromAi.
     */
    public static final String TAG_BOOT = "tagBoot";
    public static final String RESULT_AI_MARKET = "resultAiMarket";
    public static final String RESULT_AI_CODE = "resultAiCode";
    public static final String RESULT_AI_NAME = "resultAiName";
    private static final String TAG = "SearchStockFragment";
    private ArrayList<SearchResult> list;
    private SearchAdapter adapter;
    private String[] marketArray = new String[]{"cn"};
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private NewHeaderFooterRecyclerAdapter mHeaderFooterRecyclerViewAdapter;
    private View mHeaderView;

    public SearchEmptyDataFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bus handlers can fire from here on, until the unregister in onDestroy.
        BusProvider.getInstance().register(this);
        if (getArguments() != null) {
            this.isBootFromAi = getArguments().getBoolean(TAG_BOOT, false);
        }
        // Must come after the flag is read, because initView passes it to the adapter
        // constructors.
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_stock, container, false);
        // Fills progressWidget and searchRecyclerView, which initView uses later in onViewCreated.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    private void initView() {
        // Inflated once and added as the header of every wrapper that doHistoryUI builds.
        mHeaderView = ViewGroup.inflate(getActivity(), R.layout.layout_stock_hot, null);
        // The child fragment may not be there yet; if the lookup returns null, the flag is not
        // passed on.
        TodaySelectFragment ft = (TodaySelectFragment) getChildFragmentManager().findFragmentByTag(TodaySelectFragment.TAG);
        if (ft != null) {
            ft.setIsBootFromAi(isBootFromAi);
        }

        list = new ArrayList<>();
        //历史搜索
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_history_search_stock, (ViewGroup) getActivity().findViewById(android.R.id.content),
                false);
        footerTextView = (TextView) footer.findViewById(R.id.footer);
        adapter = new SearchAdapter(getActivity(), isBootFromAi);
        mSearchHistoryAdapter = new SearchHistoryAdapter(getActivity(), isBootFromAi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        searchRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                ContextCompat.getColor(getActivity(), R.color.search_divide_line)));
        mHeaderFooterRecyclerViewAdapter = new NewHeaderFooterRecyclerAdapter(adapter);
        searchRecyclerView.setAdapter(mHeaderFooterRecyclerViewAdapter);
        searchRecyclerView.setAdapter(adapter);
        // Puts the history wrapper in place of the adapters set just above.
        doHistory();      // 显示历史搜索记录

        footer.findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除搜索记录
                if (footerTextView.getText().toString().equals(getResources().getString(R.string.search_history_clear))) {
                    // Deletes every history row; the doHistory call below then finds an empty list
                    // and switches the footer to the "none" text.
                    new Delete().from(SearchHistoryBean.class).execute();
                    ToastUtil.getInstance().showToast(getResources().getString(R.string.search_history_clear_success));
                    Log.d("lc", ": 历史搜索清除成功");
                    doHistory();
                }
            }
        });

        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 防止误差
                if (Math.abs(dy) > 10) {
                    // 隐藏软键盘
                    if (((SearchActivity) getActivity()).searchEdit.hasFocus()) {
                        ((SearchActivity) getActivity()).searchEdit.clearFocus();

                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null)
                                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // History is read at once from the database, so the content can show right away.
        progressWidget.showContent();
    }

    /**
     * 展示历史记录
     */
    private void doHistory() {

        // 展示历史记录
        List<SearchHistoryBean> searchHistoryBeens = new Select().from(SearchHistoryBean.class).orderBy("Id DESC").limit(10).execute();
        doHistoryUI(searchHistoryBeens);
    }

    /**
     * Each call makes a new wrapper, so the header and footer are added once to that wrapper and
     * do not pile up over repeated refreshes. A null list and an empty list both give the "none"
     * footer text.
     */
    private void doHistoryUI(List<SearchHistoryBean> searchHistoryBeanList) {
        // 历史记录
        if (mSearchHistoryAdapter == null) {
            mSearchHistoryAdapter = new SearchHistoryAdapter(getActivity(), isBootFromAi);
        }
        searchRecyclerView.setAdapter(mSearchHistoryAdapter);
        mHeaderFooterRecyclerViewAdapter = new NewHeaderFooterRecyclerAdapter(mSearchHistoryAdapter);
        mHeaderFooterRecyclerViewAdapter.addFooterView(footer);
        mHeaderFooterRecyclerViewAdapter.addHeaderView(mHeaderView);
        if (searchHistoryBeanList != null && !searchHistoryBeanList.isEmpty()) {
            footerTextView.setText(getResources().getString(R.string.search_history_clear));
        } else {
            // 空数据或集合长度为0
            footerTextView.setText(getResources().getString(R.string.search_history_none));
        }

        searchRecyclerView.setAdapter(mHeaderFooterRecyclerViewAdapter);
        // The wrapper is already on the RecyclerView, so refreshing the inner adapter and then the
        // wrapper redraws header, rows and footer together.
        mSearchHistoryAdapter.refresh(searchHistoryBeanList);
        mHeaderFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onCustomCategoriesChanged(Event.CustomCategoriesChangeEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mSearchHistoryAdapter != null) {
            mSearchHistoryAdapter.notifyDataSetChanged();
            mHeaderFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onCustomCategoriesChanged(Event.SearchEmptyEvent event) {
        // 展示历史记录
        doHistory();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; unregistering stops bus events reaching this fragment.
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
    }
}

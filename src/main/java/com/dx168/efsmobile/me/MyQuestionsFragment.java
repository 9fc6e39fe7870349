/*
 * Shows a paged list of the user's questions, either answered or unanswered depending on the
 * "answered" argument. On view creation it binds views, reads that flag, wraps the list adapter in
 * a load-more adapter and requests the first page. Scrolling to the end requests the next page,
 * keyed by the id of the last loaded item. Each response arrives on the main thread, where a
 * first-page response clears the list before rows are appended. Loading and error states go to the
 * full-screen progress widget while the list is empty, and to the load-more footer once it holds
 * rows.
 */
package com.dx168.efsmobile.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.QuestionInfo;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.me.adapter.MyQuestionsAdapter;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;

import fc.com.recycleview.library.FcRecycleView;
import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MyQuestionsFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.rv_my_questions)
    FcRecycleView rvMyQuestions;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    private LoadMoreCombinationFcAdapter loadMoreAdapter;
    private MyQuestionsAdapter adapter;

    /**
     * False when no arguments are supplied; it selects the replied filter sent with every request.
     */
    private boolean answered;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.me.MyQuestionsFragment",
                container);
        View view = View.inflate(getContext(), R.layout.fragment_my_questions, null);
        ButterKnife.bind(this, view);
        // Order matters: the flag must be read before initView builds the adapter with it, and the
        // adapter must exist before the first request checks whether the list is empty.
        initBundle();
        initView();
        getMyQuestions(null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.me.MyQuestionsFragment");
        return view;
    }

    private void initBundle() {
        if (getArguments() != null) {
            answered = getArguments().getBoolean("answered");
        }
    }

    private void initView() {
        rvMyQuestions.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyQuestionsAdapter(getContext(), answered);

        loadMoreAdapter = new LoadMoreCombinationFcAdapter<>(getContext(), adapter);
        loadMoreAdapter.setOnLoadMoreListener(() -> {
            // A null last item means nothing is loaded yet, so no next-page request is made.
            QuestionInfo.DataBean lastItem = adapter.getLastItem();

            if (lastItem != null) {
                getMyQuestions(lastItem.id);
            }
        });

        rvMyQuestions.setAdapter(loadMoreAdapter);
    }

    /**
     * lastId null fetches the first page, and any other value asks for items after that id. The
     * token comes from the stored user info.
     */
    public void getMyQuestions(Integer lastId) {
        showLoading();

        String token = UserHelper.getInstance(getContext()).getUserInfo().getRoomToken();
        // answered true sends "1" and false sends "0".
        String replied = answered ? "1" : "0";

        ApiFactory.getHomeColumnLiveApi()
                .getMyQuestions(token, replied, lastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onNext(QuestionInfo questionInfo) {
                        // Clears only on first-page results, so a refresh replaces the rows while
                        // later pages append. This runs before the success check, so a failed
                        // first-page response also leaves the list empty.
                        if (lastId == null) {
                            adapter.clear();
                        }

                        if (questionInfo.isSuccess()) {
                            renderData(questionInfo.data);
                        } else {
                            ToastUtil.getInstance().showToast(questionInfo.message);
                            showError();
                        }
                    }
                });
    }

    private void renderData(List<QuestionInfo.DataBean> data) {
        // Appends before the empty check so that the check sees the new count.
        adapter.add(data);

        if (isListEmpty()) {
            progressWidget.showEmpty();
        } else {
            progressWidget.showContent();
        }

        //显示加载item状态 (是否显示加载更多，加载中，加载更多，还是全部加载完毕)
        if (data.size() < 20) {
            // A page of fewer than 20 rows is taken as the final one. A page of 7 marks everything
            // loaded, while a full page of 20 leaves the footer idle so the next scroll loads
            // more.
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
        } else {
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
        }
    }

    private void showLoading() {
        // A load on an empty list shows the full-screen spinner; later pages only switch the
        // footer to loading.
        if (isListEmpty()) {
            if (progressWidget != null) {
                progressWidget.showProgress();
            }
        } else {
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADING);
        }
    }

    private void showError() {
        if (isListEmpty()) {
            if (progressWidget != null) {
                progressWidget.showError();
            }
        } else {
            // With rows present the content stays visible and only the footer shows the error.
            if (progressWidget != null) {
                progressWidget.showContent();
            }
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
        }
    }

    private boolean isListEmpty() {
        // Counts the inner list adapter, not the load-more wrapper set on the recycler view.
        return adapter.getItemCount() == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below wraps its super call in instrumentation session calls, one
        // before and one after.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.me.MyQuestionsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.me.MyQuestionsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.me.MyQuestionsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.me.MyQuestionsFragment");
    }
}

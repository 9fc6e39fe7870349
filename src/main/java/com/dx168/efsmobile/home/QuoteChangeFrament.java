/*
 * Shows a fixed list of quote domains in a vertical RecyclerView. The view is bound and registered
 * on the bus; then initViews sets up the layout manager, divider and QuoteChangeAdapter, and
 * loadData fills the adapter once from QuoteDomainConfig.getDomains(). There is no paging, refresh
 * or reload, so the list is rebuilt only when the view is created again. The other lifecycle
 * methods add trace and session hooks around their super calls.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.QuoteChangeAdapter;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.prisalio.gbs.quote.QuoteDomainConfig;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Lists the quote domains from QuoteDomainConfig.
 */
@NBSInstrumented
public class QuoteChangeFrament extends BaseFragment {

    private static final String TAG = "QuoteChangeFrament";
    public NBSTraceUnit _nbs_trace;

    /**
     * Assigned by QuoteChangeFrament_ViewBinding during ButterKnife.bind, so the field is not
     * private.
     */
    @BindView(R.id.rv_qh_list)
    RecyclerView qhListView;

    private QuoteChangeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.home.QuoteChangeFrament", container);
        View view = inflater.inflate(R.layout.fragment_list_not_query, container, false);
        ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.home.QuoteChangeFrament");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because loadData uses the adapter it creates.
        initViews();
        loadData();
    }

    private void loadData() {
        // Runs once for each view creation, on the calling thread; nothing else in the fragment
        // changes the list.
        adapter.refresh(QuoteDomainConfig.getDomains());
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Draws the new_home_list_divider drawable between rows.
        qhListView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.new_home_list_divider));//线
        qhListView.setLayoutManager(linearLayoutManager);
        adapter = new QuoteChangeAdapter(getActivity());
        qhListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A trace hook runs before super.onCreate and a session hook after it; onPause, onResume
        // and onStart follow the same pattern.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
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
                "com.dx168.efsmobile.home.QuoteChangeFrament");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.home.QuoteChangeFrament");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.home.QuoteChangeFrament");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.home.QuoteChangeFrament");
    }
}

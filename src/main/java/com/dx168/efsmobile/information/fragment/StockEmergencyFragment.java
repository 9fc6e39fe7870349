/*
 * Shows up to three stock event items in a list fetched from the info API, with a refresh control
 * and a link to the full list page. reloadHZInfo starts the refresh icon's animation, cancels any
 * earlier request and loads the data; the result or the error passes through stopAnimation and
 * then showContent. The running animation doubles as a busy flag, so taps on refresh while it
 * spins start nothing, and stopAnimation keeps it spinning for at least one second from startTime.
 * showContent keeps earlier items on screen when a reload returns nothing.
 */
package com.dx168.efsmobile.information.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.information.StockEventBean;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.InfoReloadImpl;
import com.dx168.efsmobile.information.StockEmergencyActivity;
import com.dx168.efsmobile.information.adapter.StockEmergencyAdapter;
import com.dx168.efsmobile.utils.Server;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class StockEmergencyFragment extends BaseFragment implements View.OnClickListener, InfoReloadImpl {
    public NBSTraceUnit _nbs_trace;
    private StockEmergencyAdapter emergencyAdapter;
    private Subscription subscribe;
    private ImageView ivRefresh;
    private ProgressWidget progressWidget;
    private Animation animation;
    /**
     * Time the current request started; reloadHZInfo sets it and stopAnimation reads it to work
     * out the remaining spin time.
     */
    private long startTime = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.StockEmergencyFragment", container);
        View view = inflater.inflate(R.layout.fragment_stock_emergency, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.StockEmergencyFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler);
        emergencyAdapter = new StockEmergencyAdapter(false);
        emergencyAdapter.setSensorFromKey("zx_gsjb_dj");
        recyclerView.setAdapter(emergencyAdapter);
        // animation and ivRefresh must be assigned before initProgressWidget runs, because it
        // calls reloadHZInfo, which uses both.
        animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_stock_refresh);
        ivRefresh = view.findViewById(R.id.iv_refresh);
        View llRefresh = view.findViewById(R.id.ll_refresh);
        View tvMore = view.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        llRefresh.setOnClickListener(this);
        initProgressWidget(view);
    }

    private void initProgressWidget(View rootView) {
        progressWidget = rootView.findViewById(R.id.progress_widget);
        progressWidget.showContent();
        // The first load starts here; a newly loaded animation has not started yet, so the guard
        // in reloadHZInfo lets this call through.
        reloadHZInfo();
    }


    private void showContent(List<StockEventBean> data) {
        if (data == null || data.isEmpty()) {
            // Handles a null or empty result, which is also what the error path passes: the empty
            // state appears only when the list is already empty, and otherwise earlier items stay
            // visible.
            if(emergencyAdapter.getItemCount() == 0){
                progressWidget.showEmpty();
                emergencyAdapter.clearData();
            }else{
                progressWidget.showContent();
            }
        } else {
            progressWidget.showContent();
            if(data.size()>3){
                // Only the first three items are shown; subList is a view of the response list.
                data = data.subList(0,3);
            }
            emergencyAdapter.setNewData(data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a pending response from reaching the adapter after the view is gone.
        unSubscribed();
    }

    private void unSubscribed() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_more:
                StockEmergencyActivity.startStockPage(v.getContext());
                SensorsAnalyticsData.track(getActivity(),"zx_gsjb_more");
                break;
            case R.id.ll_refresh:
                // Goes through the same animation guard, so a tap during a running refresh starts
                // no request but is still tracked.
                reloadHZInfo();
                SensorsAnalyticsData.track(getActivity(),"zx_gsjb_refresh");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void reloadHZInfo() {
        // skip while a refresh animation is still running
        if (!animation.hasStarted() || animation.hasEnded()) {
            // The guard reopens once stopAnimation calls clearAnimation, which ends the running
            // animation.
            unSubscribed();
            ivRefresh.setAnimation(animation);
            ivRefresh.startAnimation(animation);
            startTime = System.currentTimeMillis();
            // Null data becomes an empty list. Success and error both stop the animation before
            // updating the list, and the error path passes null so showContent applies its
            // empty-result rules.
            subscribe = ApiFactory.getInfoApi()
                    .getStockReportStart(null, null, Server.VARIANT.serverId)
                    .map(stock -> stock.data == null ? new ArrayList<StockEventBean>() : stock.data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            data -> {
                                stopAnimation();
                                showContent(data);
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                stopAnimation();
                                showContent(null);
                            });
        }
    }

    // keep the refresh animation running for at least one second
    private void stopAnimation(){
        // Example: a response after 300 ms gives temp = 300, so the clear is posted 700 ms later;
        // a response after 1500 ms clears at once, and one after exactly 1000 ms is posted with a
        // delay of 0.
        long temp = System.currentTimeMillis() - startTime;
        if(temp > 1000){
            ivRefresh.clearAnimation();
        }else{
            ivRefresh.postDelayed(()-> ivRefresh.clearAnimation(),1000 - temp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing-agent hooks run before and after the super call, keyed by the class name, in
        // each lifecycle override below.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // isVisible() tells the agent whether the fragment was on screen when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.StockEmergencyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.StockEmergencyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.StockEmergencyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.StockEmergencyFragment");
    }
}

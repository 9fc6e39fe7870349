/*
 * Shows a card that hosts a web page in a child WebviewFragment, with a title and two tap targets
 * that open CloudPlateChartActivity. ButterKnife binds the views in onCreateView and unbinds them
 * in onDestroyView. onViewCreated reads the source argument before initView, which uses it to
 * style the title and then loads the page at plate type 1. reloadHZInfo reloads that embedded page
 * once it exists. The lifecycle overrides wrap each super call in NBS session begin and end calls.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.information.InfoReloadImpl;
import com.dx168.efsmobile.quote.activity.CloudPlateChartActivity;
import com.dx168.efsmobile.webview.WebviewFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

@NBSInstrumented
public class CloudChartCardFrag extends BaseFragment implements InfoReloadImpl {
    /**
     * Argument key whose int value onViewCreated copies into source.
     */
    public static final String SOURCE_TYPE = "source_type";
    /**
     * When source equals this value, the title uses normal style and clicks send extra analytics
     * events.
     */
    public static final int SOURCE_QUOTE = 1;   //行情tab

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Unbinder unbinder;
    /**
     * Stays 0 when there are no arguments or the key is absent, because getInt defaults to 0, so
     * the quote-only branches are skipped.
     */
    private int source;

    /**
     * Null until initView runs, which is why reloadHZInfo checks it first.
     */
    private WebviewFragment cloudFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.CloudChartCardFrag", container);
        View view = inflater.inflate(R.layout.fragment_cloud_chart_card, container, false);
        // The binding sets tvTitle and attaches the click handlers, and the returned Unbinder is
        // kept so onDestroyView can undo this.
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.CloudChartCardFrag");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments()!=null){
            source = getArguments().getInt(SOURCE_TYPE);
        }
        // Must come after source is read, because initView checks source and uses tvTitle, which
        // was bound in onCreateView.
        initView();
    }

    private void initView() {
        if (source == SOURCE_QUOTE) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Always requests plate type "1", so the URL becomes the CLOUD_CHART domain followed by
        // "?PlateType=1".
        cloudFragment = WebviewFragment.newInstance(buildUrlWithParams("1"));
        // replace swaps out any child already in fl_container instead of stacking a second one;
        // commit schedules the transaction rather than running it at once.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, cloudFragment).commit();
    }

    /**
     * plateType is concatenated as-is onto the domain string as the PlateType query value.
     */
    public String buildUrlWithParams(String plateType){
        return PageDomain.get(PageDomainType.CLOUD_CHART) + "?PlateType=" + plateType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tvTitle and the click listeners; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_more, R.id.v_cover})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
            case R.id.v_cover:
                // Both tap targets open the same activity, using the activity field inherited from
                // BaseFragment.
                startActivity(new Intent(activity, CloudPlateChartActivity.class));
                // Analytics calls are sent only when the card was created for the quote tab.
                if (source == SOURCE_QUOTE) {
                    SensorsAnalyticsData.track(getActivity(), "mket_dpyt");
                    DxApplication.sensorsPutPushEmptyData(getActivity(), "Stock_CloudMap");
                    DxApplication.sensorsPutData(getActivity(), "Register","from","\u80a1\u7968_\u5927\u76d8\u4e91\u56fe");
                }
                break;
        }
    }

    @Override
    public void reloadHZInfo() {
        // Guards against reload requests that arrive before initView has created the child
        // fragment.
        if (cloudFragment != null){
            cloudFragment.loadPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, and the end
        // marker follows it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is reported together with the current visibility before the superclass handles
        // it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.CloudChartCardFrag");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.CloudChartCardFrag");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.CloudChartCardFrag");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.information.fragment.CloudChartCardFrag");
    }
}

/*
 * Shows a grid of quotes made of three fixed index entries followed by up to three of the user's
 * custom stocks, and keeps their prices live through a quote push subscription. onViewCreated
 * builds the adapter, fills the category used to read custom stocks, then builds the list and
 * subscribes. onResume subscribes again, and onDestroyView unsubscribes and releases the bindings.
 * Pushed StockQuote packets arrive in mStockQuoteListener, which copies them into Quote objects so
 * the adapter can update single grid cells. An Otto event about custom category changes rebuilds
 * the list, and two buttons open stock search or the full quote screen.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.data.customequote.QuoteTag;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.information.adapter.InfoStockAdapter;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.activity.CustomAndQuoteActivity;
import com.google.common.collect.Lists;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class InfoStockFragment extends BaseFragment {

    /**
     * These are parallel arrays: the code at index i is shown with the name at index i.
     * refreshCustomDatas also uses the codes to keep these indices out of the custom part of the
     * list.
     */
    private static final String[] MAIN_PLATES_STOCKCODE = {"sh000001","sz399001","sz399006"};
    private static final String[] MAIN_PLATES_STOCKNAME = {"上证指数","深证成指","创业板指"};

    public NBSTraceUnit _nbs_trace;
    Unbinder unbinder;
    @BindView(R.id.gridView)      GridView gridView;

    @BindView(R.id.tv_more)
    TextView tvMore;
    InfoStockAdapter infoStockAdapter;
    /**
     * Holds the three index quotes first, then the custom ones. Its order is both the grid order
     * and the order of codes in the subscription.
     */
    private ArrayList<Quote> mCustomQuotes=new ArrayList<>();
    QuoteSubAryBuilder quoteSubAryBuilder;
    /**
     * Filled by initData before the first load and passed to QuoteUtil to choose which custom
     * quotes are read.
     */
    QuoteTag customCategory=new QuoteTag();
    /**
     * Set by subscribeQuote and checked by unSubscribeQuote, so teardown sends an unsubscribe only
     * after a subscribe has run.
     */
    private boolean isSubscribed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle
    savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.dx168.efsmobile.information.fragment.InfoStockFragment", viewGroup);
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        // Registering on the bus lets onCustomCategoriesChanged receive events. onDestroyView
        // unregisters, which ties registration to the view's lifetime.
        BusProvider.getInstance().register(this);

        // Fills gridView and tvMore and attaches the click handlers. The returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.dx168.efsmobile.information.fragment.InfoStockFragment");
        return view;
    }
    @Override
    protected int getFragLayoutId()
    {
        return R.layout.fragment_info_stock;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the adapter from initView and the category from initData must exist
        // before loadData, which writes to the adapter and reads the category.
        initView();
        initData();
        loadData();
    }

    private void initData()
    {
        customCategory.TagID=0L;
        customCategory.TagName="全部";
        customCategory.TagCode="ALL";
    }

    private void loadData()
    {
        refreshCustomDatas(true);
    }

    private void initView()
    {
        infoStockAdapter=new InfoStockAdapter(getActivity());
        gridView.setAdapter(infoStockAdapter);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        unSubscribeQuote();
        unbinder.unbind();
    }
    /**
     * Rebuilds the list in two parts, then subscribes. If the list already holds at least three
     * entries, it is cut back to its first three, which are the index quotes from an earlier call;
     * otherwise the three index quotes are created fresh. Custom quotes are then appended,
     * skipping any whose id is an index code, until three have been added. Example: custom ids
     * sh000001, sz000002, sh600000, sz000003, sz000004 give sh000001, sz399001, sz399006,
     * sz000002, sh600000, sz000003.
     */
    private void refreshCustomDatas(boolean force)
    {
        if(mCustomQuotes.size()>=3){
            mCustomQuotes = Lists.newArrayList(mCustomQuotes.subList(0, 3));
        }else{
            mCustomQuotes.clear();
            for(int i=0;i<MAIN_PLATES_STOCKCODE.length;i++){
                Quote baseQuoteBean = new Quote();
                baseQuoteBean.quoteId = MAIN_PLATES_STOCKCODE[i];
                baseQuoteBean.quoteName = MAIN_PLATES_STOCKNAME[i];
                // Index entries are marked as the cn market and get two decimal places for price
                // display.
                baseQuoteBean.marketType = "cn";
                baseQuoteBean.decimalDigits = 2;
                mCustomQuotes.add(baseQuoteBean);
            }
        }
        ArrayList<Quote> tempLists= new ArrayList<Quote>();
        tempLists= QuoteUtil.convertToCustomQuote(getActivity(), customCategory, false, false);
        // A null result leaves only the three index quotes in the list.
        if (tempLists != null) {
            int count =0;
            for (int i = 0; (i < tempLists.size() && count<3); i++) {
                Quote quote = tempLists.get(i);
                if(!Arrays.asList(MAIN_PLATES_STOCKCODE).contains(quote.quoteId)){
                    mCustomQuotes.add(quote);
                    count++;
                }
            }
        }
        infoStockAdapter.setContent(mCustomQuotes);
        // When force is false and the fragment is hidden, only the adapter is updated and no
        // subscription is sent. Both callers here pass true.
        if ((!force && !isVisible()))
        {
            return;
        }
        prepareJson();
        if(quoteSubAryBuilder!=null){
            String subjson=quoteSubAryBuilder.getSubString();
            // The listener is added before the request is sent, so any reply handled after the
            // send reaches mStockQuoteListener.
            QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
        }
    }
    /**
     * Replaces the builder with one that holds the quoteIds of mCustomQuotes in list order. With
     * an empty list, the previous builder, if any, is kept.
     */
    private void prepareJson()
    {
        if(!ArrayUtils.isEmpty(mCustomQuotes)){
            List<String> cn=new ArrayList<>();
            for(Quote quote: mCustomQuotes){
                cn.add(quote.quoteId);
            }
            quoteSubAryBuilder=new QuoteSubAryBuilder();
            quoteSubAryBuilder.setCN(cn);
        }
    }

    private void unSubscribeQuote()
    {
        // The unsubscribe string comes from the last builder that prepareJson made and is sent as
        // a SUBSCRIBE_QUOTE packet; the listener is removed afterwards. isSubscribed is cleared
        // even when no builder exists.
        if(isSubscribed){
            if(quoteSubAryBuilder!=null){
                String unsubjson=quoteSubAryBuilder.getUnSubString();
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, toString());
                QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
            }
            isSubscribed=false;
        }
    }

    private void subscribeQuote(){
        // Does nothing when the adapter or the grid is not set.
        if (infoStockAdapter == null || gridView == null)
        {
            return;
        }

        prepareJson();
        if(quoteSubAryBuilder!=null){
            String subjson=quoteSubAryBuilder.getSubString();

            QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
        }

        // Set to true even when no builder was made, so a later unSubscribeQuote clears the flag
        // without sending anything.
        isSubscribed = true;
    }
    @Subscribe
    public void onCustomCategoriesChanged(Event.CustomCategoriesChangeEvent event)
    {
        // Any non-null event rebuilds the list and subscribes again, whatever the event contains.
        if (event != null)
        {
            refreshCustomDatas(true);
        }
    }

    @OnClick(R.id.info_add)
    public void addStockClick(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        // Passes the Stock entry's index under tab_index, so SearchActivity receives which tab to
        // show.
        intent.putExtra("tab_index", SearchTypeEnum.Stock.getIndex());
        startActivity(intent);
    }

    @OnClick(R.id.tv_more)
    public void onMoreClick(){
        startActivity(new Intent(getActivity(), CustomAndQuoteActivity.class));
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.dx168.efsmobile.information.fragment.InfoStockFragment");
        super.onResume();
        // Runs on every resume, which includes the first display right after onViewCreated has
        // already subscribed.
        subscribeQuote();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.dx168.efsmobile.information.fragment.InfoStockFragment");
    }

    @Override
    public void onCreate(Bundle icicle){
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(icicle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.dx168.efsmobile.information.fragment.InfoStockFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.dx168.efsmobile.information.fragment.InfoStockFragment");
    }

    StockQuoteListener mStockQuoteListener=new StockQuoteListener() {
        @Override
        public void onProcess(Command command, final StockQuote result) {
            // Packets are ignored once the view is gone, or while the list has no entries.
            if(getView()!=null && !ArrayUtils.isEmpty(mCustomQuotes)){
                Quote newQuote = new Quote();
                newQuote.Ei = result.Ei;
                newQuote.quoteId = result.quoteId;
                newQuote.quoteName = result.quoteName;
                newQuote.LsPri = result.LsPri;
                newQuote.PreSePri = result.PreClPri;
                // The pushed previous close PreClPri is stored in PreSePri. Only these seven
                // fields are carried into the new Quote.
                newQuote.OpPri = result.OpPri;
                newQuote.marketType = result.marketType;
                if(infoStockAdapter != null && gridView != null){
                    // Passes the grid together with the one quote, and the adapter matches the
                    // quote to a cell.
                    infoStockAdapter.updateView(gridView, newQuote);
                }
            }
        }

        @Override
        public void onFailure() {
        }
    };
}

/*
 * Shows a short list of recommended stocks, first from a local cache and then from a news-express
 * request whose first record is split into three rows, and keeps those rows' prices live through a
 * quote subscription. Both the cache callback and the network result go through feedDatas, which
 * drops any current subscription, replaces the shared datas list, subscribes again and hands the
 * list to the adapter. The isSubscribed flag and quoteSubAryBuilder tie subscribeQuote and
 * unSubscribeQuote together, so each unsubscribe is built from the same grouping that was
 * subscribed. Subclasses supply the layout, layout manager, adapter and divider, and onResume,
 * onPause and onDestroyView start and stop the quote feed.
 */
package com.dx168.efsmobile.quote.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.NewsExpress;
import com.nortevio.data.TodaySelectBean;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.adapter.TodaySelectAdapter;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.utils.CacheUtil;
import com.dx168.efsmobile.utils.Server;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class TodaySelectFragment extends BaseFragment {
    public static final String TAG = TodaySelectFragment.class.getSimpleName();
    protected RecyclerView rcSelectList;
    protected TodaySelectAdapter adapter;
    protected List<TodaySelectBean> datas;
    /**
     * When true, tapping a row posts an AiSearchEvent on the bus instead of opening the stock
     * detail screen; it is read only at click time.
     */
    private boolean isBootFromAi;
    /**
     * Rebuilt on every subscribe and kept so unSubscribeQuote can build the matching unsubscribe
     * string for the same codes.
     */
    protected QuoteSubAryBuilder quoteSubAryBuilder;
    /**
     * True from a sent subscribe packet until the matching unsubscribe; it stops a second
     * subscribe or a second listener registration.
     */
    protected boolean isSubscribed;
    /**
     * Handle of the news-express request, cancelled in onDestroyView.
     */
    protected Subscription subscribe;

    /**
     * Hooks used while the view is built; getAdapter is called once per initView, and the adapter
     * it returns receives every later data and quote update.
     */
    protected abstract int getLayoutResId();
    protected abstract RecyclerView.LayoutManager getLayoutManager();
    protected abstract TodaySelectAdapter getAdapter();
    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        return view;
    }

    /**
     * Wires the list and then calls loadData, so each newly created view reads the cache and sends
     * a fresh request.
     */
    protected void initView(View view) {
        rcSelectList = (RecyclerView) view.findViewById(R.id.rc_select_list);
        rcSelectList.setLayoutManager(getLayoutManager());
        adapter = getAdapter();
        adapter.setItemClickListener(new TodaySelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TodaySelectBean item) {
                if (isBootFromAi){
                    BusProvider.getInstance().post(new Event.AiSearchEvent(item.stockInfo, item.stockCode, item.market));
                }else {
                    NavHelper.launchFrag(activity, StockDetailFrag.class.getName(),
                            NavHelper.obtainArg("详情",
                                    "STOCK_MARKET", item.market,
                                    "STOCK_CODE", item.stockCode,
                                    "STOCK_NAME", item.stockInfo));
                }
            }

            @Override
            public void onAddCustom(TodaySelectBean item) {
                // Items without a code are ignored; which analytics event is logged depends on the
                // hosting subclass, and any other subclass adds without logging.
                if (!TextUtils.isEmpty(item.stockCode)) {
                    if (TodaySelectFragment.this instanceof TodaySelectInSearchFragment) {
                        SensorsAnalyticsData.sensorsCommonClick(getContext(), "Ss_SelectionAdd");
                    } else if(TodaySelectFragment.this instanceof TodaySelectInCustomFragment){
                        SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_Add_Recommend");
                    }
                    addCustom(item );
                }
            }
        });

        rcSelectList.addItemDecoration(getItemDecoration());
        rcSelectList.setAdapter(adapter);
        loadData();
    }

    private void loadData() {

        // The list saved by the last successful request is shown first; a missing or empty cache
        // leaves the list untouched until the network result arrives.
        CacheUtil.getDatasAsync(activity, "key_sp_today_select", TodaySelectBean.class, new CacheUtil.OnGetDatas<TodaySelectBean>() {
            @Override
            public void onGetLocateDatas(List<TodaySelectBean> datas) {
                if(datas != null && !datas.isEmpty()){
                    feedDatas(datas);
                }
            }
        });
        String columnIds = "267";
        // The request runs on the io scheduler and is observed on the main thread, so onNext can
        // update the adapter directly; errors are swallowed, leaving any cached rows on screen.
        subscribe = ApiFactory.getHomeCardsApi().getNewsExpressDatas(Server.HZCJ.serverId, columnIds,
                String.valueOf(UserHelper.getInstance(activity).getUserInfo().getUserType()),
                UserHelper.getInstance(activity).getToken(), null, null, null, AppUtil.getStockAppId(activity), 1, null
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NewsExpress>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<NewsExpress> newsExpresses) {
                        // One NewsExpress record carries three stocks in numbered fields, and only
                        // the first record is read, giving exactly three rows. For example
                        // marketCode1 "xy" with stockCode1 "123" gives stockCode "xy123" and
                        // marketCode "XY", and market1 "HK" becomes "hk" so it matches the
                        // grouping in compositionSubArray.
                        ArrayList<TodaySelectBean> selectQuotes = new ArrayList<>();
                        if(!newsExpresses.isEmpty() && newsExpresses.get(0) != null){
                            NewsExpress newsExpress = newsExpresses.get(0);
                            TodaySelectBean itemData = new TodaySelectBean();
                            itemData.stockInfo = newsExpress.stockInfo1;
                            itemData.stockCode = newsExpress.marketCode1 + newsExpress.stockCode1;
                            itemData.marketCode = newsExpress.marketCode1.toUpperCase();
                            itemData.market = newsExpress.market1.toLowerCase();
                            itemData.quoteChange = newsExpress.quoteChange1;
                            itemData.stockTitle = newsExpress.stockTitle1;
                            selectQuotes.add(itemData);

                            itemData = new TodaySelectBean();
                            itemData.stockInfo = newsExpress.stockInfo2;
                            itemData.stockCode = newsExpress.marketCode2 + newsExpress.stockCode2;
                            itemData.marketCode = newsExpress.marketCode2.toUpperCase();
                            itemData.market = newsExpress.market2.toLowerCase();
                            itemData.quoteChange = newsExpress.quoteChange2;
                            itemData.stockTitle = newsExpress.stockTitle2;
                            selectQuotes.add(itemData);

                            itemData = new TodaySelectBean();
                            itemData.stockInfo = newsExpress.stockInfo3;
                            itemData.stockCode = newsExpress.marketCode3 + newsExpress.stockCode3;
                            itemData.marketCode = newsExpress.marketCode3.toUpperCase();
                            itemData.market = newsExpress.market3.toLowerCase();
                            itemData.quoteChange = newsExpress.quoteChange3;
                            itemData.stockTitle = newsExpress.stockTitle3;
                            selectQuotes.add(itemData);
                        }
                        // The result is cached even when empty, so an empty reply replaces the old
                        // cache and empties the list.
                        CacheUtil.saveDatas(activity, "key_sp_today_select", selectQuotes);
                        feedDatas(selectQuotes);
                    }
                });
    }

    /**
     * Unsubscribing before datas is replaced lets the old builder send the unsubscribe for the old
     * codes; subscribeQuote then groups the new list. Because this also runs from async callbacks,
     * it can subscribe while the fragment is paused.
     */
    private void feedDatas(List<TodaySelectBean> selectQuotes) {
        unSubscribeQuote();
        datas = selectQuotes;
        subscribeQuote();
        adapter.setDatas(selectQuotes);
    }

    @Override
    public void onResume() {
        super.onResume();
        // datas stays null until the first cache or network result, in which case feedDatas makes
        // the first subscription instead.
        if (datas != null) {
            subscribeQuote();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeQuote();
    }
    /**
     * Groups the current codes by lowercase market into five lists; a row whose market is not hk,
     * us, gl, fu or cn is left out of the subscription. For example rows in hk, cn and cn give one
     * hk code and two cn codes.
     */
    private void compositionSubArray(){

        quoteSubAryBuilder = new QuoteSubAryBuilder();

        List<String> hk = new ArrayList<>();
        List<String> us = new ArrayList<>();
        List<String> gl = new ArrayList<>();
        List<String> fu = new ArrayList<>();
        List<String> cn = new ArrayList<>();
          for (int i = 0; i < datas.size(); i++) {
             String code =datas.get(i).stockCode;
              if ("hk".equals(datas.get(i).market)){
                  hk.add(code);
             }else if ("us".equals(datas.get(i).market)){
                  us.add(code);
             }else if ("gl".equals(datas.get(i).market)){
                  gl.add(code);
             }else if ("fu".equals(datas.get(i).market)){
                  fu.add(code);
             }else if ("cn".equals(datas.get(i).market)){
                  cn.add(code);
             }
         }
        quoteSubAryBuilder.setCN(cn).setUS(us).setGL(gl).setHK(hk).setFU(fu);
    }
        /**
         * Added to QuoteProxy in subscribeQuote and removed in unSubscribeQuote, so it receives
         * packets only while isSubscribed is true.
         */
        StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        private Handler mainHandler = new Handler(Looper.getMainLooper());
        @Override
        public void onProcess(Command command, final StockQuote stockQuote) {

            // Quotes arrive off the main thread; update every matching row on the main thread
            if (datas!= null && datas.size() > 0){
                for (int i =0;i < datas.size(); i++){
                    // Rows are matched by quote name against stockInfo, not by stock code.
                    if (stockQuote.quoteName.equals(datas.get(i).stockInfo)){
                        // The index is copied to a final local so the posted lambda updates this
                        // row rather than reading the changing loop variable.
                        final int index = i;
                        mainHandler.post(() -> adapter.onQuoteUpdate(index, stockQuote));
                    }
                }
            }
        }
        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };
    /**
     * Returns at once when already subscribed or when there are no rows; otherwise regroups the
     * codes, adds the listener and sends the subscribe packet tagged with this fragment's
     * toString().
     */
    private synchronized void subscribeQuote() {

        if (isSubscribed || datas == null || datas.size() == 0) {
            return;
        }

        compositionSubArray();
        String subjson = quoteSubAryBuilder.getSubString();

        QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
        Log.d(TAG, ":subscribeQuote real " + subjson );
        QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
        isSubscribed = true;

    }
    /**
     * Sends the unsubscribe built from the last subscribed grouping and removes the listener; the
     * flag is cleared even when no builder exists.
     */
    private void unSubscribeQuote() {

        if (isSubscribed) {

            if (quoteSubAryBuilder != null) {
                String unsubjson = quoteSubAryBuilder.getUnSubString();
                 // Unsubscribing reuses the SUBSCRIBE_QUOTE command, with the unsubscribe string
                 // as its payload.
                 QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, toString());
                 QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
            }

            isSubscribed = false;
        }
    }
    /**
     * Saves the row to the local watchlist with two decimal digits, shows a toast, then posts a
     * CustomCategoriesChangeEvent carrying the same code, name and market so bus listeners,
     * including the subclasses, can redraw.
     */
    private void addCustom(TodaySelectBean item) {
        DBManager.getInstance(getActivity()).saveCustomeShare(0, item.stockCode, item.stockInfo, item.market, item.marketCode, 2);
        ToastUtil.getInstance().showToast("添加自选成功！");
        CustomeQuote customeQuote = new CustomeQuote();
        customeQuote.id = item.stockCode;
        customeQuote.quoteName = item.stockInfo;
        customeQuote.marketType = item.market;
        customeQuote.marketId = item.marketCode;
        customeQuote.decimalDigits = 2;
        customeQuote.securityType = "";
        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(true, customeQuote));
    }

    /**
     * Redraws each row whose stockCode equals the changed quote's id; events that come before the
     * adapter exists or carry no quote are ignored.
     */
    protected void refreshCustomCheckStatus(Event.CustomCategoriesChangeEvent event) {
        if(adapter == null || event.mCustomeQuote == null) return;

        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if(adapter.getDatas().get(i).stockCode.equals(event.mCustomeQuote.id)){
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * The network request is cancelled here, and any quote subscription made after onPause is
     * ended as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        unSubscribeQuote();
    }
    /**
     * Takes effect on the next row tap, since the click listener reads the flag only then.
     */
    public void setIsBootFromAi(boolean isBootFromAi) {
        this.isBootFromAi = isBootFromAi;
    }
}

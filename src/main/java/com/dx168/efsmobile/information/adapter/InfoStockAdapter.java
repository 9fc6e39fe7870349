/*
 * Shows a grid of stock quotes, each cell giving name, last price and change percent, and tinting
 * it for fall, rise or no change. Tapping a cell opens the stock detail screen. setContent
 * replaces the list, and getView recycles cells through a holder kept in each view's tag.
 * updateView merges one pushed quote into the matching list entry on a computation thread. Back on
 * the main thread, it re-runs getView on that cell only if the cell is visible, so no full
 * notifyDataSetChanged is needed.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nortevio.base.base.NavHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteCalculator;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.prisalio.gbs.quote.model.Quote;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InfoStockAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from setContent and null until then, when getCount returns 0. updateView
     * edits its entries in place from a background thread.
     */
    private ArrayList<Quote> mCustomQuotes;

    public InfoStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mCustomQuotes != null ? mCustomQuotes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCustomQuotes != null ? mCustomQuotes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TrueViewHoler viewHolder;
        // A new cell inflates the layout and stores its holder in the tag; a recycled cell takes
        // the holder back from the tag, so the findViewById lookups run once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.info_stock_item, parent, false);
            viewHolder = new TrueViewHoler(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TrueViewHoler) convertView.getTag();
        }
        final Quote quote = mCustomQuotes.get(position);
        if (quote != null) {
            viewHolder.quoteNameView.setText(quote.quoteName);
            viewHolder.quoteLastPriView.setText(QuoteUtil.formatWithDefault(quote.LsPri, 2));
            viewHolder.quoteZhangFuView.setText(QuoteCalculator.computeUpdropPercent(quote));
            double preClose=quote.PreSePri;
            // The comparison is against PreSePri, and a zero last price falls through to the
            // unchanged colors. Example: with PreSePri 10.0, LsPri 9.8 takes the fall colors and
            // 10.2 the rise colors.
            if (quote.LsPri!= 0.0 && quote.LsPri < preClose) {
                viewHolder.quoteLastPriView.setTextColor(context.getResources().getColor(R.color.info_quote_fall_textColor));
                viewHolder.quoteZhangFuView.setTextColor(context.getResources().getColor(R.color.info_quote_fall_textColor));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.info_quote_fall_bg));
            } else if (quote.LsPri!= 0.0 && quote.LsPri > preClose) {
                viewHolder.quoteLastPriView.setTextColor(context.getResources().getColor(R.color.info_quote_rise_textColor));
                viewHolder.quoteZhangFuView.setTextColor(context.getResources().getColor(R.color.info_quote_rise_textColor));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.info_quote_rise_bg));
            } else {
                viewHolder.quoteLastPriView.setTextColor(context.getResources().getColor(R.color.info_quote_equal_textColor));
                viewHolder.quoteZhangFuView.setTextColor(context.getResources().getColor(R.color.info_quote_equal_textColor));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.info_quote_equal_bg));
            }
        }

        // A fresh listener is set on every bind so that a recycled cell opens the quote it now
        // shows, not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap the handler for the networkbench instrumentation
                // agent; exit must follow the navigation call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the title 详情, market cn, and the quote's id and name as stock code and
                // stock name.
                NavHelper.launchFrag(context,
                        StockDetailFrag.class.getName(),
                        NavHelper.obtainArg("详情",
                                "STOCK_MARKET", "cn",
                                "STOCK_CODE", quote.quoteId,
                                "STOCK_NAME", quote.quoteName));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    public void setContent(ArrayList<Quote> quotelist) {

        mCustomQuotes = quotelist;
        notifyDataSetChanged();
    }

    class TrueViewHoler {
        protected TextView quoteNameView, quoteZhangFuView, quoteLastPriView;

        public TrueViewHoler(View view) {
            quoteNameView = (TextView) view.findViewById(R.id.top_quote_name);
            quoteZhangFuView = (TextView) view.findViewById(R.id.top_quote_zhangfu);
            quoteLastPriView = (TextView) view.findViewById(R.id.top_quote_lastPri);
        }
    }

    public void updateView(final GridView listView,final Quote newQuote) {

        Observable.just(newQuote)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Quote, Integer>() {
                    @Override
                    public Integer call(Quote quote) {
                        // Matches on getNewSid, and only the first match is updated. Prices,
                        // volume and Ei are copied, while the name is filled only when the stored
                        // one is empty. The index stays -1 when nothing matches.
                        int itemIndex = -1;
                        for (Quote quoteData : mCustomQuotes) {
                            if (newQuote.getNewSid().equals(quoteData.getNewSid())) {

                                itemIndex = mCustomQuotes.indexOf(quoteData);
                                quoteData.Ei = newQuote.Ei;
                                quoteData.LsPri = newQuote.LsPri;
                                quoteData.PreClPri = newQuote.PreClPri;
                                quoteData.Vol = newQuote.Vol;
                                quoteData.PreSePri = newQuote.PreSePri;
                                quoteData.OpPri = newQuote.OpPri;
                                if (TextUtils.isEmpty(quoteData.quoteName)) {
                                    quoteData.quoteName = newQuote.quoteName;
                                }
                                break;
                            }
                        }
                        return itemIndex;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer itemIndex) {
                        // Example: itemIndex 7 with visible positions 5 to 9 rebinds child 2. An
                        // index outside that range is skipped, because that cell is bound again
                        // when it scrolls into view.
                        if (listView != null) {
                            if (itemIndex != -1) {
                                int firstVis = listView.getFirstVisiblePosition();
                                int lastVis = listView.getLastVisiblePosition();
                                int firstIdx = firstVis;
                                int lastIdx = lastVis;
                                for (int i = firstIdx; i <= lastIdx; i++) {
                                    if (itemIndex == i) {
                                        View view = listView.getChildAt(itemIndex - firstVis);
                                        if (view != null) {
                                            // Rebinding into the existing child updates its texts,
                                            // colors and click target in place.
                                            getView(itemIndex, view, listView);
                                        }
                                        break;
                                    }
                                }

                            }
                        }
                    }
                });
    }
}

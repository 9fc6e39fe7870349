/*
 * Shows one stock's name, code, last price, change and change percent in a layout chosen from XML.
 * Each value is coloured by whether the last price is above, equal to or below the previous close.
 * A bit mask picks which parts are coloured: the price fields, the name or the background.
 * feedData drops any old subscription, resets every field to the placeholder, stores the quote and
 * subscribes to pushes. The listener ignores pushes for other quote ids and posts matching ones to
 * the main thread, where onQuoteUpdate redraws the values. release unsubscribes and clears the
 * stored quote, so later pushes are dropped.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;

public class SimpleQuoteView extends RelativeLayout {
    protected static final String TAG = SimpleQuoteView.class.getSimpleName();
    /**
     * Placeholder shown before data arrives, and in the percent field when the previous close is
     * not positive.
     */
    protected static final String DEFAULT_TEXT = "--";
    protected static final int DEFAULT_SCALE = 2;
    protected static final int DEFAULT_BG_RES_ID = android.R.color.transparent;
    protected static final int DEFAULT_TEXT_COLOR = 0xFF000000;

    /**
     * The three flags are the bits 1, 2 and 4 and can be combined; for example 3 colours both the
     * price fields and the name.
     */
    public static final int FLAG_COLOR_PRICE = 1;
    public static final int FLAG_COLOR_NAME = 1 << 1;
    public static final int FLAG_COLOR_BACKGROUND = 1 << 2;
    /**
     * Read from the XML attributes with FLAG_COLOR_PRICE as the default. Without attributes it
     * stays 0, and then nothing is coloured.
     */
    protected int colorEffectMode;

    protected int layoutResId;
    protected int riseTextColor;
    protected int dropTextColor;
    protected int defaultTextColor;
    protected int riseBgResId;
    protected int dropBgResId;
    protected int defaultBgResId;

    protected boolean isAnime;
    protected StockQuote stockQuote;

    protected TextView tvName;
    protected TextView tvCode;
    protected TextView tvPrice;
    protected TextView tvProfit;
    protected TextView tvProfitPercent;

    /**
     * Not read anywhere in this class.
     */
    protected QuoteSubAryBuilder quoteSubAryBuilder;

    public SimpleQuoteView(Context context) {
        this(context, null);
    }

    public SimpleQuoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleQuoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handleAttrs(context, attrs);

        initView();
    }

    /**
     * Reads attributes by index into R.styleable.SimpleQuoteView, so each index must match that
     * attribute's position in the styleable. With null attrs every field keeps its Java default of
     * 0.
     */
    private void handleAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleQuoteView);

            layoutResId = ta.getResourceId(0, 0);

            riseTextColor = ta.getColor(1, DEFAULT_TEXT_COLOR);
            dropTextColor = ta.getColor(2, DEFAULT_TEXT_COLOR);

            isAnime = ta.getBoolean(4, false);

            defaultTextColor = ta.getColor(3, DEFAULT_TEXT_COLOR);

            riseBgResId = ta.getResourceId(5, DEFAULT_BG_RES_ID);
            dropBgResId = ta.getResourceId(6, DEFAULT_BG_RES_ID);
            defaultBgResId = ta.getResourceId(7, DEFAULT_BG_RES_ID);

            colorEffectMode = ta.getInt(8, FLAG_COLOR_PRICE);

            // Returns the TypedArray to the framework once every value has been copied into
            // fields.
            ta.recycle();
        }
    }

    //动画开关
    public void setAnime(boolean flag) {
        this.isAnime = flag;
    }

    private void initView() {
        // With attachToRoot set to true, the inflated views become children of this layout. Any id
        // missing from a given layout leaves its field null, which the setText and setTextColor
        // helpers tolerate.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvProfit = (TextView) view.findViewById(R.id.tv_profit);
        tvProfitPercent = (TextView) view.findViewById(R.id.tv_profit_percent);

        // Checked once during construction, so it reflects android:clickable from XML. Making the
        // view clickable later adds no navigation listener.
        if (isClickable()) {
            setOnClickListener(v -> {
                if (stockQuote != null) {
                    // Opens the stock detail page with the current quote's market, code and name.
                    // A click before feedData does nothing.
                    NavHelper.launchFrag(getContext(), StockDetailFrag.class.getName(),
                            NavHelper.obtainArg("详情",
                                    "STOCK_MARKET", stockQuote.marketType,
                                    "STOCK_CODE", stockQuote.quoteId,
                                    "STOCK_NAME", stockQuote.quoteName));
                }
            });
        }

        refreshDefaultStatus();
    }

    /**
     * Puts the placeholder in every field, but resets colours and background only for the parts
     * enabled in colorEffectMode.
     */
    private void refreshDefaultStatus() {
        setText(tvName, DEFAULT_TEXT);
        setText(tvCode, DEFAULT_TEXT);
        setText(tvPrice, DEFAULT_TEXT);
        setText(tvProfit, DEFAULT_TEXT);
        setText(tvProfitPercent, DEFAULT_TEXT);

        if ((colorEffectMode & FLAG_COLOR_PRICE) == FLAG_COLOR_PRICE) {
            setTextColor(tvPrice, defaultTextColor);
            setTextColor(tvProfit, defaultTextColor);
            setTextColor(tvProfitPercent, defaultTextColor);
        }

        if ((colorEffectMode & FLAG_COLOR_NAME) == FLAG_COLOR_NAME) {
            setTextColor(tvName, defaultTextColor);
        }

        if ((colorEffectMode & FLAG_COLOR_BACKGROUND) == FLAG_COLOR_BACKGROUND) {
            setBackgroundResource(defaultBgResId);
        }
    }

    /**
     * Changes the caller's object: an empty marketType is replaced with the CN market before use.
     */
    public void feedData(StockQuote stockQuote) {
        if (TextUtils.isEmpty(stockQuote.marketType)) {
            stockQuote.marketType = Market.MARKET_CN.marketType;
        }

        // Must run before the field is reassigned, because unSubscribeQuote builds its request
        // from the previously stored quote.
        unSubscribeQuote();

        refreshDefaultStatus();

        this.stockQuote = stockQuote;

        // An empty name leaves the placeholder in place until a push supplies one.
        if (!TextUtils.isEmpty(stockQuote.quoteName)) {
            setText(tvName, stockQuote.quoteName);
        }
        setText(tvCode, QuoteUtil.getStockCodeWithouPre(stockQuote.quoteId));

        subscribeQuote();
    }

    public void release() {
        unSubscribeQuote();
        stockQuote = null;
    }

    /**
     * Example: LsPri 10.50 and PreClPri 10.00 give a profit of 0.50, which selects the rise
     * colour. The percent is 0.50 / 10.00 * 100 = 5, shown with a leading "+" and a trailing "%".
     * Only a positive profit gets the "+" prefix.
     */
    protected void onQuoteUpdate(StockQuote stockQuote) {
        double profit = (stockQuote.LsPri - stockQuote.PreClPri);
        // A profit of exactly zero takes the default colour, positive takes the rise colour and
        // negative takes the drop colour.
        int textColor = profit > 0 ? riseTextColor : profit == 0 ? defaultTextColor : dropTextColor;

        setText(tvPrice, BigDecimalUtil.format(stockQuote.LsPri, DEFAULT_SCALE));
        setText(tvProfit, BigDecimalUtil.format(profit, DEFAULT_SCALE));

        // Guards against dividing by a zero or negative previous close; in that case the
        // placeholder is shown instead.
        if (stockQuote.PreClPri > 0) {
            setText(tvProfitPercent, (profit > 0 ? "+" : "")
                    + BigDecimalUtil.format(profit / stockQuote.PreClPri * 100, DEFAULT_SCALE) + "%");
        } else {
            setText(tvProfitPercent, DEFAULT_TEXT);
        }

        if ((colorEffectMode & FLAG_COLOR_PRICE) == FLAG_COLOR_PRICE) {
            setTextColor(tvPrice, textColor);
            setTextColor(tvProfit, textColor);
            setTextColor(tvProfitPercent, textColor);
        }

        if ((colorEffectMode & FLAG_COLOR_NAME) == FLAG_COLOR_NAME) {
            setTextColor(tvName, textColor);
        }

        if ((colorEffectMode & FLAG_COLOR_BACKGROUND) == FLAG_COLOR_BACKGROUND) {
            // Uses the same three-way choice as the text colour, applied to the background
            // resource.
            setBackgroundResource(profit > 0 ? riseBgResId : profit == 0 ? defaultBgResId : dropBgResId);
        }
    }

    /**
     * These helpers skip null TextViews, so a layout may leave out any of the five ids.
     */
    protected void setText(TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    protected void setTextColor(TextView tv, int color) {
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    protected void setTextSize(TextView tv, float textSize) {
        if (tv != null) {
            tv.setTextSize(textSize);
        }
    }

    public void setNameTextSize(float textSize) {
        setTextSize(tvName, textSize);
    }

    public void setProfitPercentTextSize(float textSize) {
        setTextSize(tvProfitPercent, textSize);
    }

    /** Receives pushed quotes and applies them on the main thread **/
    StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        // Bound to the main looper, so posted updates touch views on the UI thread whatever thread
        // delivers the push.
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void onProcess(Command cmd, StockQuote stockQuote) {
            // A push is dropped when no quote is stored or its id differs from the current one,
            // for example a late push for a stock that feedData has already replaced.
            if (SimpleQuoteView.this.stockQuote != null && TextUtils.equals(stockQuote.quoteId, SimpleQuoteView.this.stockQuote.quoteId)) {
                mainHandler.post(() -> {
                    // Checks again inside the posted task, because release may have cleared the
                    // quote between the push and this run. The pushed name is copied only when
                    // feedData had none.
                    if (SimpleQuoteView.this.stockQuote != null && TextUtils.isEmpty(SimpleQuoteView.this.stockQuote.quoteName)) {
                        SimpleQuoteView.this.stockQuote.quoteName = stockQuote.quoteName;
                        setText(tvName, stockQuote.quoteName);
                    }
                    onQuoteUpdate(stockQuote);
                });
            }
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Builds a body such as {"SubAry":{"<market>":["<id>"]}} from the stored quote. The listener
     * is added before the request is sent, so it is in place for the first push. toString() tags
     * the request with this view instance.
     */
    public void subscribeQuote() {
        if (stockQuote != null) {
            Log.d(TAG, "+++ subscribe: " + stockQuote.quoteName + "  " + stockQuote.quoteId);
            String subjson = "{\"SubAry\":{\"" + stockQuote.marketType + "\":[\"" + stockQuote.quoteId +
                    "\"]}}";

            QuoteProxy.getInstance()
                    .addPacketListener(mStockQuoteListener);
            QuoteProxy.getInstance()
                    .sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
        }
    }

    /**
     * Unsubscribing uses the same SUBSCRIBE_QUOTE command, with an UnSubAry key. Each feedData
     * call pairs this removal with the listener added by subscribeQuote.
     */
    public void unSubscribeQuote() {
        if (stockQuote != null) {
            Log.d(TAG, "--- unSubscribe: " + stockQuote.quoteName + "  " + stockQuote.quoteId);
            String unsubjson = "{\"UnSubAry\":{\"" + stockQuote.marketType + "\":[\"" + stockQuote.quoteId + "\"]}}";

            QuoteProxy.getInstance()
                    .sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, toString());
            QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
        }
    }
}

/*
 * Shows a live quote for one warning category: name, code, last price, change and change percent,
 * coloured by the direction of the change. setCategory blanks every field to "--", unsubscribes
 * the previous category, fills in name and code, then registers a listener (CN market only) and
 * sends a subscribe request through QuoteProxy. Incoming quotes are filtered by security code and
 * posted to the main looper, where onNewQuote formats and colours them. Unless the switch button
 * is hidden, each shown quote is also published to WarningUtil.quote, and it is cleared on reset.
 * Clicks on the switch button go to an optional SwitchClickedListener.
 */
package com.dx168.efsmobile.warning.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.MarketUtil;
import com.nortevio.data.WarningCategory;
import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteCalculator;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.warning.WarningUtil;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警品种实时行情
 */
public class WarningQuoteView extends RelativeLayout {
    /**
     * Placeholder for every field while no quote has arrived.
     */
    private static final  String TEXT_DEFAULT = "--";

    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;

    @BindView(R.id.tv_category_id)
    TextView tvCategoryId;

    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    @BindView(R.id.tv_category_price)
    TextView tvCategoryPrice;

    @BindView(R.id.tv_category_profit_percent)
    TextView tvCategoryProfitPercent;

    @BindView(R.id.tv_category_profit)
    TextView tvCategoryProfit;

    private int mUpColor;
    private int mDownColor;
    private int mNormalColor;
    private WarningCategory category;
    private QuoteSubAryBuilder quoteSubAryBuilder;
    /**
     * Read from the view's attributes; when true the switch button is gone and this view neither
     * writes nor clears WarningUtil.quote.
     */
    private boolean hideSwitchBtn;

    public WarningQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's children children of this view, so
        // ButterKnife.bind can find them; init needs tvSwitch already bound.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_warning_quote, this, true);
        ButterKnife.bind(this);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Kept as a field so unSubscribeQuote builds its unsubscribe string from the same builder
        // that holds the subscribed codes.
        quoteSubAryBuilder = new QuoteSubAryBuilder();

        mUpColor = getResources().getColor(R.color.waring_quote_value_up);
        mDownColor = getResources().getColor(R.color.warning_quote_value_down);
        mNormalColor = getResources().getColor(R.color.warning_quote_value_normal);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WarningQuoteView);
            int count = ta.getIndexCount();
            for (int i = 0; i < count; i++) {
                // Only the attribute at styleable index 0 is handled; its boolean sets
                // hideSwitchBtn and the switch visibility together.
                if (ta.getIndex(i) == 0) {
                    hideSwitchBtn = ta.getBoolean(ta.getIndex(i), false);
                    tvSwitch.setVisibility(hideSwitchBtn ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public void setCategory(WarningCategory category) {
        this.category = category;
        // Order matters: initialize unsubscribes the old category before subscribeQuote registers
        // the new one, so a reused view does not keep a stale subscription; category must be
        // non-null because the later steps dereference it.
        initialize();
        initNameText(category);
        subscribeQuote();
    }

    private void initNameText(WarningCategory category) {
        tvCategoryName.setText(category.securityName);
        // The shown code is built by MarketUtil from the raw security code and the market looked
        // up by marketId.
        tvCategoryId.setText(MarketUtil.getStockCode(category.securityCode, Market.getMarketByType(category.marketId)));
    }

    @OnClick(R.id.tv_switch)
    public void onSwitchClicked() {
        if (switchClickedListener != null) {
            switchClickedListener.onSwitchClicked();
        }
    }

    private StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command command, final StockQuote result) {
            // Only quotes whose id equals the current category's code are used, and the update is
            // posted to the main looper because TextViews may be changed only on the UI thread.
            if (TextUtils.equals(result.quoteId, category.securityCode)) {
                new Handler(Looper.getMainLooper())
                        .post(() -> onNewQuote(result));
            }
        }

        @Override
        public void onFailure() {

        }
    };

    private void onNewQuote(StockQuote quote) {
        // The bound views are nulled by unbind, so a quote posted after unbinding is dropped here.
        if (tvCategoryPrice == null || tvCategoryProfit == null || tvCategoryProfitPercent == null) {
            return;
        }

        // The quote's precision is overwritten with the category's before the calculators and
        // formatters use it.
        quote.decimalDigits = category.decimalNum;
        if (!hideSwitchBtn) {
            WarningUtil.quote = quote;
        }
        double profit = QuoteCalculator.computeUpdrop(quote);

        // For example a change of 0.5 gives the up colour, -0.5 the down colour and exactly 0 the
        // normal colour.
        int textColor = profit > 0 ? mUpColor : profit < 0 ? mDownColor : mNormalColor;

        String lastPrice = QuoteUtil.formatWithDefault(quote.LsPri, category.decimalNum);

        // Only a positive change gets an explicit "+" prefix.
        String profitStr = profit > 0 ? "+" : "";
        // A last price of 0 routes the change through QuoteUtil.formatWithDefault, any other price
        // through BigDecimalUtil.format, both at the category's decimal count.
        profitStr += quote.LsPri == 0 ? QuoteUtil.formatWithDefault(profit, category.decimalNum)
                : BigDecimalUtil.format(profit, category.decimalNum);

        String profitPercent = QuoteCalculator.computeUpdropPercent(quote);

        tvCategoryPrice.setText(lastPrice);
        tvCategoryProfit.setText(profitStr);
        tvCategoryProfitPercent.setText(profitPercent);

        tvCategoryPrice.setTextColor(textColor);
        tvCategoryProfit.setTextColor(textColor);
        tvCategoryProfitPercent.setTextColor(textColor);
    }

    private void subscribeQuote() {
        List<String> marketList = new ArrayList<>();
        marketList.add(category.securityCode);
        // Codes are set and the listener added only for the CN market; for other markets no
        // listener is registered, so no quote ever reaches onNewQuote.
        if (Market.MARKET_CN.marketType.equals(category.marketId)) {
            quoteSubAryBuilder.setCN(marketList);
            QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
        }
        String subjson = quoteSubAryBuilder.getSubString();
        // this.toString() serves as the request tag for both subscribe and unsubscribe.
        QuoteProxy.getInstance().sendRequest(
                QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson),
                null,
                this.toString());
    }

    private void unSubscribeQuote() {
        // The unsubscribe packet reuses the SUBSCRIBE_QUOTE command with the builder's unsubscribe
        // payload, then the listener is removed.
        if (quoteSubAryBuilder != null) {
            String unsubjson = quoteSubAryBuilder.getUnSubString();
            QuoteProxy.getInstance()
                    .sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson),
                            null,
                            this.toString());
            QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
        }
    }

    /**
     * Public so callers can blank the view; it also drops the current subscription and, unless the
     * switch is hidden, clears the shared WarningUtil.quote.
     */
    public void initialize() {
        tvCategoryName.setText(TEXT_DEFAULT);
        tvCategoryId.setText(TEXT_DEFAULT);
        tvCategoryPrice.setText(TEXT_DEFAULT);
        tvCategoryPrice.setTextColor(mNormalColor);

        tvCategoryProfit.setText(TEXT_DEFAULT);
        tvCategoryProfit.setTextColor(mNormalColor);

        tvCategoryProfitPercent.setText(TEXT_DEFAULT);
        tvCategoryProfitPercent.setTextColor(mNormalColor);

        unSubscribeQuote();

        if (!hideSwitchBtn) {
            WarningUtil.quote = null;
        }
    }

    /**
     * Optional; when null, switch clicks are ignored.
     */
    private SwitchClickedListener switchClickedListener;

    public void setSwitchClickedListener(SwitchClickedListener switchClickedListener) {
        this.switchClickedListener = switchClickedListener;
    }

    public interface SwitchClickedListener {
        void onSwitchClicked();
    }

}

/*
 * Turns quote numbers into display strings, builds Quote objects from the watchlist rows that
 * DBManager returns, and groups quote ids by market for a QuoteSubAryBuilder. A static initializer
 * fills a shared list with three fixed index entries at class load, and getFixedStocks and
 * getHomeCustomStocks read from that list. convertToCustomQuote copies database rows field by
 * field. parseCustomStocksSubBuilder only reads the id and marketType of each entry it is given.
 */
package com.dx168.efsmobile.quote;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.base.constant.Market;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.QuoteTag;
import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.quote.db.DBManager;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.model.Quote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteUtil {

    private static final String TAG = "QuoteUtil";
    public static final String SUBTAG = "quotesub";
    /**
     * 无数据时显示的默认值
     */
    private static final String QUOTE_DEFAULT = "--";

    public static String formatWithDefault(double priceTarget, int scale) {
        // An exact zero is treated as no data, so formatWithDefault(0, 2) gives "--" even when
        // zero is the real value.
        if(priceTarget == 0)return QUOTE_DEFAULT;
        return BigDecimalUtil.format(priceTarget, scale);
    }

    public static String format(double priceTarget, int scale) {
        return BigDecimalUtil.format(priceTarget, scale);
    }

    //涨跌 +xxx
    public static String formatWithPre(double priceTarget, int scale) {
        // Zero counts as non-negative and gets a plus sign. new BigDecimal(double) keeps the exact
        // binary value, so 1.005 (stored slightly below 1.005) rounds half-up at scale 2 to +1.00.
        if (priceTarget >= 0) {
            return "+" + new BigDecimal(priceTarget).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            return new BigDecimal(priceTarget).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    //涨跌百分比 + xxx%
    public static String formatWithPrePrecent(double priceTarget, int scale) {
        if (priceTarget >= 0) {
            return "+" + BigDecimalUtil.format(priceTarget, scale) + "%";
        } else {
            return BigDecimalUtil.format(priceTarget, scale) + "%";
        }
    }

    //涨跌幅度 xxx%
    public static String formatPercent(double priceTarget, int scale) {
        BigDecimal bigDecimal = new BigDecimal(priceTarget).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toString() + "%";
    }

    //涨跌幅度 xxx%
    public static String formatPercentWithSymbol(double priceTarget, int scale) {
        BigDecimal bigDecimal = new BigDecimal(priceTarget).setScale(scale, BigDecimal.ROUND_HALF_UP);
        // The sign test uses the rounded value, so 0.004 at scale 2 prints 0.00% with no plus,
        // whereas formatWithPre prints +0.00.
        if (bigDecimal.doubleValue() > 0) {
            return "+" + bigDecimal.toString() + "%";
        } else {
            return bigDecimal.toString() + "%";
        }
    }


    //固定显示的大盘指数
    private static List<CustomeQuote> fixedStocks = new ArrayList<>();

    public static ArrayList<Quote> convertToCustomQuote(Context context,QuoteTag category, boolean isFutureJump, boolean isHkUsJump) {
        ArrayList<Quote> quotesOfMarket = new ArrayList<>();


        List<CustomeQuote> customeQuotesList = null;
        // category and its TagCode must be non-null, because equals is called on TagCode. Any code
        // other than "ALL" is looked up as a group.
        if (category.TagCode.equals("ALL")) {
            customeQuotesList = DBManager.getInstance(context).queryCustomShares();
        } else {
            customeQuotesList = DBManager.getInstance(context).queryCustomeSharesByGroup(category);
        }

        // Only the seven listed fields are copied, and the other Quote fields keep their defaults.
        // The result follows DBManager's row order and is empty when no rows match.
        for (int i = 0; i < customeQuotesList.size(); i++) {
            Quote quote = new Quote();
            quote.Ei = customeQuotesList.get(i).innerId;
            quote.quoteId = customeQuotesList.get(i).id;
            quote.quoteName = customeQuotesList.get(i).quoteName;
            quote.marketType = customeQuotesList.get(i).marketType;
            quote.marketId = customeQuotesList.get(i).marketId;
            quote.decimalDigits = customeQuotesList.get(i).decimalDigits;
            quote.index = customeQuotesList.get(i).getId();
            quotesOfMarket.add(quote);
        }
        return quotesOfMarket;
    }

    static {

        //初始三个固定显示的大盘指数
        CustomeQuote SHCompositeIndex = new CustomeQuote();
        // Runs once at class load, so fixedStocks already holds these three entries, in this
        // order, before any method is called.
        SHCompositeIndex.id = "sh000001";
        SHCompositeIndex.marketType = Market.MARKET_CN.marketType;
        SHCompositeIndex.quoteName = "上证指数";
        SHCompositeIndex.decimalDigits = 2;

        CustomeQuote SZCompositeIndex = new CustomeQuote();
        SZCompositeIndex.id = "sz399001";
        SZCompositeIndex.marketType = Market.MARKET_CN.marketType;
        SZCompositeIndex.quoteName = "深证成指";
        SZCompositeIndex.decimalDigits = 2;

        CustomeQuote CYBZ = new CustomeQuote();
        CYBZ.id = "sz399006";
        CYBZ.marketType = Market.MARKET_CN.marketType;
        CYBZ.quoteName = "创业板指";
        CYBZ.decimalDigits = 2;

        fixedStocks.add(SHCompositeIndex);
        fixedStocks.add(SZCompositeIndex);
        fixedStocks.add(CYBZ);

    }

    //首页显示的固定指数列表,最多 9 个
    public static List<CustomeQuote> getHomeCustomStocks(Context context) {
        // The cap of 9 uses Math.min, so with the three fixed entries nothing is cut. The context
        // argument is never read.
        List<CustomeQuote> _home = new ArrayList<>();
        _home.addAll(getFixedStocks());
        if (_home.size() > 0) {
            _home = _home.subList(0, Math.min(_home.size(), 9));
        }
        return _home;
    }

    public static List<CustomeQuote> getFixedStocks() {
        // Returns the shared static list itself, so a caller that adds or removes entries changes
        // what every later call sees.
        return fixedStocks;
    }

    public static QuoteSubAryBuilder parseCustomStocksSubBuilder(List<CustomeQuote> customStocks) {
        QuoteSubAryBuilder builder = new QuoteSubAryBuilder();
        if (customStocks == null || customStocks.size() == 0) {
            return builder;
        }
        Map<String, List<String>> sortCustomQuote = new HashMap<>();
        List<String> quoteIds;
        for (int i = 0; i < customStocks.size(); i++) {
            // Groups ids by marketType and keeps first-seen order and duplicates. For example,
            // cn:sh000001, cn:sz399001 gives cn -> [sh000001, sz399001].
            quoteIds = sortCustomQuote.get(customStocks.get(i).marketType);//market cn,us,hk等
            if (quoteIds == null) {
                quoteIds = new ArrayList<String>();
                sortCustomQuote.put(customStocks.get(i).marketType, quoteIds);
            }
            quoteIds.add(customStocks.get(i).id);
        }

        for (String category : sortCustomQuote.keySet()) {

            // Null or empty keys, and any market other than cn, us, hk, fu and gl, are dropped, so
            // their ids never reach the builder.
            if(!TextUtils.isEmpty(category)){

                switch (category) {
                    case "cn":
                        builder.setCN(sortCustomQuote.get(category));
                        break;
                    case "us":
                        builder.setUS(sortCustomQuote.get(category));
                        break;
                    case "hk":
                        builder.setHK(sortCustomQuote.get(category));
                        break;
                    case "fu":
                        builder.setFU(sortCustomQuote.get(category));
                        break;
                    case "gl":
                        builder.setGL(sortCustomQuote.get(category));
                        break;
                }

            }
        }
        return builder;
    }

    public static String getStockCodeWithouPre(String stockCode) {
        // Null or empty input is returned unchanged. Only the lowercase prefixes hk, sh and sz are
        // removed, so sh000001 becomes 000001 while SH000001 stays as it is.
        if(TextUtils.isEmpty(stockCode))return stockCode;
        if (stockCode.startsWith("hk") || stockCode.startsWith("sh") || stockCode.startsWith("sz")) {
            return stockCode.substring(2);
        } else {
            return stockCode;
        }
    }
}

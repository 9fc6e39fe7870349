/*
 * Drives an animated expandable list of watch-list quotes: each group row shows one
 * CustomExpandWrapper's name, code, last price and change, and each group has exactly one child
 * holding a mini chart plus comment and AI/similar-kline panels. Child views are cached per
 * quoteId rather than recycled, and the adapter tracks a single chart in expandedChartLayout;
 * starting another chart pauses it, and the host drives it through the resume, pause and destroy
 * methods. Price pushes enter through updateView, which patches the matching quote off the main
 * thread and redraws only that visible group row. Expanding one group collapses every other group.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.MarketUtil;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.stock.view.MiniAvgChartView;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.aiassistant.AlikeKlineActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.quote.QuoteCalculator;
import com.dx168.efsmobile.quote.QuoteSortHelper;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.entity.CustomExpandWrapper;
import com.dx168.efsmobile.quote.widget.AnimatedExpandableListView;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.prisalio.gbs.quote.model.Quote;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自选行情ExpandableList适配器
 */
public class CustomExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Alpha for the first row's labels while the one-time tap hint is showing; noAlphaValue
     * restores full opacity.
     */
    private final static float DEFAULT_ALPHA_VALUE = 0.1f;
    private float noAlphaValue = 1.0f;
    private Context mContext;
    /**
     * The one chart the adapter currently drives; start, pause, resume and destroy all act through
     * this reference, and switching to another chart pauses it first.
     */
    private MiniAvgChartView expandedChartLayout;
    /**
     * Child views keyed by quoteId, used instead of convertView so each quote keeps its own chart
     * instance; setExpandedChartLayout relies on this cache to find a quote's holder.
     */
    private Map<String, View> childViewsMap;
    private AnimatedExpandableListView listView;
    private List<CustomExpandWrapper> datas;
    /**
     * Hint animation of the most recently bound first row, kept so the hint's click handler can
     * stop it.
     */
    private AnimationDrawable animationDrawable = null;
    /**
     * -1 means no group; it is set whenever a child chart is started and read by the host through
     * getExpandPosition.
     */
    private int expandPosition = -1; //记录展开group的位置

    /**
     * The list is held by reference, so sort and clearContent change the caller's list too.
     */
    public CustomExpandableListAdapter(Context context, AnimatedExpandableListView listView, List<CustomExpandWrapper> datas) {
        mContext = context;
        this.listView = listView;
        this.datas = datas;
        childViewsMap = new ArrayMap<>();
    }

    public int getExpandPosition() {
        return expandPosition;
    }

    public void resetExpandPosition() {
        expandPosition = -1;
    }

    /**
     * Restarts the chart for a quote whose child view was built earlier and records position as
     * expanded; it does nothing if that quote was never expanded, since child views are only
     * created in getRealChildView. Example: for quote X shown at group 3, this sets expandPosition
     * to 3, pauses any other running chart and starts X's chart.
     */
    public void setExpandedChartLayout(Quote quote, int position) {
        View childView = childViewsMap.get(quote.quoteId);
        if (childView != null && childView.getTag() instanceof ChildViewHolder) {
            ChildViewHolder childViewHolder = (ChildViewHolder) childView.getTag();
            expandPosition = position;
            avgChartLayoutStart(quote, childViewHolder);
        }
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public synchronized View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_custom_quote, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // true also refreshes the comment and AI badges; updateView passes false so price pushes
        // leave the badges as they were.
        setGroupData(true, holder, position);

        if (isExpanded) {
            holder.arrowIv.setImageResource(R.drawable.custom_up);
            convertView.setActivated(true);
        } else {
            holder.arrowIv.setImageResource(R.drawable.custom_down);
            convertView.setActivated(false);
        }

        // The hint shows only on the first row, and only until the stored flag becomes true, which
        // happens when the hint is tapped below.
        boolean isShowClickAnim = position == 0 && !SharedPreferenceUtil.getBoolean(mContext, "key_optional_action", false);
        if (isShowClickAnim) {
            animationDrawable = (AnimationDrawable) holder.ivPointClickAnim.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
        // While the hint shows, name, code and badges fade to 0.1 so the hint stands out;
        // otherwise they use 1.0. Both cases are set on every bind because convertView may come
        // from a faded row.
        float alphaValue = isShowClickAnim ? DEFAULT_ALPHA_VALUE : noAlphaValue;
        ViewUtils.setAlpha(holder.name, alphaValue);
        ViewUtils.setAlpha(holder.nickName, alphaValue);
        ViewUtils.setAlpha(holder.tvIcAiSimilarKline, alphaValue);
        ViewUtils.setAlpha(holder.tvIcComment, alphaValue);
        ViewUtils.setVisibility(holder.ivPointClickAnim, isShowClickAnim ? View.VISIBLE : View.GONE);

        // The tip appears only under the last group and only while it is collapsed; when expanded,
        // the child shows its own copy. With 5 rows it appears on position 4.
        ViewUtils.setVisibility(holder.tvOptionalTip, position == (datas == null ? 0 : datas.size() - 1) && !isExpanded ? View.VISIBLE : View.GONE);

        // Tapping the hint stores the flag so the hint does not return, restores this row's
        // opacity and expands the row; position is the one captured at this bind.
        ViewUtils.setOnClickListener(holder.ivPointClickAnim, (view -> {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            SharedPreferenceUtil.saveBoolean(mContext, "key_optional_action", true);
            ViewUtils.setVisibility(holder.ivPointClickAnim, View.GONE);
            ViewUtils.setAlpha(holder.name, noAlphaValue);
            ViewUtils.setAlpha(holder.nickName, noAlphaValue);
            ViewUtils.setAlpha(holder.tvIcAiSimilarKline, noAlphaValue);
            ViewUtils.setAlpha(holder.tvIcComment, noAlphaValue);

            listView.expandGroup(position);
        }));
        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single child of each group is represented by the same Quote as its group.
        return datas.get(groupPosition).quote;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change after sort or setContent, so they are not stable.
        return false;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Quote quote = datas.get(groupPosition).quote;

        View childView = childViewsMap.get(quote.quoteId);

        ChildViewHolder holder = null;
        if (childView == null) {
            childView = LayoutInflater.from(mContext).inflate(R.layout.expand_list_item_child_custom, null);
            holder = new ChildViewHolder(childView);
            childView.setTag(holder);
            childViewsMap.put(quote.quoteId, childView);
            // Recording the position here keeps getExpandPosition in step with the chart just
            // started.
            expandPosition = groupPosition;
            avgChartLayoutStart(quote, holder);
        } else {
            holder = (ChildViewHolder) childView.getTag();
            if (expandPosition == groupPosition
                    && expandedChartLayout != null
                    && !TextUtils.equals(quote.quoteId, expandedChartLayout.categoryId)) {
                expandedChartLayout.pause();
                expandedChartLayout = holder.miniAvgChartView;
                avgChartLayoutResume();
            }
        }

        // The child shows the tip whenever its group is the last one, taking over from the group
        // row, which hides its tip while expanded.
        ViewUtils.setVisibility(holder == null ? null : holder.tvOptionalTip, groupPosition >= (datas == null ? 0 : datas.size() - 1) ? View.VISIBLE : View.GONE);

        return childView;
    }

    /**
     * Points the tracked chart at this holder's chart and starts it for the quote, pausing the
     * previous chart only when it is a different view. It then fills the comment and
     * AI/similar-kline panels and rebinds their click handlers; the handlers capture quote, so
     * they act on the quote from the latest call.
     */
    private void avgChartLayoutStart(Quote quote, ChildViewHolder childViewHolder) {
        String stockCode = quote.quoteId;
        if (expandedChartLayout != null && expandedChartLayout != childViewHolder.miniAvgChartView) {
            expandedChartLayout.pause();
        }
        expandedChartLayout = childViewHolder.miniAvgChartView;
        expandedChartLayout.start(quote.quoteId, quote.marketType);
        expandedChartLayout.setListener(v -> {
            SensorsAnalyticsData.sensorsCommonClick(mContext, "Zx_Stock_Time");
            NavHelper.launchFrag(mContext, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", quote.quoteId, "STOCK_NAME", quote.quoteName));
        });

        DataHelper.setText(childViewHolder.tvComment, quote.commentMsg);
        ViewUtils.setOnClickListener(childViewHolder.tvCommentView, (view -> {
            SensorsAnalyticsData.sensorsCommonClick(mContext, "zx_more_news");
            // When this check returns true the navigation is abandoned; the click has already been
            // recorded above.
            if (NavigateUtil.isVerifyInterupt(mContext, 0, "自选_新点评")) {
                return;
            }
            mContext.startActivity(LiveWebViewActivity.buildStockPoolIntent(mContext, quote.roomNo, MarketUtil.getStockCode(quote.quoteId, Market.getMarketByType(quote.marketType)), HomeTabIndex.STOCK_POOL));
        }));
        // The comment panel is hidden when iconCommentType is 0 and shown for any other value.
        ViewUtils.setVisibility(childViewHolder.llComment, quote.iconCommentType == 0 ? View.GONE : View.VISIBLE);

        // iconType 1 and 2 pick the AI diagnosis and similar-kline panels; any other value clears
        // the badge text and background and hides the panel, so a restart after iconType changes
        // leaves no stale badge.
        switch (quote.iconType) {
            case 1:
                DataHelper.setText(childViewHolder.tvIcAiSimilarKline, mContext.getResources().getString(R.string.str_ai_diagnose_stock_title));
                ViewUtils.setBackgroundResource(childViewHolder.tvIcAiSimilarKline, R.drawable.bg_ic_ai_diagnose_stock);
                DataHelper.setText(childViewHolder.tvAiSimilarKline, quote.extMsg);
                ViewUtils.setVisibility(childViewHolder.llAiSimilarKline, View.VISIBLE);
                break;
            case 2:
                DataHelper.setText(childViewHolder.tvIcAiSimilarKline, mContext.getResources().getString(R.string.str_similar_kline_title));
                ViewUtils.setBackgroundResource(childViewHolder.tvIcAiSimilarKline, R.drawable.bg_ic_similar_kline);
                DataHelper.setText(childViewHolder.tvAiSimilarKline, quote.extMsg);
                ViewUtils.setVisibility(childViewHolder.llAiSimilarKline, View.VISIBLE);
                break;
            default:
                ViewUtils.setBackgroundResource(childViewHolder.tvIcAiSimilarKline, 0);
                DataHelper.setText(childViewHolder.tvIcAiSimilarKline, "");

                DataHelper.setText(childViewHolder.tvAiSimilarKline, "");
                ViewUtils.setVisibility(childViewHolder.llAiSimilarKline, View.GONE);
                break;
        }
        // iconType is read when tapped, not when bound, so the handler follows later changes to
        // the same Quote object; values other than 1 or 2 do nothing.
        ViewUtils.setOnClickListener(childViewHolder.tvAiSimilarKlineDetail, (view -> {
            switch (quote.iconType) {
                case 1:
                    SensorsAnalyticsData.sensorsCommonClick(mContext, "Zx_AIDiagnose");
                    if (NavigateUtil.isVerifyInterupt(mContext, 0, "自选_AI诊股")) {
                        return;
                    }
                    String url = WebViewActivity.buildAiDetailUrl(stockCode);
                    Intent intent = WebViewActivity.buildIntent(mContext, url);
                    mContext.startActivity(intent);
                    break;
                case 2:
                    SensorsAnalyticsData.sensorsCommonClick(mContext, "Zx_SimilarKLine");
                    if (NavigateUtil.isVerifyInterupt(mContext, 0, "自选_相似K线")) {
                        return;
                    }
                    intent = new Intent(mContext, AlikeKlineActivity.class);
                    intent.putExtra("intent_track", "自选相似K线");
                    intent.putExtra("resultAiName", quote.quoteName);
                    intent.putExtra("resultAiCode", stockCode);
                    mContext.startActivity(intent);
                    break;
            }
        }));
    }

    /**
     * Destroys the tracked chart and forgets it; resume and pause then do nothing until another
     * child chart is started.
     */
    public void avgChartLayoutDestroy() {
        if (expandedChartLayout != null) {
            expandedChartLayout.destroy();
            expandedChartLayout = null;
        }
    }

    /**
     * When hasRequestStockBase is set the chart is resumed; otherwise start is called again with
     * the chart's own categoryId and marketType.
     */
    public void avgChartLayoutResume() {
        if (expandedChartLayout != null) {
            if (expandedChartLayout.hasRequestStockBase) {
                expandedChartLayout.resume();
            } else {
                expandedChartLayout.start(expandedChartLayout.categoryId, expandedChartLayout.marketType);
            }
        }
    }

    public void avgChartLayoutPause() {
        if (expandedChartLayout != null) {
            expandedChartLayout.pause();
        }
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Every group has exactly one child, the chart panel.
        return 1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference; childViewsMap and expandPosition stay as they were, so cached
     * child views of quotes still present are reused.
     */
    public void setContent(List<CustomExpandWrapper> quotelist) {
        this.datas = quotelist;
        notifyDataSetChanged();
    }

    public void clearContent() {
        // Empties the shared list in place, so the list the caller passed in is emptied as well.
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Applies one pushed quote. On a computation thread it finds the wrapper with the same
     * getNewSid, copies the price fields into it, fills quoteName only if empty and returns the
     * index or -1. Back on the main thread it redraws the group row only if that row is on screen;
     * the child chart is not touched here.
     */
    public void updateView(ExpandableListView listView, Quote newQuote) {
        Observable.just(newQuote)
                .subscribeOn(Schedulers.computation())
                .map((quote) -> {
                    int itemIndex = -1;
                    for (CustomExpandWrapper quoteData : datas) {
                        if (newQuote.getNewSid().equals(quoteData.quote.getNewSid())) {
                            itemIndex = datas.indexOf(quoteData);
                            quoteData.quote.Ei = newQuote.Ei;
                            quoteData.quote.LsPri = newQuote.LsPri; //最新价
                            quoteData.quote.PreClPri = newQuote.PreClPri; //昨收
                            quoteData.quote.Vol = newQuote.Vol; //最新成交量
                            quoteData.quote.PreSePri = newQuote.PreSePri; //结算价
                            quoteData.quote.OpPri = newQuote.OpPri; //今开

                            //补充quote数据
                            if (TextUtils.isEmpty(quoteData.quote.quoteName)) {
                                quoteData.quote.quoteName = newQuote.quoteName; //合约名称
                            }
                            // Stops at the first match, so if two wrappers share a sid only the
                            // first is updated.
                            break;
                        }
                    }
                    return itemIndex;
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
                        // -1 means no row matched the pushed quote, so nothing is redrawn.
                        if(listView != null && itemIndex != -1) {
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(itemIndex);
                            int type = ExpandableListView.getPackedPositionType(packedPosition);
                            // A group's flat position counts group rows and any expanded child
                            // rows above it; subtracting the first visible position gives its
                            // index among the attached row views. Example: with group 1 expanded,
                            // group 4 sits at flat position 5; if position 2 is first visible,
                            // getChildAt(3) is its row.
                            int flatListPosition = listView.getFlatListPosition(packedPosition);
                            int firstVisiblePosition = listView.getFirstVisiblePosition();
                            int lastVisiblePosition = listView.getLastVisiblePosition();
                            if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                                if (flatListPosition >= firstVisiblePosition && flatListPosition <= lastVisiblePosition) {
                                    View view = listView.getChildAt(flatListPosition - firstVisiblePosition);
                                    if(view != null) {
                                        GroupViewHolder holder = (GroupViewHolder) view.getTag();
                                        // false keeps the badges as last bound and refreshes only
                                        // name, code, price, change and colors.
                                        setGroupData(false, holder, itemIndex);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sorts the shared list in place and redraws. Quotes with a zero last price always go last
     * whatever the direction, since that branch skips the direction flip. Others compare by
     * change, last price or volume, mapped to -1, 0 or 1 and negated unless direction is UP.
     * Example: prices 10, 0, 8 by NEW_PRICE give 8, 10, 0 for UP and 10, 8, 0 otherwise.
     */
    public void sort(QuoteSortHelper.SortColumn type, QuoteSortHelper.DirectionType direction) {
        if(datas != null) {
            Collections.sort(datas, (CustomExpandWrapper lhs, CustomExpandWrapper rhs) -> {
                int result;
                if (lhs.quote.LsPri == 0 && rhs.quote.LsPri == 0) {
                    result = 0;
                } else if (lhs.quote.LsPri == 0) {
                    result = 1;
                } else if (rhs.quote.LsPri == 0) {
                    result = -1;
                } else {
                    // Any other SortColumn leaves flag at 0, so those rows keep their relative
                    // order, as Collections.sort is stable.
                    double flag = 0.0d;
                    switch (type) {
                        case PROFIT_RANGE:
                            flag = QuoteCalculator.computeUpdropWithoutPercent(lhs.quote)
                                    - QuoteCalculator.computeUpdropWithoutPercent(rhs.quote);
                            break;
                        case NEW_PRICE:
                            flag = lhs.quote.LsPri - rhs.quote.LsPri;
                            break;
                        case NEW_VOL:
                            flag = lhs.quote.Vol - rhs.quote.Vol;
                            break;
                    }
                    if (flag > 0) {
                        result = 1;
                    } else if (flag == 0) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                    boolean order = direction == QuoteSortHelper.DirectionType.UP;
                    result = order ? result : -result;
                }
                return result;
            });
            notifyDataSetChanged();
        }
    }


    /**
     * Fills one group row from datas at position; position must be a valid index.
     * isUpdateIconCommentStatus controls whether the comment and AI badges are refreshed.
     */
    private void setGroupData(boolean isUpdateIconCommentStatus, GroupViewHolder holder, int position) {
        CustomExpandWrapper qd = datas.get(position);

        holder.name.setText(qd.quote.quoteName);
        // cn quotes on SZ or SH and every hk quote show the id passed through
        // QuoteUtil.getStockCodeWithouPre; other cn markets and all other market types show
        // quoteId as is.
        if ("cn".equals(qd.quote.marketType)) {
            if ("SZ".equals(qd.quote.marketId) || "SH".equals(qd.quote.marketId)) {
                holder.nickName.setText(QuoteUtil.getStockCodeWithouPre(qd.quote.quoteId));
            } else {
                holder.nickName.setText(qd.quote.quoteId);
            }
        } else if ("hk".equals(qd.quote.marketType)) {
            holder.nickName.setText(QuoteUtil.getStockCodeWithouPre(qd.quote.quoteId));
        } else {
            holder.nickName.setText(qd.quote.quoteId);
        }

        // A zero last price is shown as -- instead of a formatted 0.
        if (qd.quote.LsPri == 0) {
            holder.price.setText("--");
        } else {
            holder.price.setText(BigDecimalUtil.format(qd.quote.LsPri, qd.quote.decimalDigits));
        }

        holder.range.setText(QuoteCalculator.computeUpdropPercent(qd.quote));

        // Color compares the last price with PreSePri; a zero last price always takes the neutral
        // color. Example: LsPri 10.5 against 10.0 takes the rise color.
        double preClose = qd.quote.PreSePri;

        if (qd.quote.LsPri != 0 && qd.quote.LsPri < preClose) {
            //跌
            holder.price.setTextColor(mContext.getResources().getColor(R.color.quote_fall_textColor));
            holder.range.setTextColor(mContext.getResources().getColor(R.color.quote_fall_textColor));
        } else if (qd.quote.LsPri != 0 && qd.quote.LsPri > preClose) {
            //涨
            holder.price.setTextColor(mContext.getResources().getColor(R.color.quote_rise_textColor));
            holder.range.setTextColor(mContext.getResources().getColor(R.color.quote_rise_textColor));
        } else {
            //平
            holder.price.setTextColor(mContext.getResources().getColor(R.color.quote_equal_textColor));
            holder.range.setTextColor(mContext.getResources().getColor(R.color.quote_equal_textColor));
        }

        holder.check.setTag(qd);

        if (isUpdateIconCommentStatus) {
            // The comment badge is hidden when iconCommentType is 0 or the comment was already
            // clicked.
            ViewUtils.setVisibility(holder.tvIcComment, (qd.quote.iconCommentType == 0) || qd.quote.hasClickedComment ? View.GONE : View.VISIBLE);
            switch (qd.quote.iconType) {
                case 1:
                    DataHelper.setText(holder.tvIcAiSimilarKline, mContext.getResources().getString(R.string.str_ai_diagnose_stock_title));
                    ViewUtils.setBackgroundResource(holder.tvIcAiSimilarKline, R.drawable.bg_ic_ai_diagnose_stock);
                    // The badge disappears once hasClickedAiOrSimilarKline is set, even though its
                    // text and background are still updated.
                    ViewUtils.setVisibility(holder.tvIcAiSimilarKline, qd.quote.hasClickedAiOrSimilarKline ? View.GONE : View.VISIBLE);
                    break;
                case 2:
                    DataHelper.setText(holder.tvIcAiSimilarKline, mContext.getResources().getString(R.string.str_similar_kline_title));
                    ViewUtils.setBackgroundResource(holder.tvIcAiSimilarKline, R.drawable.bg_ic_similar_kline);
                    ViewUtils.setVisibility(holder.tvIcAiSimilarKline, qd.quote.hasClickedAiOrSimilarKline ? View.GONE : View.VISIBLE);
                    break;
                default:
                    ViewUtils.setVisibility(holder.tvIcAiSimilarKline, View.GONE);
                    break;
            }
        }

        // Listeners are rebound on every call so they capture this row's current wrapper; price
        // and range both open stock detail, always with market cn.
        holder.price.setOnClickListener(v -> {
            SensorsAnalyticsData.sensorsCommonClick(mContext, "Zx_StockPush");
            NavHelper.launchFrag(mContext, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", qd.quote.quoteId, "STOCK_NAME", qd.quote.quoteName));
        });

        holder.range.setOnClickListener(v -> {
            SensorsAnalyticsData.sensorsCommonClick(mContext, "Zx_StockPush");
            NavHelper.launchFrag(mContext, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", qd.quote.quoteId, "STOCK_NAME", qd.quote.quoteName));
        });

        // A long press on price or range is forwarded to the row root, so it behaves like a long
        // press on the row; returning true consumes the event.
        holder.price.setOnLongClickListener((v) -> {
            holder.rootLayout.performLongClick();
            return true;
        });

        holder.range.setOnLongClickListener((v) -> {
            holder.rootLayout.performLongClick();
            return true;
        });
    }

    /**
     * ViewHolder内部类
     */
    public static class GroupViewHolder {

        /**
         * Binding fills the annotated fields from v; getGroupView stores the holder as the view's
         * tag and reads it back on reuse.
         */
        public GroupViewHolder(View v) {
            ButterKnife.bind(this, v);
        }


        @BindView(R.id.ll_root)
        LinearLayout rootLayout;
        @BindView(R.id.tv_quote_name)
        TextView name;
        @BindView(R.id.tv_nick_name)
        AutofitTextView nickName;
        @BindView(R.id.tv_quote_price)
        AutofitTextView price;
        @BindView(R.id.tv_quote_range)
        AutofitTextView range;
        @BindView(R.id.tv_quote_vol)
        AutofitTextView vol;
        @BindView(R.id.cb_quote_layout)
        LinearLayout checkLayout;
        @BindView(R.id.cb_quote)
        CheckBox check;
        @BindView(R.id.tv_ic_comment)
        TextView tvIcComment;
        @BindView(R.id.tv_ic_ai_similar_kline)
        TextView tvIcAiSimilarKline;
        @BindView(R.id.tv_optional_tip)
        TextView tvOptionalTip;
        //处理点击动画
        @BindView(R.id.iv_point_click_anim)
        ImageView ivPointClickAnim;
        @BindView(R.id.iv_arrow)
        ImageView arrowIv;
    }

    public static class ChildViewHolder {

        /**
         * Binding fills the annotated fields from v; the holder is kept as the tag of a child view
         * cached per quote.
         */
        public ChildViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.miniAvgChartView)
        MiniAvgChartView miniAvgChartView;
        @BindView(R.id.tv_optional_tip)
        TextView tvOptionalTip;
        @BindView(R.id.ll_comment)
        LinearLayout llComment;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_comment_view)
        TextView tvCommentView;
        @BindView(R.id.ll_ai_similar_kline)
        LinearLayout llAiSimilarKline;
        @BindView(R.id.tv_ic_ai_similar_kline)
        TextView tvIcAiSimilarKline;
        @BindView(R.id.tv_ai_similar_kline)
        TextView tvAiSimilarKline;
        @BindView(R.id.tv_ai_similar_kline_detail)
        TextView tvAiSimilarKlineDetail;
    }

    /**
     * Returns the live list, not a copy; changes by the caller affect the adapter until
     * notifyDataSetChanged is called.
     */
    public List<CustomExpandWrapper> getContent() {
        return this.datas;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        for (int i = 0; i < getGroupCount(); i++) {
            if (i != groupPosition) {
                listView.collapseGroup(i);
            }
        }
    }
}

/*
 * Shows one stock-pool card: a host's avatar, name and title, an animated comment count, a link to
 * the whole pool, and up to three picked stocks, each with a live quote and up to two strategy
 * notes. The creating code passes a slot index and a data bean as arguments; onCreateView reads
 * them, onViewCreated binds them through initViews, and onPoolChange re-runs initViews when a bus
 * event carries new data for the same index. The three quote views share a holder each, and the
 * arrow handlers keep the strategy panels in step, so opening one panel closes another that is
 * open. The fragment registers on the event bus while its view exists.
 */
package com.dx168.efsmobile.home;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.data.HomeStockPoolInfo;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.widgets.ChosenSimpleQuoteView;
import com.dx168.efsmobile.widgets.FontAutofitTextView;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.prisalio.gbs.quote.model.StockQuote;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fragment for a single pool card. It registers with the bus in onCreateView and unregisters in
 * onDestroyView, so the two bus handlers only run while the view is alive.
 */
@NBSInstrumented
public class StockPoolItemFragment extends BaseFragment {
    @BindView(R.id.iv_avatar) CircleImageView avatarIv;
    @BindView(R.id.tv_name) TextView nameTv;
    @BindView(R.id.tv_count) FontAutofitTextView commentCountTv;
    @BindView(R.id.tv_title) TextView titleTv;
    @BindView(R.id.tv_enterPool) TextView enterPoolTv;
    @BindView(R.id.tv_unit) TextView unitTv;

    @BindView(R.id.layout_quote_one)ChosenSimpleQuoteView quoteOneView;
    @BindView(R.id.layout_quote_two) ChosenSimpleQuoteView quoteTwoView;
    @BindView(R.id.layout_quote_three) ChosenSimpleQuoteView quoteThreeView;

    /**
     * Argument keys. TAG_INDEX carries the card's slot number and TAG_OBJ carries the
     * HomeStockPoolInfo.DataBean to show.
     */
    public static final String TAG_INDEX = "indexTag";
    public static final String TAG_OBJ = "objTag";
    /**
     * Slot number matched against HomeStockPoolInfo change events. It stays -1 when no arguments
     * are given and becomes 0 when the arguments lack TAG_INDEX.
     */
    private int index = -1;

    private Unbinder unbinder;
    private ChosenSimpleQuoteView[] quoteArr;
    /**
     * Current card data. It is replaced by onPoolChange, and every click handler reads it when the
     * click happens rather than when the handler is set.
     */
    private HomeStockPoolInfo.DataBean data;
    /**
     * One holder per quote view, built in initChildView in array order and then reused on every
     * bind.
     */
    private MyViewHolder holderOne, holderTwo, holderThree;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pool_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The array order fixes slot positions: stock i in stockPoolVoList is shown in
        // quoteArr[i]. This must be built before initChildView, which reads it.
        quoteArr = new ChosenSimpleQuoteView[]{
                quoteOneView,quoteTwoView,quoteThreeView};
        initChildView();
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // registration.
        BusProvider.getInstance().register(this);
        if (getArguments() != null) {
            index = getArguments().getInt(TAG_INDEX,0);
            data = (HomeStockPoolInfo.DataBean) getArguments().get(TAG_OBJ);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists because initViews calls getView() to attach the
        // card-level click handlers.
        initViews();
    }

    /**
     * Starts or stops quote updates on all three quote views together. isStop true unsubscribes
     * each view, and false subscribes it again.
     */
    @Subscribe
    public void onStockSubChange(Event.HomeBannerStockSubscribeEvent event) {
        if (quoteArr != null) {
            for (SimpleQuoteView quoteView: quoteArr) {
                if (quoteView != null) {
                    if (event.isStop) {
                        quoteView.unSubscribeQuote();
                    } else {
                        quoteView.subscribeQuote();
                    }
                }
            }
        }
    }

    /**
     * Rebinds only when the event targets this card's slot. For example, an event with index 2 is
     * ignored by cards 0 and 1.
     */
    @Subscribe
    public void onPoolChange(Event.HomeStockChangeEvent event) {
        if (event == null) {
            return;
        }
        if (index == event.index) {
            data = event.data;
            initViews();
        }
    }

    private void initViews() {
        // Without data there is nothing to show, so the views keep their layout defaults.
        if (data == null) {
            return;
        }
        // Glide and the click handlers below need the fragment to be attached. A late bus event
        // after detach is dropped here.
        if (!isAdded()) {
            return;
        }
        GlideApp.with(this).load(data.teacherPhoto).error(R.drawable.ic_me_default_avatar).into(avatarIv);
        nameTv.setText(data.teacherName);
        titleTv.setText(data.title);
        // A missing count shows "--". A count that is present but not a number is logged, then
        // falls to the plain branch and animates from 0 to 0.
        if (!TextUtils.isEmpty(data.totalComment)) {
            Integer value = null;
            try {
                value = Integer.parseInt(data.totalComment);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Counts above 10000 are shown in units of ten thousand with a different unit label.
            // For example, "25000" gives 2.5, animated from 0 to 2.5 over 2000 ms. Exactly 10000
            // takes the plain branch and counts up from 0 to 10000.
            if (value != null && value > 10000) {
                unitTv.setText("万次");
                float newValue = (value*1.0f/ 10000);
                ValueAnimator va = ValueAnimator.ofFloat(0, newValue);
                va.setDuration(2000);
                va.addUpdateListener((animation -> {
                    // ButterKnife sets bound fields back to null on unbind, so a null text view
                    // means the view was destroyed mid-animation, and the animator stops itself.
                    if (commentCountTv != null) {
                        commentCountTv.setText(BigDecimalUtil.formatWithoutZero((float) animation.getAnimatedValue()) + "");
                        if (animation.getAnimatedValue().equals(data.totalComment)) {
                            va.cancel();
                        }
                    } else {
                        va.cancel();
                    }
                }));
                va.start();
            }else {
                unitTv.setText("次");
                // Whole-count animation. A count that failed to parse animates 0 to 0 and shows 0.
                ValueAnimator va = ValueAnimator.ofInt(0, value != null ? value : 0);
                va.setDuration(2000);
                va.addUpdateListener((animation -> {
                    if (commentCountTv != null) {
                        commentCountTv.setText( (int)animation.getAnimatedValue()+ "");
                        if (animation.getAnimatedValue().equals(data.totalComment)) {
                            va.cancel();
                        }
                    } else {
                        va.cancel();
                    }
                }));
                va.start();
            }
        } else {
            unitTv.setText("次");
            commentCountTv.setText("--");
        }
        // The pool total is inserted into the link text as given, with "--" in its place when it
        // is empty.
        if(!TextUtils.isEmpty(data.totalStock)){
            enterPoolTv.setText("查看全部" + data.totalStock + "只股票 >");
        }else {
            enterPoolTv.setText("查看全部--只股票 >");
        }

        // quoteArr has exactly three entries, so i runs from 0 to 2 and stocks beyond the third
        // are not shown.
        for (int i = 0; i < quoteArr.length; i++) {
            final ChosenSimpleQuoteView quoteView = quoteArr[i];
            if (quoteView == null) {
                continue;
            }
            if (data.stockPoolVoList != null && data.stockPoolVoList.size() > i
                    && data.stockPoolVoList.get(i) != null) {// 这一项绑定了一个股票
                StockQuote stockQuote = new StockQuote();
                // The quote is built for the "cn" market, with marketStockCode as its id. feedData
                // then receives it together with the chosen price set just before.
                stockQuote.marketType = "cn";
                stockQuote.quoteId = data.stockPoolVoList.get(i).marketStockCode;
                stockQuote.quoteName = data.stockPoolVoList.get(i).stockName;
                quoteView.setChosenPrice(data.stockPoolVoList.get(i).chosenPrice);
                quoteView.feedData(stockQuote);
               quoteView.setVisibility(View.VISIBLE);
                // The first stock's strategy panel starts expanded on every bind. The other
                // holders keep whatever isOpen state they already had.
                if(i==0){
                    holderOne.isOpen = true;
                    holderOne.arrowIv.setImageResource(R.drawable.stockpool_arrow_up);
                    holderOne.strategyLayout.setVisibility(View.VISIBLE);
                    holderOne.divider.setVisibility(View.VISIBLE);
                    holderOne.dateTv.setText(DateUtil.format(data.stockPoolVoList.get(i).chosenTime,"yyyy-MM-dd"));
                    // setOnClickListener replaces any earlier listener, so rebinding does not
                    // stack handlers. Collapsing only closes this panel. Opening it closes
                    // holderTwo if it is open, otherwise holderThree, so with at most one panel
                    // open the invariant holds.
                    holderOne.arrowIv.setOnClickListener(v -> {
                        SensorsAnalyticsData.sensorsCommonClick(getActivity(),"gpc_zk");
                        if (holderOne.isOpen) {
                            holderOne.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                            holderOne.strategyLayout.setVisibility(View.GONE);
                            holderOne.divider.setVisibility(View.GONE);
                            holderOne.isOpen = false;
                        } else {
                            holderOne.arrowIv.setImageResource(R.drawable.stockpool_arrow_up);
                            holderOne.strategyLayout.setVisibility(View.VISIBLE);
                            holderOne.divider.setVisibility(View.VISIBLE);
                            holderOne.isOpen = true;
                            if (holderTwo.isOpen) {
                                holderTwo.isOpen = false;
                                holderTwo.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                holderTwo.strategyLayout.setVisibility(View.GONE);
                                holderTwo.divider.setVisibility(View.GONE);
                            }else if (holderThree.isOpen){
                                holderThree.isOpen = false;
                                holderThree.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                holderThree.strategyLayout.setVisibility(View.GONE);
                                holderThree.divider.setVisibility(View.GONE);
                            }

                        }
                    });
                }else if (i > 0){
                    switch (i){
                        case 1:
                            // Second slot: sets the pick date and an arrow toggle that mirrors the
                            // first slot's, closing holderOne or else holderThree when this panel
                            // opens.
                            holderTwo.dateTv.setText(DateUtil.format(data.stockPoolVoList.get(i).chosenTime,"yyyy-MM-dd"));
                            holderTwo.arrowIv.setOnClickListener(v -> {
                                SensorsAnalyticsData.sensorsCommonClick(getActivity(),"gpc_zk");
                                if (holderTwo.isOpen) {
                                    holderTwo.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                    holderTwo.strategyLayout.setVisibility(View.GONE);
                                    holderTwo.divider.setVisibility(View.GONE);
                                    holderTwo.isOpen = false;
                                } else {
                                    holderTwo.arrowIv.setImageResource(R.drawable.stockpool_arrow_up);
                                    holderTwo.strategyLayout.setVisibility(View.VISIBLE);
                                    holderTwo.divider.setVisibility(View.VISIBLE);
                                    holderTwo.isOpen = true;
                                    if (holderOne.isOpen) {
                                        holderOne.isOpen = false;
                                        holderOne.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                        holderOne.strategyLayout.setVisibility(View.GONE);
                                        holderOne.divider.setVisibility(View.GONE);
                                    }else if (holderThree.isOpen){
                                        holderThree.isOpen = false;
                                        holderThree.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                        holderThree.strategyLayout.setVisibility(View.GONE);
                                        holderThree.divider.setVisibility(View.GONE);
                                    }

                                }
                            });
                            break;
                        case 2:
                            // Third slot: the same toggle pattern, closing holderOne or else
                            // holderTwo when this panel opens.
                            holderThree.dateTv.setText(DateUtil.format(data.stockPoolVoList.get(i).chosenTime,"yyyy-MM-dd"));
                            holderThree.arrowIv.setOnClickListener(v -> {
                                SensorsAnalyticsData.sensorsCommonClick(getActivity(),"gpc_zk");
                                if (holderThree.isOpen) {
                                    holderThree.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                    holderThree.strategyLayout.setVisibility(View.GONE);
                                    holderThree.divider.setVisibility(View.GONE);
                                    holderThree.isOpen = false;
                                } else {
                                    holderThree.arrowIv.setImageResource(R.drawable.stockpool_arrow_up);
                                    holderThree.strategyLayout.setVisibility(View.VISIBLE);
                                    holderThree.isOpen = true;
                                    if (holderOne.isOpen) {
                                        holderOne.isOpen = false;
                                        holderOne.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                        holderOne.strategyLayout.setVisibility(View.GONE);
                                        holderOne.divider.setVisibility(View.GONE);
                                    }else if (holderTwo.isOpen){
                                        holderTwo.isOpen = false;
                                        holderTwo.arrowIv.setImageResource(R.drawable.stockpool_arrow_down);
                                        holderTwo.strategyLayout.setVisibility(View.GONE);
                                        holderTwo.divider.setVisibility(View.GONE);
                                    }

                                }
                            });
                            break;
                    }
                }
                // Maps the slot to its holder. The default case cannot be reached, because i never
                // exceeds 2.
                MyViewHolder targetHolder = null;
                switch (i) {
                    case 0:
                        targetHolder = holderOne;
                        break;
                    case 1:
                        targetHolder = holderTwo;
                        break;
                    case 2:
                        targetHolder = holderThree;
                        break;
                    default:
                }
                // With at least one strategy note, the "none" placeholder is hidden and up to two
                // note rows are filled.
                if (data.stockPoolVoList.get(i).stockCommentList != null&& data.stockPoolVoList.get(i).stockCommentList.size() > 0) {
                    targetHolder.strategyNoneTv.setVisibility(View.GONE);
                    int commentSize = data.stockPoolVoList.get(i).stockCommentList.size();
                    // Clearing the second row matters when initViews runs again. Without it, a
                    // stock that earlier had two notes would keep showing its old second note.
                    if (commentSize == 1) {// 只有一条策略信息
                        targetHolder.strategyTwoTv.setVisibility(View.GONE);
                        targetHolder.strategyTwoTv.setText("");
                    }
                    for (int j = 0; j < data.stockPoolVoList.get(i).stockCommentList.size()&& j <= 1; j++) {// 可能有多条策略，只显示前两条
                        final HomeStockPoolInfo.DataBean.StockPoolVoListBean item = data.stockPoolVoList.get(i);
                        // Each row reads time, then " · ", then the note text. The time range gets
                        // the first colour, and the three separator characters right after it get
                        // the second colour.
                        String strategyTime = DateUtil.formatHomeNewsPublishTime(data.stockPoolVoList.get(i).stockCommentList.get(j).createTime);
                        String strategyContent = " · " +data.stockPoolVoList.get(i).stockCommentList.get(j).strategyComment;
                        SpannableString sp = new SpannableString(strategyTime + strategyContent);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#999999"));
                        ForegroundColorSpan childFcs = new ForegroundColorSpan(Color.parseColor("#2B2F33"));
                        sp.setSpan(fcs, 0, strategyTime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // The separator span covers exactly the three characters of " · ", which
                        // start right after the time text.
                        sp.setSpan(childFcs,strategyTime.length(), strategyTime.length()+3,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        if (j == 0) {
                            targetHolder.strategyOneTv.setText(sp);
                            targetHolder.strategyOneTv.setVisibility(View.VISIBLE);
                        } else if (j == 1) {
                            targetHolder.strategyTwoTv.setText(sp);
                            targetHolder.strategyTwoTv.setVisibility(View.VISIBLE);
                        }
                        // Both rows open the live page for this stock's room and stock code. They
                        // are set again on each j pass, but each pass captures the same item, so
                        // the result is identical.
                        targetHolder.strategyOneTv.setOnClickListener(v -> {
                            if (data != null){
                                activity.startActivity(LiveWebViewActivity.buildStockPoolIntent(
                                        activity, data.roomNo, item.stockCode, HomeTabIndex.STOCK_POOL));
                                SensorsAnalyticsData.sensorsCommonClick(getActivity(),"gpc_cldp");
                            }
                        });
                        targetHolder.strategyTwoTv.setOnClickListener(v -> {
                            if (data != null){
                                activity.startActivity(LiveWebViewActivity.buildStockPoolIntent(
                                        activity, data.roomNo, item.stockCode, HomeTabIndex.STOCK_POOL));
                                SensorsAnalyticsData.sensorsCommonClick(getActivity(),"gpc_cldp");
                            }
                        });
                    }
                }else {
                    // No notes: both rows are hidden and the placeholder is shown.
                    targetHolder.strategyOneTv.setVisibility(View.GONE);
                    targetHolder.strategyTwoTv.setVisibility(View.GONE);
                    targetHolder.strategyNoneTv.setVisibility(View.VISIBLE);
                }
            }else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the card layout does
                // not shift.
                quoteView.setVisibility(View.INVISIBLE);
            }
        }
        // The whole card, the top row and the pool link all open the same live room. Each sends
        // its own analytics key, and each skips navigation when data is null.
        getView().setOnClickListener((v -> {
            if (data != null){
                activity.startActivity(LiveWebViewActivity.buildLiveIntent(activity, data.roomNo, HomeTabIndex.STOCK_POOL));
            }
            SensorsAnalyticsData.sensorsCommonClick(getActivity(),"home_gpc");
        }));
        getView().findViewById(R.id.ll_top).setOnClickListener((v -> {
            if (data != null){
                activity.startActivity(LiveWebViewActivity.buildLiveIntent(activity, data.roomNo, HomeTabIndex.STOCK_POOL));
            }
            SensorsAnalyticsData.sensorsCommonClick(getActivity(),"gpc_ljdp");
        }));
        getView().findViewById(R.id.tv_enterPool).setOnClickListener((v -> {
            if (data != null){
                activity.startActivity(LiveWebViewActivity.buildLiveIntent(activity, data.roomNo, HomeTabIndex.STOCK_POOL));
            }
            SensorsAnalyticsData.sensorsCommonClick(getActivity(),"home_gpc_text");
        }));
    }

    /**
     * Must run after quoteArr is filled and before initViews, which reads all three holders.
     */
    private void initChildView() {
        for (int i = 0; i < quoteArr.length; i++) {
            switch (i){
                case 0:
                    holderOne = new MyViewHolder(quoteArr[i]);
                    break;
                case 1:
                    holderTwo = new MyViewHolder(quoteArr[i]);
                    break;
                case 2:
                    holderThree = new MyViewHolder(quoteArr[i]);
                    break;
                default:
            }
        }
    }

    /**
     * Looks up the strategy sub-views inside one quote view once, so initViews can reach them
     * without searching again. isOpen records whether that quote's strategy panel is expanded.
     */
    protected class MyViewHolder {
        public RelativeLayout strategyLayout;
        public ImageView arrowIv;
        public TextView strategyOneTv;
        public TextView strategyTwoTv;
        public TextView strategyNoneTv;
        public TextView dateTv;
        public View divider;
        public LinearLayout ll_strategyContainer;

        public boolean isOpen = false;
        public MyViewHolder(View itemView) {
            strategyLayout = (RelativeLayout) itemView.findViewById(R.id.ll_strategy);
            arrowIv = (ImageView) itemView.findViewById(R.id.iv_arrow);
            strategyOneTv = (TextView) itemView.findViewById(R.id.tv_strategy_one);
            strategyTwoTv = (TextView) itemView.findViewById(R.id.tv_strategy_two);
            strategyNoneTv = (TextView) itemView.findViewById(R.id.tv_strategy_none);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            divider = itemView.findViewById(R.id.v_divider);
            ll_strategyContainer = (LinearLayout) itemView.findViewById(R.id.ll_strategyContainer);
        }
    }

    /**
     * Unregistering stops bus events from reaching views that no longer exist. Unbinding nulls the
     * bound fields, which the running count animators check before writing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        unbinder.unbind();
    }

}

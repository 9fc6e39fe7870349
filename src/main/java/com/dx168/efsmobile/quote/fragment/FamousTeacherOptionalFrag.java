/*
 * Shows stock picks in a panel that slides between a collapsed bar, where a marquee flips through
 * every pick, and an expanded list that holds only the picks of one type. parseArgment takes the
 * first result from the bundle, sets up the list, and opens the panel at once when the local
 * database has no custom shares. The refresh button asks the presenter for a new result, which
 * comes back through showData; that call replaces the shared result, renews the quote subscription
 * and refills the marquee and list. Live quotes are subscribed in onResume, dropped in onPause,
 * and posted to the UI thread as they arrive.
 */
package com.dx168.efsmobile.quote.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.FamousTeacherOptionalResult;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.gp.FamousTeacherOptional;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.IExpandCollapseListener;
import com.dx168.efsmobile.quote.adapter.FamousTeacherRecyclerAdp;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.quote.presenter.FamousTeacherOptionalPresenter;
import com.dx168.efsmobile.quote.widget.MarqueeFamousTeacherOptionalViewFlipper;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FamousTeacherOptionalFrag extends AbsFrag implements IView<FamousTeacherOptionalResult> {

    public static final String TAG = FamousTeacherOptionalFrag.class.getSimpleName();
    /**
     * Each child view carries its FamousTeacherOptional as its tag, which the collapse-bar click
     * reads.
     */
    private MarqueeFamousTeacherOptionalViewFlipper marqueeFamousTeacherOptionalViewFlipper;
    /**
     * Starts as the bundle's result and is replaced in showData; the marquee, the list filter and
     * the quote subscription all read it.
     */
    private FamousTeacherOptionalResult famousTeacherOptionalResult;
    private FamousTeacherOptionalPresenter presenter;
    /**
     * Filters the expanded list; -1 means no type is known, and setListData then leaves the list
     * unchanged.
     */
    private int type;
    private float scrollHeight;
    private LinearLayout llCollapse;
    private LinearLayout llExpand;
    /**
     * Changes only when an animation ends, so while expanding it is still false and another
     * expandView call restarts the animator.
     */
    private boolean isExpanded = false;
    private FamousTeacherRecyclerAdp adapter;
    private RecyclerView rvFamousTeacherOptional;
    private IExpandCollapseListener expandCollapseListener;
    /**
     * Built on first use and reused, so it keeps the scrollHeight and animationDuration read at
     * that moment; later changes to either are not picked up.
     */
    private ObjectAnimator expandAnimator;
    private ObjectAnimator collapseAnimator;
    private int animationDuration = 0;
    /**
     * Replaced by each subscribeQuote; unSubscribeQuote builds its payload from the most recent
     * one.
     */
    private QuoteSubAryBuilder quoteSubAryBuilder;

    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_famous_teacher_optional;
    }

    @Override
    protected void stepAllViews(View root, Bundle savedInstanceState) {
        marqueeFamousTeacherOptionalViewFlipper = (MarqueeFamousTeacherOptionalViewFlipper) root.findViewById(R.id.marqueeFamousTeacherOptionalRecyclerView);
        llCollapse = (LinearLayout) root.findViewById(R.id.ll_collapse);
        llExpand = (LinearLayout) root.findViewById(R.id.ll_expand);
        rvFamousTeacherOptional = (RecyclerView) root.findViewById(R.id.rv_famous_teacher_optional);
        // Requests a fresh batch of picks; the result arrives later in showData.
        root.findViewById(R.id.tv_refresh).setOnClickListener(view -> {
            SensorsAnalyticsData.sensorsCommonClick(getActivity(), "zx_change");
            requestFamousTeacherOptional();
        });
        // Expands to the type of the pick the marquee is showing now; nothing happens if the
        // marquee has no current view.
        ViewUtils.setOnClickListener(llCollapse, view -> {
            SensorsAnalyticsData.sensorsCommonClick(getActivity(), "zx_tip");
            View currentView = marqueeFamousTeacherOptionalViewFlipper.getCurrentView();
            if (currentView == null) {
                return;
            }
            FamousTeacherOptional famousTeacherOptional = (FamousTeacherOptional) currentView.getTag();
            type = famousTeacherOptional.type;
            expandView();
        });
        root.findViewById(R.id.iv_optional_down).setOnClickListener(view -> {
            SensorsAnalyticsData.sensorsCommonClick(getActivity(), "zx_tip");
            collapseView();
        });
    }

    /**
     * Passes the current result's type, or -1 before any result, so the presenter can base the
     * next batch on it. The presenter is created once and then only updated, and onCreated runs
     * only while no request is in progress, so repeated taps start no second request.
     */
    public void requestFamousTeacherOptional() {
        int teacherType = famousTeacherOptionalResult == null ? -1 : famousTeacherOptionalResult.type;
        if (presenter == null) {
            presenter = new FamousTeacherOptionalPresenter(this,
                    MessageType.TYPE_FAMOUS_TEACHER, teacherType);
        } else {
            presenter.setTeacherType(teacherType);
        }
        if (!presenter.isRunning()) {
            presenter.onCreated();
        }
    }

    @Override
    protected void parseArgment(Bundle bundle) {
        // Paired with the unregister in onDestroy; this is what delivers onOptionalChanged.
        BusProvider.getInstance().register(this);
        famousTeacherOptionalResult = (FamousTeacherOptionalResult) bundle.getSerializable("VC_ENTITY");
        adapter = new FamousTeacherRecyclerAdp(mContext, MessageType.TYPE_FAMOUS_TEACHER_B);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvFamousTeacherOptional.setLayoutManager(linearLayoutManager);
        rvFamousTeacherOptional.setAdapter(adapter);
        if (famousTeacherOptionalResult != null && !ArrayUtils.isEmpty(famousTeacherOptionalResult.data)) {
            marqueeFamousTeacherOptionalViewFlipper.setData(famousTeacherOptionalResult.data);
        }
        // Sets the filter before expandView below, so that its start callback can fill the list.
        type = famousTeacherOptionalResult == null ? -1 : famousTeacherOptionalResult.type;
        List<CustomeQuote> custList = DBManager.getInstance(mContext).queryCustomShares();
        boolean hasCustomOptional = !ArrayUtils.isEmpty(custList);
        // A user with no custom shares sees the panel open right away.
        if (!hasCustomOptional) {
            expandView();
        }
        // slide the panel in from below
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        // From 1f to 0f of the parent's height: the panel starts one full parent height lower and
        // reaches its resting place after 200 ms.
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        rootView.startAnimation(animation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flipping runs only while the fragment is resumed; onPause stops it.
        if (marqueeFamousTeacherOptionalViewFlipper != null) {
            marqueeFamousTeacherOptionalViewFlipper.startFlipping();
        }
        // Together with onPause, this keeps quotes subscribed only while the fragment is resumed.
        subscribeQuote();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (marqueeFamousTeacherOptionalViewFlipper != null) {
            marqueeFamousTeacherOptionalViewFlipper.stopFlipping();
        }
        unSubscribeQuote();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding only stops flipping; the quote subscription stays until onPause.
        super.onHiddenChanged(hidden);
        if (marqueeFamousTeacherOptionalViewFlipper != null) {
            if (hidden) {
                marqueeFamousTeacherOptionalViewFlipper.stopFlipping();
            } else {
                marqueeFamousTeacherOptionalViewFlipper.startFlipping();
            }
        }
    }

    /**
     * Sorts the pick codes into one list per market for the builder. For example, picks hk/A1,
     * cn/B2 and cn/C3 give listHK [A1] and listCN [B2, C3]. Picks with an empty stockType, or a
     * type outside these five, are skipped. With no data, the builder gets no lists.
     */
    private void compositionSubArray() {
        if (famousTeacherOptionalResult != null && !ArrayUtils.isEmpty(famousTeacherOptionalResult.data)) {
            List<String> listCN = new ArrayList<>();
            List<String> listUS = new ArrayList<>();
            List<String> listGL = new ArrayList<>();
            List<String> listFU = new ArrayList<>();
            List<String> listHK = new ArrayList<>();
            for (FamousTeacherOptional item : famousTeacherOptionalResult.data) {
                String stockType = item.stockType;
                if (TextUtils.isEmpty(stockType)) {
                    continue;
                }
                String stockCode = item.stockCode;
                switch (stockType) {
                    case "hk":
                        listHK.add(stockCode);
                        break;
                    case "us":
                        listUS.add(stockCode);
                        break;
                    case "gl":
                        listGL.add(stockCode);
                        break;
                    case "fu":
                        listFU.add(stockCode);
                        break;
                    case "cn":
                        listCN.add(stockCode);
                        break;
                }
            }
            // All five lists are set, even the empty ones.
            quoteSubAryBuilder.setCN(listCN).setUS(listUS).setGL(listGL).setHK(listHK).setFU(listFU);
        }
    }

    /**
     * Creates a new builder each time, so the subscription always matches the current result. It
     * registers the listener before sending, and it tags the request with this fragment's
     * toString().
     */
    private synchronized void subscribeQuote() {
        quoteSubAryBuilder = new QuoteSubAryBuilder();
        compositionSubArray();
        String subjson = quoteSubAryBuilder.getSubString();
        QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
        QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
    }

    private void unSubscribeQuote() {
        // Does nothing if no subscription was ever made. The unsubscribe payload goes out under
        // the same SUBSCRIBE_QUOTE command.
        if (quoteSubAryBuilder != null) {
            String unsubjson = quoteSubAryBuilder.getUnSubString();
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, toString());
            QuoteProxy.getInstance().removePacketListener(mStockQuoteListener);
        }
    }

    /**
     * Quotes are ignored when there are no picks or no root view; otherwise the update is posted
     * to rootView, so the adapter and marquee change on the UI thread.
     */
    StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command command, final StockQuote stockQuote) {
            if (famousTeacherOptionalResult != null && !ArrayUtils.isEmpty(famousTeacherOptionalResult.data) && rootView != null) {
                rootView.post(() -> {
                    if (adapter != null) {
                        adapter.updateView(stockQuote);
                    }

                    if (marqueeFamousTeacherOptionalViewFlipper != null) {
                        marqueeFamousTeacherOptionalViewFlipper.updateView(stockQuote);
                    }
                });
            }
        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };

    /**
     * Does nothing when already expanded. The list is filled and the listener told at the start of
     * the animation, so content is in place while the panel slides from scrollHeight to 0;
     * isExpanded becomes true only at the end.
     */
    public void expandView() {
        if (!isExpanded) {
            if (expandAnimator == null) {
                expandAnimator = ObjectAnimator.ofFloat(rootView, "translationY", scrollHeight, 0).setDuration(animationDuration);
                expandAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        ViewUtils.setVisibility(llCollapse, View.GONE);
                        ViewUtils.setVisibility(llExpand, View.VISIBLE);
                        setListData();
                        if (expandCollapseListener != null) {
                            expandCollapseListener.expand();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isExpanded = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
            expandAnimator.start();
        }
    }

    /**
     * Reverse of expandView. The bar and list swap only when the slide to scrollHeight ends, so
     * the list stays visible while it moves away; the listener is told at that point.
     */
    public void collapseView() {
        if (isExpanded) {
            if (collapseAnimator == null) {
                collapseAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0, scrollHeight).setDuration(animationDuration);
                collapseAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isExpanded = false;
                        ViewUtils.setVisibility(llCollapse, View.VISIBLE);
                        ViewUtils.setVisibility(llExpand, View.GONE);
                        if (expandCollapseListener != null) {
                            expandCollapseListener.collapse();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
            collapseAnimator.start();
        }
    }


    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, List<FamousTeacherOptionalResult> datas) {

    }

    /**
     * Takes the presenter's new result and subscribes to its codes. The list is refilled with the
     * new type only when the panel is expanded; when collapsed, type keeps its old value until the
     * marquee bar is tapped.
     */
    @Override
    public void showData(MessageType messageType, LoadType loadType, FamousTeacherOptionalResult data) {
        famousTeacherOptionalResult = data;
        subscribeQuote();
        marqueeFamousTeacherOptionalViewFlipper.setData(data.data);
        if (isExpanded) {
            type = famousTeacherOptionalResult == null ? -1 : famousTeacherOptionalResult.type;
            setListData();
        }
    }

    @Override
    public void onDestroy() {
        // Quotes are unsubscribed before the base class tears down.
        unSubscribeQuote();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * After the custom categories change, checks each listed pick's optional flag against the
     * database and redraws only if one flag changed. For example, if B2 was just removed from the
     * custom shares, its flag goes from true to false and the list is redrawn. Events with type 3,
     * and an empty list, are ignored.
     */
    @Subscribe
    public void onOptionalChanged(Event.CustomCategoriesChangeEvent event) {
        if (ArrayUtils.isEmpty(adapter.getItems()) || event.type == 3) {
            return;
        }
        boolean hasDataChange = false;
        for (FamousTeacherOptional item : adapter.getItems()) {
            boolean newOptionalState = DBManager.getInstance(null).haveCustomeShare(item.stockCode
                    , "cn", item.stockType);
            hasDataChange = hasDataChange || (newOptionalState != item.isOptional);
            item.isOptional = newOptionalState;
        }
        if (hasDataChange) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from the picks whose type equals the current filter. For example, type 2
     * with picks of types [1, 2, 2] gives two rows. Nothing is done when the adapter is missing,
     * the type is -1, or there are no picks.
     */
    public void setListData() {
        if (adapter == null || type == -1 || famousTeacherOptionalResult == null ||ArrayUtils.isEmpty(famousTeacherOptionalResult.data)) {
            return;
        }
        adapter.clear(false);
        for (FamousTeacherOptional fto : famousTeacherOptionalResult.data) {
            if (fto.type == type) {
                adapter.addItem(fto, true, false);
            }
        }
        adapter.notifyDataSetChanged();
    }



    /**
     * The listener hears expand at the start of the expand animation and collapse at the end of
     * the collapse animation.
     */
    public void setExpandCollapseListener(IExpandCollapseListener expandCollapseListener) {
        this.expandCollapseListener = expandCollapseListener;
    }
}

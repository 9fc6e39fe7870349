/*
 * A ViewFlipper that scrolls through FamousTeacherOptional entries one at a time, sliding each in
 * from the bottom and out at the top. setData resets it to the first entry and starts flipping
 * when there are at least two entries. Each time the in-animation ends, the view for the next
 * entry (wrapping to the start) is bound and added if it is new. Item views are taken from child
 * slot (displayed + 1) % 3, so the flipper holds at most three children, which are recycled.
 * updateView changes prices in the stored entries only, and the new values show when an entry's
 * view is next bound.
 */
package com.dx168.efsmobile.quote.widget;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.gp.FamousTeacherOptional;
import com.dx168.efsmobile.R;
import com.prisalio.gbs.quote.model.StockQuote;
import com.sunfusheng.marqueeview.Utils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeFamousTeacherOptionalViewFlipper extends ViewFlipper {

    /**
     * setData keeps the caller's list itself, so updateView changes the same entry objects the
     * caller holds.
     */
    private List<FamousTeacherOptional> datas = new ArrayList<>();

    /**
     * Index in datas of the entry whose view was most recently bound.
     */
    private int position;

    @AnimRes
    private int inAnimResId = R.anim.anim_bottom_in; // 进入动画
    @AnimRes
    private int outAnimResId = R.anim.anim_top_out;  // 退出动画

    public MarqueeFamousTeacherOptionalViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<FamousTeacherOptional> datas) {
        // A null or empty list is ignored, so the previous entries keep flipping.
        if (Utils.isEmpty(datas)) {
            return;
        }
        this.datas = datas;
        start(inAnimResId, outAnimResId);
    }

    private void start(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        // Clearing all children means the createView call below finds no child to reuse and
        // inflates a fresh one.
        removeAllViews();
        clearAnimation();

        position = 0;
        addView(createView(datas.get(position)));

        // With a single entry no animations are set and flipping does not start, so that one view
        // stays static.
        if (datas.size() > 1) {
            setInAndOutAnimation(inAnimResId, outAnimResId);
            startFlipping();
        }
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Moves on to the next entry and wraps to the start; with three entries, index
                    // 2 goes to 3 and is reset to 0.
                    position++;
                    if (position >= datas.size()) {
                        position = 0;
                    }

                    View view = createView(datas.get(position));
                    // A recycled view already has this flipper as its parent and is only rebound;
                    // only a newly inflated view is added.
                    if (view.getParent() == null) {
                        addView(view);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private View createView(FamousTeacherOptional famousTeacherOptional) {
        // Reuses the child after the displayed one, modulo three, and inflates only when that slot
        // is empty. A view is added only after inflation and the slot index never exceeds 2, so
        // the flipper stops growing at three children.
        View itemView = getChildAt(((getDisplayedChild()+1)%3));
        if (itemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_famous_teacher_optional_a, null);
        }

        TextView tvNewOptional = (TextView) itemView.findViewById(R.id.tv_new_optional);
        ViewUtils.setVisibility(tvNewOptional, famousTeacherOptional.isNewOptional ? View.VISIBLE : View.GONE);
        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tvLatestValue = (TextView) itemView.findViewById(R.id.tv_latest_value);
        TextView tvProfitLossPercent = (TextView) itemView.findViewById(R.id.tv_profit_loss_percent);

        DataHelper.setText(tvName, famousTeacherOptional.stockName);
        // The reference price is the previous close, or the chosen price when the previous close
        // is 0.
        DataHelper.setValueNum(tvLatestValue, famousTeacherOptional.lastPrice, famousTeacherOptional.preClosePrice == 0 ? famousTeacherOptional.chosenPrice : famousTeacherOptional.preClosePrice, true);
        DataHelper.setRate(tvProfitLossPercent, Double.valueOf(famousTeacherOptional.range), 0, true);
        // The bound entry is kept as the view's tag, so whoever handles the view can read which
        // entry it shows.
        itemView.setTag(famousTeacherOptional);

        return itemView;
    }

    private void setInAndOutAnimation(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        setOutAnimation(outAnim);
    }

    public void updateView(StockQuote quote) {
        if (!ArrayUtils.isEmpty(datas)) {
            for (FamousTeacherOptional famousTeacherOptional : datas) {
                if (TextUtils.equals(quote.quoteId, famousTeacherOptional.stockCode)) {
                    famousTeacherOptional.lastPrice = quote.LsPri;
                    famousTeacherOptional.preClosePrice = quote.PreClPri;
                    // The range is measured against chosenPrice rather than the previous close;
                    // with chosenPrice 10 and LsPri 11, calculatePercentValue receives 1 and 10.
                    famousTeacherOptional.range = DataHelper.calculatePercentValue(quote.LsPri - famousTeacherOptional.chosenPrice, famousTeacherOptional.chosenPrice);
                    // Only the first entry whose stockCode equals the quote id is updated.
                    return;
                }
            }
        }
    }
}

/*
 * Shows a row of seven day cells for a sign-in streak, each cell an image above a date label.
 * Construction inflates the row layout into this view, binds the fourteen day views, and fills
 * them with dates counted from the current time, with no day signed. refreshData later overwrites
 * labels and images from a list of sign records, sending record i to cell i; it does not change
 * label colors. refreshData indexes the arrays that feedData builds during construction.
 */
package com.obnoria.signin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.SignBean;
import com.dx168.efsmobile.utils.DateUtil;
import com.obnoria.hzfinance.R;

import java.util.List;

public class SignInDayView extends LinearLayout{
    @BindView(R.id.iv_day1)
    ImageView ivDay1;
    @BindView(R.id.tv_day1)
    TextView tvDay1;
    @BindView(R.id.iv_day2)
    ImageView ivDay2;
    @BindView(R.id.tv_day2)
    TextView tvDay2;
    @BindView(R.id.iv_day3)
    ImageView ivDay3;
    @BindView(R.id.tv_day3)
    TextView tvDay3;
    @BindView(R.id.iv_day4)
    ImageView ivDay4;
    @BindView(R.id.tv_day4)
    TextView tvDay4;
    @BindView(R.id.iv_day5)
    ImageView ivDay5;
    @BindView(R.id.tv_day5)
    TextView tvDay5;
    @BindView(R.id.iv_day6)
    ImageView ivDay6;
    @BindView(R.id.tv_day6)
    TextView tvDay6;
    @BindView(R.id.iv_day7)
    ImageView ivDay7;
    @BindView(R.id.tv_day7)
    TextView tvDay7;

    /**
     * Cells in day order, index 0 for the first day; feedData builds these arrays and refreshData
     * reads them.
     */
    ImageView[] imageViews;
    TextView[] textViews;

    /**
     * Images for days not yet signed, in slot order; addImageView picks from this array by a
     * record's signScore, so a score of 3 gives drawables[2].
     */
    int[] drawables = new int[]{R.drawable.add1, R.drawable.add2, R.drawable.add3, R.drawable.add4, R.drawable.add5, R.drawable.add6, R.drawable.add7};

    /**
     * All three constructors call init, so the view is filled whether it is created in code or
     * inflated from XML.
     */
    public SignInDayView(Context context) {
        super(context);
        init(context);
    }

    public SignInDayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignInDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout as children of this LinearLayout, and
        // the view returned is this view itself, so binding searches inside it.
        View dayTask = inflater.inflate(R.layout.signin_day, this);
        ButterKnife.bind(this, dayTask);

        // Time zero means now, and zero signed days means every cell starts with its unsigned
        // image and a gray label.
        feedData(0,0);
    }

    private void feedData(long now, int signDays) {
        imageViews = new ImageView[]{
                ivDay1,
                ivDay2,
                ivDay3,
                ivDay4,
                ivDay5,
                ivDay6,
                ivDay7,
        };
        textViews = new TextView[]{
                tvDay1,
                tvDay2,
                tvDay3,
                tvDay4,
                tvDay5,
                tvDay6,
                tvDay7,
        };
        // A caller passing 0 gets the current clock, so the dates are relative to the moment the
        // row is built.
        if (now == 0){
            now = System.currentTimeMillis();
        }
        // Label k shows DateUtil.getCoinDate for now with offset k-1, so the offsets run from 0 to
        // 6; the text format depends on DateUtil.
        tvDay1.setText(DateUtil.getCoinDate(now, 0));
        tvDay2.setText(DateUtil.getCoinDate(now, 1));
        tvDay3.setText(DateUtil.getCoinDate(now, 2));
        tvDay4.setText(DateUtil.getCoinDate(now, 3));
        tvDay5.setText(DateUtil.getCoinDate(now, 4));
        tvDay6.setText(DateUtil.getCoinDate(now, 5));
        tvDay7.setText(DateUtil.getCoinDate(now, 6));
        // A cell counts as signed when its 1-based position is at most signDays; with signDays 3,
        // labels 1 to 3 are black and labels 4 to 7 are gray.
        tvDay1.setTextColor(signDays>=1 ? getResources().getColor(R.color.signin_black):getResources().getColor(R.color.signin_gray));
        tvDay2.setTextColor(signDays>=2 ? getResources().getColor(R.color.signin_black):getResources().getColor(R.color.signin_gray));
        tvDay3.setTextColor(signDays>=3 ? getResources().getColor(R.color.signin_black):getResources().getColor(R.color.signin_gray));
        tvDay4.setTextColor(signDays>=4 ? getResources().getColor(R.color.signin_black):getResources().getColor(R.color.signin_gray));
        tvDay5.setTextColor(signDays>=5 ? getResources().getColor(R.color.signin_black):getResources().getColor(R.color.signin_gray));
        tvDay6.setTextColor(signDays>=6 ? getResources().getColor(R.color.signin_black):getResources().getColor(R.color.signin_gray));
        tvDay7.setTextColor(signDays>=7 ? getResources().getColor(R.color.signin_black):getResources().getColor(R.color.signin_gray));

        // Uses the same threshold as the labels: signed cells show the signin image, and the
        // others show their own add drawable, in the order of the drawables array.
        ivDay1.setImageResource(signDays>=1 ? R.drawable.signin:R.drawable.add1);
        ivDay2.setImageResource(signDays>=2 ? R.drawable.signin:R.drawable.add2);
        ivDay3.setImageResource(signDays>=3 ? R.drawable.signin:R.drawable.add3);
        ivDay4.setImageResource(signDays>=4 ? R.drawable.signin:R.drawable.add4);
        ivDay5.setImageResource(signDays>=5 ? R.drawable.signin:R.drawable.add5);
        ivDay6.setImageResource(signDays>=6 ? R.drawable.signin:R.drawable.add6);
        ivDay7.setImageResource(signDays>=7 ? R.drawable.signin:R.drawable.add7);
    }

    /**
     * A null list changes nothing. A list longer than seven is cut to its first seven records, so
     * indexes stay within the cells. A shorter list updates only the leading cells and leaves the
     * rest as they were.
     */
    public void refreshData(List<SignBean.SignSingleBean> signList) {
        if (signList != null){
            if (signList.size() > 7) {
                signList = signList.subList(0,7);
            }
            for (int i = 0; i < signList.size(); i++) {
                textViews[i].setText(signList.get(i).signDate);
                addImageView(i, signList.get(i));
            }
        }
    }
    /**
     * A record with signStatus 1 shows the signed image whatever its score. Otherwise a score from
     * 1 to 7 picks drawables[score-1]; for example, 5 gives add5. Any other score leaves the
     * cell's current image in place.
     */
    private void addImageView(int position, SignBean.SignSingleBean coinBean) {
        if (1 == coinBean.signStatus) {
            imageViews[position].setImageResource(R.drawable.signin);
        } else if (1<=coinBean.signScore && coinBean.signScore<=7){
            imageViews[position].setImageResource(drawables[coinBean.signScore-1]);
        }
    }
}

/*
 * A collapsible group of warning rule rows. The header shows the group name and a
 * "(checked/total)" count, and addChildView appends WarningChildView rows, separated by dividers,
 * into the child container. totalCount grows by one for each added child. checkedCount follows
 * each child's switch through its CheckChangedListener, and the header text is refreshed after
 * every change. Tapping the header, or calling performGroupClick, shows or hides the rows and
 * swaps the arrow icon.
 */
package com.dx168.efsmobile.warning.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.warning.WarningItem;
import com.nortevio.tools.DensityUtil;
import com.dx168.efsmobile.R;

public class WarningGroupView extends LinearLayout {

    /**
     * Filled with checked then total; for example, one of three rows on gives "(1/3)".
     */
    public static final String COUNT_FORMAT = "(%d/%d)";

    @BindView(R.id.iv_handle)
    ImageView ivHandle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_child)
    LinearLayout llChild;
    @BindView(R.id.rl_group)
    RelativeLayout rlGroup;

    private int totalCount;
    private int checkedCount;


    public WarningGroupView(Context context, String groupName) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_warning_setting_group, this, true);
        ButterKnife.bind(this);

        initView(context, groupName);
    }

    private void initView(final Context context, String groupName) {
        totalCount = 0;
        checkedCount = 0;
        refreshCheckedStatus();
        tvName.setText(groupName);
        // Groups start expanded; until the first click, the arrow image comes from the layout.
        llChild.setVisibility(VISIBLE);

        rlGroup.setOnClickListener(v -> {
            // Only VISIBLE is treated as shown; INVISIBLE or GONE both switch to VISIBLE.
            int visible = llChild.getVisibility() == VISIBLE ? GONE : VISIBLE;
            llChild.setVisibility(visible);
            if (visible == VISIBLE) {
                ivHandle.setImageResource(R.drawable.ic_warning_arrow_up);
            } else {
                ivHandle.setImageResource(R.drawable.ic_warning_arrow_down);
            }
        });
    }

    /**
     * Children start unchecked and report only real switch changes after being added, so this
     * equals the number of rows whose switch is on.
     */
    public int getCheckedCount() {
        return checkedCount;
    }


    private void refreshCheckedStatus() {
        tvStatus.setText(String.format(COUNT_FORMAT, checkedCount, totalCount));
    }

    public void performGroupClick() {
        rlGroup.performClick();
    }

    public WarningChildView addChildView(WarningItem item, boolean isFirstItem, int decimalNum, boolean isDisabled) {
        // Each child after the first gets a 0.5dp divider above it, inset on the left by
        // warning_padding_h.
        if (!isFirstItem) {
            View divider = new View(getContext());
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.waring_child_divider_color));
            LinearLayout.LayoutParams dividerParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dp2px(getResources(), 0.5f));
            dividerParams.leftMargin = (int) getResources().getDimension(R.dimen.warning_padding_h);
            llChild.addView(divider, dividerParams);
        }
        WarningChildView childView = new WarningChildView(getContext(), item, decimalNum, isDisabled);
        // Relies on the child reporting only real state changes, so each on/off pair nets to zero.
        childView.setCheckedChangedlistener(checked -> {
            if (checked) {
                checkedCount++;
            } else {
                checkedCount--;
            }
            refreshCheckedStatus();
        });
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llChild.addView(childView, params);
        // Counted after the row is added, so the header reads "(0/2)" after a second unchecked
        // row.
        totalCount++;
        refreshCheckedStatus();
        return childView;
    }
}

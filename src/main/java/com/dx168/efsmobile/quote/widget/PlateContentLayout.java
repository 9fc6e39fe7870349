/*
 * Arranges up to nine PlateContentItem cells in a three-by-three grid, with entries 0–2 in row
 * one, 3–5 in row two and 6–8 in row three. Cells are created lazily and kept in a nine-slot
 * array, so later setContentData calls reuse them and only rebind their data. Within a row, each
 * cell after the first is preceded by a new one-pixel vertical separator. The horizontal divider
 * above rows two and three is made visible when that row's first cell is added. A click listener
 * set here reaches the cells only during the next setContentData call, so it must be set before
 * that call.
 */
package com.dx168.efsmobile.quote.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.nortevio.data.javabean.PlateRankBean;
import com.dx168.efsmobile.R;

import java.util.List;

public class PlateContentLayout extends LinearLayout {
    LinearLayout contentLl01;
     LinearLayout contentLl02;
    LinearLayout contentLl03;
    /**
     * Horizontal dividers above rows two and three; this class only ever makes them visible and
     * never hides them again.
     */
    View separatorHorizView_01;
    View separatorHorizView_02;

    /**
     * Indexed by entry position, so the list given to setContentData may hold at most nine
     * entries.
     */
    private PlateContentItem[] contentItems;
    private PlateContentItem.PlateItemClickListener plateItemClickListener;
    /**
     * Shared by every separator and cell. Separators are 1 px wide and fill the row's height.
     * Cells have zero width and weight 1, so the cells present in a row split the width left after
     * the separators equally.
     */
    private LinearLayout.LayoutParams lpSeparator;
    private LinearLayout.LayoutParams lpItem;


    public PlateContentLayout(Context context) {
        this(context, null);
    }

    public PlateContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.plate_content_custom, this);
        contentLl01 = (LinearLayout) view.findViewById(R.id.ll_content_01);
        contentLl02 = (LinearLayout) view.findViewById(R.id.ll_content_02);
        contentLl03 = (LinearLayout) view.findViewById(R.id.ll_content_03);
        separatorHorizView_01 = view.findViewById(R.id.separator_horiz_01);
        separatorHorizView_02 = view.findViewById(R.id.separator_horiz_02);

        ButterKnife.bind(this);

        init();
    }


    private void init() {
        contentItems = new PlateContentItem[9];
        lpSeparator = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        lpItem = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpItem.weight = 1;
    }

    /**
     * With nine entries the rows are left intact and every cell already sits in its row, so the
     * call only rebinds data; with fewer entries the rows are rebuilt. For example, with five
     * entries row one gets cells 0–2 with two separators, row two gets cells 3 and 4 with one
     * separator, row three stays empty and only the first divider is shown.
     */
    public void setContentData(List<PlateRankBean> datas) {
        // With fewer than nine entries all three rows are emptied, so their cells and
        // separators are added again below.
        if (datas.size() < 9) {
            contentLl01.removeAllViews();
            contentLl02.removeAllViews();
            contentLl03.removeAllViews();
        }


        for (int i = 0; i < datas.size(); i++) {
            PlateRankBean temp = datas.get(i);
            // A cell is built once per slot and kept, even across calls that clear the rows.
            if (contentItems[i] == null) {
                contentItems[i] = new PlateContentItem(getContext());
            }
            contentItems[i].setData(temp);
            contentItems[i].setLayoutParams(lpItem);
            // A null listener is not passed on, so cells keep whatever listener an earlier call
            // gave them.
            if (plateItemClickListener != null) {
                contentItems[i].setPlateItemClickListener(plateItemClickListener);
            }
            switch (i) {
                // Each case first checks indexOfChild. A cell still attached to its row is not
                // added again, which would throw because a view can have only one parent, and no
                // extra separator is created for it.
                case 0:
                    //////  line 01
                    if (-1 == contentLl01.indexOfChild(contentItems[i])) {
                        contentLl01.addView(contentItems[i]);
                    }
                    break;
                case 1:
                    if (-1 == contentLl01.indexOfChild(contentItems[i])) {
                        // The separator is added before its cell, so a full row reads cell, line,
                        // cell, line, cell.
                        View separatorV_01 = new View(getContext());
                        separatorV_01.setLayoutParams(lpSeparator);
                        separatorV_01.setBackgroundResource(R.color.gray_ef);

                        contentLl01.addView(separatorV_01);
                        contentLl01.addView(contentItems[i]);
                    }
                    break;
                case 2:
                    if (-1 == contentLl01.indexOfChild(contentItems[i])) {
                        View separatorV_02 = new View(getContext());
                        separatorV_02.setLayoutParams(lpSeparator);
                        separatorV_02.setBackgroundResource(R.color.gray_ef);

                        contentLl01.addView(separatorV_02);
                        contentLl01.addView(contentItems[i]);
                    }
                    break;
                case 3:
                    //////  line 02
                    if (-1 == contentLl02.indexOfChild(contentItems[i])) {
                        // The first cell of a row reveals the divider above it and needs no
                        // vertical separator.
                        separatorHorizView_01.setVisibility(VISIBLE);
                        contentLl02.addView(contentItems[i]);
                    }
                    break;
                case 4:
                    if (-1 == contentLl02.indexOfChild(contentItems[i])) {
                        View separatorV_03 = new View(getContext());
                        separatorV_03.setLayoutParams(lpSeparator);
                        separatorV_03.setBackgroundResource(R.color.gray_ef);

                        contentLl02.addView(separatorV_03);
                        contentLl02.addView(contentItems[i]);
                    }
                    break;
                case 5:
                    if (-1 == contentLl02.indexOfChild(contentItems[i])) {
                        View separatorV_04 = new View(getContext());
                        separatorV_04.setLayoutParams(lpSeparator);
                        separatorV_04.setBackgroundResource(R.color.gray_ef);

                        contentLl02.addView(separatorV_04);
                        contentLl02.addView(contentItems[i]);
                    }
                    break;
                case 6:
                    /////  line 03
                    if (-1 == contentLl03.indexOfChild(contentItems[i])) {
                        separatorHorizView_02.setVisibility(VISIBLE);
                        contentLl03.addView(contentItems[i]);
                    }
                    break;
                case 7:
                    if (-1 == contentLl03.indexOfChild(contentItems[i])) {
                        View separatorV_05 = new View(getContext());
                        separatorV_05.setLayoutParams(lpSeparator);
                        separatorV_05.setBackgroundResource(R.color.gray_ef);

                        contentLl03.addView(separatorV_05);
                        contentLl03.addView(contentItems[i]);
                    }
                    break;
                case 8:
                    if (-1 == contentLl03.indexOfChild(contentItems[i])) {
                        View separatorV_06 = new View(getContext());
                        separatorV_06.setLayoutParams(lpSeparator);
                        separatorV_06.setBackgroundResource(R.color.gray_ef);

                        contentLl03.addView(separatorV_06);
                        contentLl03.addView(contentItems[i]);
                    }
                    break;
            }


        }
    }

    public void setPlateItemClickListener(PlateContentItem.PlateItemClickListener plateItemClickListener) {
        this.plateItemClickListener = plateItemClickListener;
    }
}

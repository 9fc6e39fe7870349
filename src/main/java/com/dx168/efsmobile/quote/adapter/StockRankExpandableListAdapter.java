/*
 * Shows several stock rankings as groups of an animated expandable list. Each group is built from
 * a StockRankWrapper that carries a rank type and its list of StockRankBean rows. tagString, set
 * from outside, names the market ("cn", "hk" or "us") and steers most of the binding: the offset
 * of 0, 10 or 20 added to the group position to get a rank type, the price decimals, the code and
 * badge in child rows, and the market passed on when a row is opened. A group's "more" area opens
 * StockRankActivity for that ranking, and a child row opens StockDetailFrag. After each of these
 * taps, an analytics event is looked up by rank name in a lazily built map and sent.
 */
package com.dx168.efsmobile.quote.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.javabean.StockRankBean;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.activity.StockRankActivity;
import com.dx168.efsmobile.quote.entity.StockRankWrapper;
import com.dx168.efsmobile.quote.entity.TurnoverValueFormatter;
import com.dx168.efsmobile.quote.enums.HSRankType;
import com.dx168.efsmobile.quote.widget.AnimatedExpandableListView;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockRankExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context mContext;
    /**
     * Kept as passed in and read on every call, so the list order fixes the group positions that
     * are turned into rank types.
     */
    private List<StockRankWrapper> datas;
    private static final String TAG = StockRankExpandableListAdapter.class.getSimpleName();

    public StockRankExpandableListAdapter(Context context, List<StockRankWrapper> datas) {
        mContext = context;
        this.datas = datas;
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
    public synchronized View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_group_stockrank, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.groupNameTxt.setText(datas.get(groupPosition).getRankType().getName());

        // The arrow points down while the group is expanded and up while it is collapsed.
        if (isExpanded) {
            groupViewHolder.arrowIconImg.setImageResource(R.drawable.expand_arrow_down);
        } else {
            groupViewHolder.arrowIconImg.setImageResource(R.drawable.expand_arrow_up);
        }

        // Keeps the text from taking focus, which in a list row can stop the row itself from
        // receiving clicks.
        groupViewHolder.moreTxt.setFocusable(false);

        groupViewHolder.moreLayout.setClickable(true);



        // Maps the group position to a rank type by market; in "hk", the group at position 1 asks
        // for HSRankType.getFromType(11). When tagString matches no case, no rank_type extra is
        // put, and the tracking call below reads the default 0.
        groupViewHolder.moreLayout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, StockRankActivity.class);
            if (!TextUtils.isEmpty(tagString)) {
                switch (tagString) {
                    case "cn":
                        intent.putExtra("rank_type", HSRankType.getFromType(groupPosition).getType());
                        break;
                    case "hk":
                        intent.putExtra("rank_type", HSRankType.getFromType(10 + groupPosition).getType());
                        break;
                    case "us":
                        intent.putExtra("rank_type", HSRankType.getFromType(20 + groupPosition).getType());
                        break;
                }
            }
            mContext.startActivity(intent);
            // Reads the rank type back from the intent, so the tracked name matches the screen
            // just opened.
            morePoint(HSRankType.getFromType(intent.getIntExtra("rank_type", 0)).getName());
        });

        return convertView;
    }

    /**
     * Built on first use. The keys are rank names from HSRankType.getName(), and the values are
     * the event names for the "more" tap.
     */
    private Map<String, String> trackMorePoints;

    private void morePoint(String hsRankName) {
        if (trackMorePoints == null) {
            trackMorePoints = new HashMap<>();
            trackMorePoints.put("涨幅榜", "mket_increaseall");
            trackMorePoints.put("跌幅榜", "mket_decreaseall");
            trackMorePoints.put("快速涨幅榜", "mket_fastincreaseall");
            trackMorePoints.put("换手率榜", "mket_turnoverall");
            trackMorePoints.put("振幅榜", "mket_amplitudeall");
            trackMorePoints.put("量比榜", "mket_qrall");
            trackMorePoints.put("成交额榜", "mket_tradingvolumeall");
        }
        // A name missing from the map sends no event.
        if (!TextUtils.isEmpty(trackMorePoints.get(hsRankName))) {
            SensorsAnalyticsData.track(mContext, trackMorePoints.get(hsRankName));
        }
    }

    /**
     * Uses the same keys as trackMorePoints, but these events are for opening a single stock from
     * a child row.
     */
    private Map<String, String> trackItemPoints;

    private void itemPoint(String hsRankName) {
        if (trackItemPoints == null) {
            trackItemPoints = new HashMap<>();
            trackItemPoints.put("涨幅榜", "mket_increase");
            trackItemPoints.put("跌幅榜", "mket_decrease");
            trackItemPoints.put("快速涨幅榜", "mket_fastincrease");
            trackItemPoints.put("换手率榜", "mket_turnover");
            trackItemPoints.put("振幅榜", "mket_amplitude");
            trackItemPoints.put("量比榜", "mket_qr");
            trackItemPoints.put("成交额榜", "mket_tradingvolume");
        }
        if (!TextUtils.isEmpty(trackItemPoints.get(hsRankName))) {
            SensorsAnalyticsData.track(mContext, trackItemPoints.get(hsRankName));
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException when either position is out of range.
        return datas.get(groupPosition).getRankBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The ids are plain positions, which shift when the data changes, so they are reported as
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }






    @Override
    public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expand_list_item_child_stockrank, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The column title uses the group position with no market offset, unlike the handleRate
        // calls below.
        childViewHolder.percentTip.setText(HSRankType.getFromType(groupPosition).getColumnName());

        final StockRankBean dataTmp = datas.get(groupPosition).getRankBeanList().get(childPosition);
        // Set on each bind so that the captured bean is the one this recycled row now shows.
        // Opening the detail screen passes tagString as the market along with the raw stock id and
        // name.
        childViewHolder.rootLl.setOnClickListener(v -> {
            NavHelper.launchFrag(mContext, StockDetailFrag.class.getName(), NavHelper.obtainArg("详情", "STOCK_MARKET", tagString, "STOCK_CODE", dataTmp.getStockId(), "STOCK_NAME", dataTmp.getStockName()));
            itemPoint(HSRankType.getFromType(groupPosition).getName());
        });

        childViewHolder.chnNameTxt.setText(dataTmp.getStockName());

        // handlePrice, called next, replaces this raw text with a formatted price.
        childViewHolder.lsPriTxt.setText(dataTmp.getLsPri() + "");


        handlePrice(childViewHolder, dataTmp.getLsPri(), dataTmp.getLsPri() - dataTmp.getPreClPri());

        // Only "cn" rows read the code prefix. "sz" and "sh" codes show a badge and the stripped
        // code; other codes hide the badge and are shown as they are.
        if ("cn".equals(tagString)) {
            if (!TextUtils.isEmpty(dataTmp.getStockId())) {
                if (dataTmp.getStockId().startsWith("sz")) {
                    childViewHolder.instTxt.setText(QuoteUtil.getStockCodeWithouPre(dataTmp.getStockId()));
                    childViewHolder.typeIv.setVisibility(View.VISIBLE);
                    childViewHolder.typeIv.setText("SZ");
                } else if (dataTmp.getStockId().startsWith("sh")) {
                    childViewHolder.instTxt.setText(QuoteUtil.getStockCodeWithouPre(dataTmp.getStockId()));
                    childViewHolder.typeIv.setVisibility(View.VISIBLE);
                    childViewHolder.typeIv.setText("SH");
                } else {
                    childViewHolder.typeIv.setVisibility(View.GONE);
                    childViewHolder.instTxt.setText(dataTmp.getStockId());
                }
            } else {
                childViewHolder.instTxt.setText(dataTmp.getStockId());
            }
            handleRate(childViewHolder, dataTmp.getRate(), HSRankType.getFromType(groupPosition));
        } else if ("hk".equals(tagString)) {
            // HK rows strip the prefix from non-empty codes, while US rows show the code
            // unchanged.
            childViewHolder.typeIv.setText("HK");
            if (!TextUtils.isEmpty(dataTmp.getStockId())) {
                childViewHolder.instTxt.setText(QuoteUtil.getStockCodeWithouPre(dataTmp.getStockId()));
            } else {
                childViewHolder.instTxt.setText(dataTmp.getStockId());
            }
            handleRate(childViewHolder, dataTmp.getRate(), HSRankType.getFromType(10 + groupPosition));
        } else if ("us".equals(tagString)) {
            childViewHolder.typeIv.setText("US");
            childViewHolder.instTxt.setText(dataTmp.getStockId());
            handleRate(childViewHolder, dataTmp.getRate(), HSRankType.getFromType(20 + groupPosition));
        }

        if (childPosition == 0) {
            childViewHolder.headerTxt.setVisibility(View.GONE);
        } else {
            childViewHolder.headerTxt.setVisibility(View.GONE);
        }

        // The margin view appears only under the last row of a group, which spaces the groups
        // apart.
        if (isLastChild) {
            childViewHolder.marginTxt.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.marginTxt.setVisibility(View.GONE);
        }

        return convertView;
    }



    @Override
    public int getRealChildrenCount(int groupPosition) {
        return datas.get(groupPosition).getRankBeanList().size();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Two decimals for "cn", and three for any other value of tagString, including null.
     */
    private void handlePrice(ChildViewHolder viewHolder, float lsPrice, float change) {
        if ("cn".equals(tagString)) {
            viewHolder.lsPriTxt.setText(QuoteUtil.format(lsPrice, 2));
        } else {
            viewHolder.lsPriTxt.setText(QuoteUtil.format(lsPrice, 3));
        }
    }

    /**
     * 设置排行数值及颜色
     */
    private void handleRate(ChildViewHolder viewHolder, float plateRateOrigin, HSRankType mRankType) {
        // Going through the float's decimal string avoids widening noise: 0.1f cast straight to
        // double becomes 0.10000000149011612, but parsed from "0.1" it stays 0.1.
        int rateBgRes;
        Double plateRate;
        StringBuilder builder = new StringBuilder();
        builder.append(plateRateOrigin);
        String num = builder.toString();
        plateRate = Double.parseDouble(num);

        // The colors are opaque ARGB literals chosen by sign: one for positive, one for negative
        // and 0xFF333333 for zero.
        if (plateRate > 0) {
            rateBgRes = 0xFFE94B42;
        } else if (plateRate < 0) {
            rateBgRes = 0xFF50B13F;
        } else {
            rateBgRes = 0xFF333333;
        }

        // Only the signed-percentage types use the sign color. HANDOFF, SHAKE, RATIO and TURNOVER
        // force black_333333, and types not listed leave the view unchanged.
        switch (mRankType) {
            case RISE:
            case FALL:
            case FASTRISE:
            case USNYSE:
            case USAMEX:
            case USNASDAQ:
            case HKRISE:
            case HKFALL:
                // For example, a rate of -0.0125 is passed as -1.25 with scale 2.
                viewHolder.rangeTxt.setText(QuoteUtil.formatPercentWithSymbol(plateRate * 100, 2));
                viewHolder.rangeTxt.setTextColor(rateBgRes);

                break;
            case HANDOFF:
            case SHAKE:
                viewHolder.rangeTxt.setText(QuoteUtil.formatPercent(plateRate * 100, 2));
                viewHolder.rangeTxt.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                break;
            case RATIO:
                viewHolder.rangeTxt.setText(QuoteUtil.format(plateRate, 2));
                viewHolder.rangeTxt.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                break;
            case TURNOVER:
                TurnoverValueFormatter formatter = new TurnoverValueFormatter();
                // TURNOVER formats the original float, not the double built from its string.
                viewHolder.rangeTxt.setText(formatter.getFormattedValue(plateRateOrigin, null, null));
                viewHolder.rangeTxt.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                break;
        }
    }

    public String getTagString() {
        return tagString;
    }

    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

    /**
     * Market key read by both binders and both click handlers; it stays null until setTagString is
     * called.
     */
    private String tagString;

    /**
     * Holds a child row's views, looked up once for each inflated row and kept in the view tag.
     */
    class ChildViewHolder {

        ViewGroup rootLl;

        TextView percentTip;

        TextView chnNameTxt;

        TextView instTxt;

        TextView lsPriTxt;

        TextView rangeTxt;

        TextView marginTxt;

        ViewGroup headerTxt;

        TextView typeIv;

        ChildViewHolder(View v) {
            rootLl = (ViewGroup) v.findViewById(R.id.ll_root);
            percentTip = (TextView) v.findViewById(R.id.percent_tip);
            chnNameTxt = (TextView) v.findViewById(R.id.tv_ch_name);
            instTxt = (TextView) v.findViewById(R.id.tv_inst);
            lsPriTxt = (TextView) v.findViewById(R.id.tv_price);
            rangeTxt = (TextView) v.findViewById(R.id.tv_range);
            marginTxt = (TextView) v.findViewById(R.id.tv_margin);
            headerTxt = (ViewGroup) v.findViewById(R.id.header);
            typeIv = (TextView) v.findViewById(R.id.tv_type);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the group header's views; moreLayout receives the click that opens the full ranking.
     */
    public static class GroupViewHolder {
        public ImageView arrowIconImg;

        public TextView moreTxt;

        public TextView groupNameTxt;

        public LinearLayout moreLayout;

        GroupViewHolder(View v) {
            arrowIconImg = (ImageView) v.findViewById(R.id.img_arrow);
            moreTxt = (TextView) v.findViewById(R.id.tv_more);
            groupNameTxt = (TextView) v.findViewById(R.id.tv_group_name);
            moreLayout = (LinearLayout) v.findViewById(R.id.ll_more);
            ButterKnife.bind(this, v);
        }
    }

}

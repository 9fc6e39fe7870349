/*
 * Backs a drag-to-sort list of chart index names, where the first mUnDragableSize rows are fixed
 * and the rest show a drag handle. The adapter edits the list it was given in place through remove
 * and insert, and getDragableList copies out the movable tail. getView labels each row and shows a
 * gear only for names in VIS_ARR. Gear clicks go to the ConfigClickListener set with
 * setCheckableListener.
 */
package com.nortevio.chart.stock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.stock.R;

import java.util.Arrays;
import java.util.List;

public class StockDragSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mItems;
    /**
     * Count of leading rows that cannot be dragged; those rows never reuse a recycled view.
     */
    private int mUnDragableSize;
    private ConfigClickListener mListener;

    // 隐藏图表的list
    private String[] INVIS_ARR = new String[]{"BIAS", "VOLUME"};
    // 显示图表的list
    private String[] VIS_ARR = new String[]{"MA", "BOLL", "MACD", "KDJ", "RSI"};

    public StockDragSortAdapter(Context context, List<String> list, int unDragableSize) {
        mContext = context;
        // The caller's list object itself is kept, so remove and insert change it as well.
        mItems = list;
        mUnDragableSize = unDragableSize;
    }

    /**
     * which must lie within the list bounds, or the List throws IndexOutOfBoundsException.
     */
    public void remove(int which) {
        mItems.remove(which);
        notifyDataSetChanged();
    }

    public void insert(String item, int which) {
        mItems.add(which, item);
        notifyDataSetChanged();
    }

    public String[] getDragableList() {
        String[] list;
        // With items [VOLUME, MA, MACD] and one fixed row, this returns {"MA", "MACD"}; with no
        // more items than fixed rows it returns an empty array.
        if (mItems.size() <= mUnDragableSize) {
            list = new String[]{};
        } else {
            List<String> subList = mItems.subList(mUnDragableSize, mItems.size());
            list = subList.toArray(new String[subList.size()]);
        }
        return list;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes after an insert or remove.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = mItems.get(position);
        DragViewHolder dragViewHolder;
        // Only movable rows reuse convertView; fixed rows always inflate a fresh view, and the tag
        // set below is what the reuse branch reads back.
        if (convertView != null && position >= mUnDragableSize) {
            dragViewHolder = (DragViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drag_sort, null);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dragViewHolder = new DragViewHolder(convertView);
            convertView.setTag(dragViewHolder);
        }
        // The listener is set on every bind and reads mListener at click time, so
        // setCheckableListener must have been called before a gear is tapped.
        ViewUtils.setOnClickListener(dragViewHolder.ivConfig,
                v -> mListener.onConfigClick(getItem(position))); // 点击齿轮

        if (position < mUnDragableSize) {
            dragViewHolder.llDrag.setVisibility(View.GONE);
            dragViewHolder.spEmpty.setVisibility(View.VISIBLE);
        } else {
            dragViewHolder.llDrag.setVisibility(View.VISIBLE);
            dragViewHolder.spEmpty.setVisibility(View.GONE);
        }

        // 中文赋值
        if (TextUtils.equals("VOLUME", item)) {
            dragViewHolder.tvName.setText("成交量");
        }else if(Arrays.asList(VIS_ARR).contains(item) || Arrays.asList(INVIS_ARR).contains(item)) {
            dragViewHolder.tvName.setText(item);
        }

        // 显示齿轮
        if (Arrays.asList(VIS_ARR).contains(item)) {
            dragViewHolder.ivConfig.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, still reserves the gear's space in the row.
            dragViewHolder.ivConfig.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static
    class DragViewHolder {
        TextView tvName;
        ImageView ivConfig;
        LinearLayout llDrag;
        Space spEmpty;

        public DragViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            ivConfig = view.findViewById(R.id.iv_config);
            llDrag = view.findViewById(R.id.ll_drag);
            spEmpty = view.findViewById(R.id.sp_empty);
        }
    }

    public void setCheckableListener(ConfigClickListener listener) {
        mListener = listener;
    }

    public interface ConfigClickListener {
        void onConfigClick(String item);
    }
}

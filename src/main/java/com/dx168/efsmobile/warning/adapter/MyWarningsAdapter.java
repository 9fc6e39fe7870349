/*
 * Shows a list of QueryWarningResult rows. Each row has a quote view set to the warning's category
 * and one MyWarningStatusView child for every configured setting whose value in the result is
 * non-zero. When a row has more than three children, the extra ones fold behind an arrow toggle.
 * Delete and edit taps go to a FunctionClickedListener along with the row's result, which
 * onBindViewHolder stores as the item view's tag. Every quote view is also kept in quoteViewList,
 * so setData and clearData can call initialize on all of them before the list redraws.
 */
package com.dx168.efsmobile.warning.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.warning.QueryWarningResult;
import com.nortevio.data.warning.WarningItem;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.warning.WarningSettingsFactory;
import com.dx168.efsmobile.warning.widget.MyWarningStatusView;
import com.dx168.efsmobile.warning.widget.WarningQuoteView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyWarningsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter holds its own list: setData and clearData change its contents but never replace
     * it.
     */
    private List<QueryWarningResult> warningList = new ArrayList<>();
    private FunctionClickedListener functionClickedListener;
    /**
     * Holds every quote view that has been created or bound since the last reset; unSubscribeQuote
     * empties it.
     */
    private List<WarningQuoteView> quoteViewList = new ArrayList<>();
    /**
     * Loaded once in the constructor. Its order sets the order of the child rows in every item.
     */
    private List<WarningItem> allSettingItems;

    public MyWarningsAdapter(Context context) {
        this.context = context;
        allSettingItems = WarningSettingsFactory.getSettings(null);
    }

    /**
     * datas must not be null, because ArrayList.addAll throws on null. The quote views are reset
     * before the notify call, and the rebinding that follows adds them back to the list.
     */
    public void setData(List<QueryWarningResult> datas) {
        warningList.clear();
        warningList.addAll(datas);
        unSubscribeQuote();
        notifyDataSetChanged();
    }

    /**
     * 删除方法，被调用的时候，会更改数据信息
     * 此时会将被删除的item删除
     */
    public int removeItem(int position) {
        // position must be a valid index, or remove throws IndexOutOfBoundsException. The method
        // returns the number of rows left, so removing one of 3 returns 2, and a caller can check
        // for 0.
        warningList.remove(position);
        notifyItemRemoved(position);
        return warningList.size();
    }

    public void clearData() {
        warningList.clear();
        unSubscribeQuote();
        notifyDataSetChanged();
    }

    /**
     * Calls initialize on each tracked quote view and then forgets them all. Views are added back
     * as they are created or bound again.
     */
    public void unSubscribeQuote() {
        for(WarningQuoteView warningQuoteView : quoteViewList) {
            warningQuoteView.initialize();
        }
        quoteViewList.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_my_warning, parent, false);
        WarningViewHolder warningVH = new WarningViewHolder(view);
        //将当前 view 加入到 quoteViewList 集合里，之后统一进行重置
        quoteViewList.add(warningVH.quoteView);
        warningVH.tvDelete.setOnClickListener(v -> {
            if (functionClickedListener != null) {
                // The tag is set at the end of onBindViewHolder, so the tap acts on whichever
                // result the recycled holder currently shows.
                QueryWarningResult warningResult = (QueryWarningResult) warningVH.itemView.getTag();
                // The layout position is passed as the index, which matches the index that
                // removeItem expects.
                functionClickedListener.onDeleteClicked(warningResult, warningVH.getLayoutPosition());
            }
        });
        warningVH.tvEdit.setOnClickListener(v -> {
            if (functionClickedListener != null) {
                QueryWarningResult warningResult = (QueryWarningResult) warningVH.itemView.getTag();
                functionClickedListener.onEditClicked(warningResult);
            }
        });
        //展开收起按钮
        warningVH.ivExpand.setOnClickListener(v -> {
            LinearLayout linearLayout = warningVH.llChildContainer;
            if(linearLayout.getChildCount() > 3) {//只有超过3个时, 展开按钮才生效
                if(linearLayout.getChildAt(linearLayout.getChildCount() - 1).getVisibility() == View.VISIBLE) {//如果已经展开显示额外控件,则该点击事件则是想要收起其余控件
                    setExtraWarningItemsVisibility(linearLayout, warningVH.ivExpand, View.GONE);
                } else {                                                                                      //如果是收起状态,则该点击事件想要的是展开其余控件
                    setExtraWarningItemsVisibility(linearLayout, warningVH.ivExpand, View.VISIBLE);
                }
            }
        });
        return warningVH;
    }

    /**
     * 设置其余控件的显示与否
     */
    private void setExtraWarningItemsVisibility(LinearLayout linearLayout, ImageView ivExpand, int visibility) {
        // Children from index 3 on are the extra rows, and the first three are never hidden here.
        // With 5 children, only indexes 3 and 4 change. The arrow shows up when the extras are
        // visible and down when they are hidden. Because the arrow is set inside the loop, it
        // changes only when at least one extra child exists.
        for(int i = 3; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setVisibility(visibility);
            ivExpand.setImageResource(visibility == View.VISIBLE ? R.drawable.ic_warning_arrow_up :
                    R.drawable.ic_warning_arrow_down);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QueryWarningResult warningResult = warningList.get(position);
        WarningViewHolder vh = (WarningViewHolder) holder;
        // A recycled holder may still show another row, so its quote view is reset here and its
        // children are removed before new ones are added.
        vh.quoteView.initialize();
        // The contains check prevents duplicates. A holder created before a reset is registered
        // again here when it is bound.
        if (!quoteViewList.contains(vh.quoteView)) {
            quoteViewList.add(vh.quoteView);
        }
        if (warningResult.category != null) {
            vh.quoteView.setCategory(warningResult.category);
        }
        vh.llChildContainer.removeAllViews();

        Gson j2mGson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        Gson gson = new Gson();
        // Turns the result into a map by writing it to JSON and reading it back, so the keys are
        // the JSON field names that requestParam is matched against. Gson reads untyped numbers as
        // Double, so a value of 5 becomes "5.0".
        Map<String, Object> valueMap = j2mGson.fromJson(gson.toJson(warningResult), new TypeToken<Map>() {}.getType());
        //构造子项
        for (WarningItem warningItem : allSettingItems) {
            //添加到view中
            String param = warningItem.requestParam;
            if (valueMap.containsKey(param)) {
                // Only numeric, non-zero values make a child: "0.0" is skipped and "12.5" adds a
                // row. A setting whose key is missing from the result is skipped before this
                // point.
                String valueStr = valueMap.get(param) + "";
                if (!TextUtils.isEmpty(valueStr) && Float.valueOf(valueStr) != 0) {
                    // The number of decimal places comes from the category, with 2 as the default
                    // when the result has no category.
                    MyWarningStatusView myWarningStatusView = new MyWarningStatusView(context, warningItem, valueStr, warningResult.category != null ? warningResult.category.decimalNum : 2);
                    vh.llChildContainer.addView(myWarningStatusView);
                }
            }
        }
        //超过3个子项时默认收起其余控件并显示展开按钮
        if(vh.llChildContainer.getChildCount() > 3) {
            // Every new bind starts collapsed, even if this holder was expanded while showing a
            // different row.
            setExtraWarningItemsVisibility(vh.llChildContainer, vh.ivExpand, View.GONE);
            vh.ivExpand.setVisibility(View.VISIBLE);
        } else {
            vh.ivExpand.setVisibility(View.GONE);
        }
        // The tag is set last, after the row is fully built. It is what the click handlers read.
        vh.itemView.setTag(warningResult);
    }

    @Override
    public int getItemCount() {
        return warningList.size();
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so they are ready before
     * onCreateViewHolder adds listeners.
     */
    class WarningViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.quote_view)
        WarningQuoteView quoteView;
        @BindView(R.id.ll_child_container)
        LinearLayout llChildContainer;
        @BindView(R.id.iv_expand)
        ImageView ivExpand;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_edit)
        TextView tvEdit;

        public WarningViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setFunctionClickedListener(FunctionClickedListener functionClickedListener) {
        this.functionClickedListener = functionClickedListener;
    }

    /**
     * onDeleteClicked gets the row's layout position as well as its result. onEditClicked gets
     * only the result.
     */
    public interface FunctionClickedListener {
        void onDeleteClicked(QueryWarningResult warningResult, int index);
        void onEditClicked(QueryWarningResult warningResult);
    }
}

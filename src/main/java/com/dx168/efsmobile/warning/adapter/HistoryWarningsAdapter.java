/*
 * Shows a list of triggered HistoryWarning records in a RecyclerView, one item_warning_history row
 * each. Callers fill the list with setData, addData or clearData. Each bind runs
 * WarningUtil.formatHistoryWarning on the record and copies its FormatInfo strings into the row,
 * hiding the content value and the two info rows when their text is empty. The bound record is
 * stored as the row's tag so the detail button can hand it to a DetailClickedListener set by the
 * caller.
 */
package com.dx168.efsmobile.warning.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.warning.HistoryWarning;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.warning.WarningUtil;
import com.dx168.efsmobile.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryWarningsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter keeps its own list: setData and addData copy items out of the caller's list
     * rather than holding on to that list.
     */
    private List<HistoryWarning> warningList = new ArrayList<>();

    public HistoryWarningsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all items and redraws the whole list.
     */
    public void setData(List<HistoryWarning> datas) {
        warningList.clear();
        warningList.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<HistoryWarning> datas) {
        warningList.addAll(datas);
        // The inserted range starts at the old size: 20 rows plus 10 new ones gives
        // notifyItemRangeInserted(20, 10).
        notifyItemRangeInserted(warningList.size() - datas.size(), datas.size());
    }

    public void clearData() {
        warningList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_warning_history, parent, false);
        final HistoryViewHolder warningVH = new HistoryViewHolder(view);
        // The listener is attached once per holder and reads the record from the tag at click
        // time, so after recycling it reports whichever record was bound last. If no listener is
        // set, the click does nothing.
        warningVH.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailClickedListener != null) {
                    HistoryWarning warningResult = (HistoryWarning) warningVH.itemView.getTag();
                    detailClickedListener.onDetailClicked(warningResult);
                }
            }
        });
        return warningVH;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryWarning result = warningList.get(position);

        // Formatting runs on every bind rather than once on load, so relative times such as today
        // or yesterday are recomputed whenever a row is bound again.
        WarningUtil.formatHistoryWarning(result);

        HistoryViewHolder vh = (HistoryViewHolder) holder;
        vh.tvTransformTime.setText(result.formatInfo.transformTime);
        vh.tvInstName.setText(result.instName);
        vh.tvInstCode.setText("(" + result.inst + ")");
        vh.tvContent.setText(result.formatInfo.content);
        // Each optional view is set explicitly to visible or hidden, because a recycled holder
        // keeps the visibility left by its previous record.
        if (TextUtils.isEmpty(result.formatInfo.contentValue)) {
            vh.tvContentValue.setVisibility(View.GONE);
        } else {
            vh.tvContentValue.setVisibility(View.VISIBLE);
            vh.tvContentValue.setText(result.formatInfo.contentValue);
        }

        if (TextUtils.isEmpty(result.formatInfo.info1)) {
            vh.llInfo1.setVisibility(View.GONE);
        } else {
            vh.llInfo1.setVisibility(View.VISIBLE);
            vh.tvInfo1.setText(result.formatInfo.info1);
            vh.tvValue1.setText(result.formatInfo.value1);
        }

        if (TextUtils.isEmpty(result.formatInfo.info2)) {
            vh.llInfo2.setVisibility(View.GONE);
        } else {
            vh.llInfo2.setVisibility(View.VISIBLE);
            vh.tvInfo2.setText(result.formatInfo.info2);
            vh.tvValue2.setText(result.formatInfo.value2);
        }

        vh.tvFormatTime.setText(result.formatInfo.formatTime);

        // The tag must be set here so the detail click in onCreateViewHolder can find the record.
        vh.itemView.setTag(result);
    }

    @Override
    public int getItemCount() {
        return warningList.size();
    }

    /**
     * Optional; it may be set or replaced at any time and is read fresh on each click.
     */
    private DetailClickedListener detailClickedListener;

    public void setDetailClickedListener(DetailClickedListener listener) {
        this.detailClickedListener = listener;
    }

    public interface DetailClickedListener {
        void onDetailClicked(HistoryWarning historyWarning);
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_transform_time)
        TextView tvTransformTime;
        @BindView(R.id.tv_inst_name)
        TextView tvInstName;
        @BindView(R.id.tv_inst_code)
        FontTextView tvInstCode;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_content_value)
        FontTextView tvContentValue;
        @BindView(R.id.tv_info1)
        TextView tvInfo1;
        @BindView(R.id.tv_value1)
        FontTextView tvValue1;
        @BindView(R.id.tv_info2)
        TextView tvInfo2;
        @BindView(R.id.tv_value2)
        FontTextView tvValue2;
        @BindView(R.id.tv_format_time)
        TextView tvFormatTime;
        @BindView(R.id.tv_detail)
        TextView tvDetail;
        @BindView(R.id.ll_info1)
        LinearLayout llInfo1;
        @BindView(R.id.ll_info2)
        LinearLayout llInfo2;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}

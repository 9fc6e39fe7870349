/*
 * Shows a time-ordered feed of short news items in a RecyclerView, one row per TwentyFourHourData.
 * Each row shows the item's text, its time of day, and a month/day header that appears only where
 * the day changes from the row above. The list can be replaced, appended to at the end or added to
 * at the front. Rows read the shared list at bind time, so the header check compares each row with
 * whatever item currently sits above it. Tapping a row's text toggles it between three lines and
 * unlimited lines.
 */
package com.dx168.efsmobile.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.TwentyFourHourData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewsExpressAdapter extends RecyclerView.Adapter<NewsExpressAdapter.NewsExpressViewHolder> {
    private static final String TAG = "NewsExpressAdapter";

    private Context context;
    /**
     * Backing list read by every method; it starts empty and setDatas may replace it wholesale.
     */
    private List<TwentyFourHourData> datas;

    public NewsExpressAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Swaps in the caller's list itself and sends no change notification, so the view updates only
     * after a later notify or rebind.
     */
    public void setDatas(List<TwentyFourHourData> datas) {
        this.datas = datas;
    }

    public void addData(List<TwentyFourHourData> data) {
        datas.addAll(data);
        // Start is computed after addAll so that it points at the first appended item: with 10
        // items and 4 appended, size is 14 and the insert range is 10 to 13.
        int start = datas.size() - data.size();
        int count = data.size();
        notifyItemRangeInserted(start, count);
    }

    public void clearData(List<TwentyFourHourData> datas) {
        datas.clear();
        notifyDataSetChanged();
    }

    public void refresh(List<TwentyFourHourData> data) {
        // Inserts at index 0 so new items appear above the existing ones; a full data-set change
        // is signalled because every existing position shifts.
        datas.addAll(0, data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NewsExpressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_express, parent, false);
        NewsExpressViewHolder holder = new NewsExpressViewHolder(view);
        // The listener is attached once per holder at creation and reads the holder's own view, so
        // it keeps working when the holder is recycled for other rows.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between collapsed (exactly 3 lines) and expanded (no limit); any other
                // current limit collapses the text to 3 lines.
                holder.contentText.setMaxLines(holder.contentText.getMaxLines() == 3 ? Integer.MAX_VALUE : 3);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsExpressViewHolder holder, int position) {
        final TwentyFourHourData data = datas.get(position);
        holder.contentText.setText(data.getContent());

        // The divider above the row is hidden only for the first row.
        if (position == 0) {
            holder.firstView.setVisibility(View.GONE);
        } else {
            holder.firstView.setVisibility(View.VISIBLE);
        }

        // An unparseable timestamp yields 0, so such a row shows the time and date of epoch
        // millisecond 0 in the device's zone.
        long time = timeStringToLong(data.getCreatedTime());
        holder.time.setText(DateUtil.millis2String(time, "HH:mm:ss"));
        int month = DateUtil.monthOfYear(time);
        holder.month.setText(month + "月");
        int date = DateUtil.dayOfMonth(time);
        // Zero-pads single-digit days: 5 becomes "05", while 12 stays "12".
        holder.date.setText(date >= 10 ? date + "" : "0" + date);

        // Row 0 always shows the date header. Later rows show it only when the day differs from
        // the previous row's day.
        if (datas != null && position == 0) {
            holder.dateContainer.setVisibility(View.VISIBLE);
        } else if (datas != null && (position - 1) >= 0 &&
                !DateUtil.isSameDay(time, timeStringToLong(datas.get(position - 1).getCreatedTime()))) {
            holder.dateContainer.setVisibility(View.VISIBLE);
        } else {
            holder.dateContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public TwentyFourHourData getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position throws, as
        // List.get does.
        return datas == null ? null : datas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    /**
     * 服务端返回的是标准时间字符串，例：Wed, 24 Apr 2019 00:52:26 GMT
     */
    private long timeStringToLong(String time) {
        try {
            // A new format is built on each call with an English locale, so day and month names
            // parse whatever the device language is. The zone comes from the trailing zone text,
            // such as GMT.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Row views, filled by the binding class in the constructor and read by onCreateViewHolder and
     * onBindViewHolder.
     */
    public class NewsExpressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_express_content)
        TextView contentText;
        @BindView(R.id.tv_news_express_date)
        TextView date;
        @BindView(R.id.tv_news_express_month)
        TextView month;
        @BindView(R.id.view_time)
        TextView time;
        @BindView(R.id.news_express_date)
        LinearLayout dateContainer;
        @BindView(R.id.v_firstDivider)
        View firstView;

        public NewsExpressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

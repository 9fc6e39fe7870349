/*
 * Shows question items in a list that grows one page at a time. add appends a page and redraws
 * everything, clear empties the list for a reload, and getLastItem gives the last loaded item for
 * the next request. Every row shows the question, the ask time and one status word. That word
 * comes from the answered flag set at construction, so all rows of one adapter share it.
 */
package com.dx168.efsmobile.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.data.QuestionInfo;
import com.dx168.efsmobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's questions to the teachers, pages appended in order; the answered list also shows the
 * teacher's answer.
 */
public class MyQuestionsAdapter extends RecyclerView.Adapter<MyQuestionsAdapter.ViewHolder> {

    private final Context context;
    /**
     * Fixed per adapter, so one instance serves either the answered or the pending list, never
     * both.
     */
    private final boolean answered;
    private final List<QuestionInfo.DataBean> datas = new ArrayList<>();
    /**
     * One formatter per adapter, giving month-day hour:minute with no year; askTime is passed
     * straight to format, so it is taken as epoch milliseconds.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public MyQuestionsAdapter(Context context, boolean answered) {
        this.context = context;
        this.answered = answered;
    }

    /**
     * A null page is ignored and causes no redraw; any other list, even an empty one, is appended
     * and triggers notifyDataSetChanged.
     */
    public void add(List<QuestionInfo.DataBean> data) {
        if (data != null) {
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Null while the list is empty; its id asks for the next page.
     */
    public QuestionInfo.DataBean getLastItem() {
        return datas.isEmpty() ? null : datas.get(datas.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuestionInfo.DataBean item = datas.get(position);
        holder.tvQuestion.setText(item.question);
        // A time of 0 or less counts as unknown and leaves the field blank instead of printing the
        // epoch.
        holder.tvTime.setText(item.askTime > 0 ? dateFormat.format(item.askTime) : "");
        // Visibility and text are both set on every bind, so a recycled holder never keeps the
        // previous row's answer.
        holder.tvAnswer.setVisibility(answered && !TextUtils.isEmpty(item.answer) ? View.VISIBLE : View.GONE);
        // With a teacher name the line reads the name, a full-width colon, then the answer;
        // without one, only the answer.
        holder.tvAnswer.setText(TextUtils.isEmpty(item.teacherName) ? item.answer
                : item.teacherName + "：" + item.answer);
        holder.tvStatus.setText(answered ? "已回答" : "待回答");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        TextView tvAnswer;
        TextView tvTime;
        TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvAnswer = itemView.findViewById(R.id.tv_answer);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}

/*
 * A RecyclerView adapter that shows a list of MissionBean tasks, one row per bean. Each row gets a
 * fixed name looked up from the bean's taskId through TaskEnum, and a status button whose text and
 * colour follow bean.status. A tap on that button goes to the single onClickMyTextView listener,
 * if one is set, together with the row's bean. The list is replaced as a whole through
 * refreshData, which redraws every row.
 */
package com.obnoria.signin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.data.MissionBean;
import com.obnoria.hzfinance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One sign-in task list (new-user or daily): the task's name and a button that reads 去完成 until
 * the task is done (status 1), then 已完成.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    public interface onClickMyTextView {
        void myTextViewClick(MissionBean bean);
    }

    private Context context;
    private List<MissionBean> tasks = new ArrayList<>();
    private onClickMyTextView onClickMyTextView;

    public TaskAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<MissionBean> tasks) {
        // The adapter keeps its own copy, so later changes to the caller's list show only after
        // the next refreshData. A null list throws here.
        this.tasks = new ArrayList<>(tasks);
        notifyDataSetChanged();
    }

    public void setOnClickMyTextView(onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MissionBean bean = tasks.get(position);
        holder.name.setText(nameOf(TaskEnum.getFromType(bean.taskId)));
        // Only status 1 counts as done; 0, 2 or any other value still shows the 去完成 text in black.
        boolean done = bean.status == 1;
        holder.status.setText(done ? "已完成" : "去完成");
        holder.status.setTextColor(context.getResources().getColor(done ? R.color.signin_gray : R.color.signin_black));
        // The listener field is read at tap time, so a listener set after binding still gets taps.
        // The bean is the one captured when this row was bound.
        holder.status.setOnClickListener(v -> {
            if (onClickMyTextView != null) {
                onClickMyTextView.myTextViewClick(bean);
            }
        });
    }

    /**
     * The text of each task (TaskEnum keeps the same texts but offers no getter for them).
     */
    private static String nameOf(TaskEnum task) {
        // A null task, when getFromType finds no match, gives a row with an empty name rather than
        // a crash.
        if (task == null) {
            return "";
        }
        switch (task) {
            case TaskDailyShareContent:
                return "分享任意内容赚牛币";
            case TaskDailyViewMessage:
                return "查看【消息中心】推送";
            case TaskDailyDiscussLeaveWord:
                return "参与话题讨论并留言";
            case TaskFirstAddSelfInst:
                return "首次添加自选股";
            case TaskFirstApplyInvestCamp:
                return "报名《投资训练营》";
            // Every TaskEnum constant not listed above falls here, so a newly added constant shows
            // this text until it gets its own case.
            default:
                return "打开系统通知";
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Holds the two text views looked up once per inflated row, so binding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_task_name);
            status = itemView.findViewById(R.id.tv_task_status);
        }
    }
}

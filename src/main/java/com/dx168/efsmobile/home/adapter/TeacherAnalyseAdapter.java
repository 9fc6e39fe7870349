/*
 * Lists teacher analysis articles in a RecyclerView and opens the tapped article in a web view
 * activity. Binding fills each row with the author's photo, name and tag, the title, the read
 * count, the formatted publish time and a claimed-count label, and it hides the divider under the
 * last row. The row click in showDetail also keeps a consecutive-day click counter in shared
 * preferences; once it reaches three, the article opens with a dialog flag set. Data arrives only
 * through refresh, which replaces the whole list.
 */
package com.dx168.efsmobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.base.utils.DataHelper;
import com.nortevio.data.information.TeacherArticleBean;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TeacherAnalyseAdapter extends RecyclerView.Adapter {

    private List<TeacherArticleBean> mDatas;
    private Context mContext;

    /**
     * Prefix joined with a teacherNo to form the preferences key that holds that teacher's extra
     * claimed count.
     */
    public static final String KEY_MSJP_ = "key_msjp_";

    public TeacherAnalyseAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    public void refresh(List<TeacherArticleBean> importantEventList) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter.
        mDatas.clear();
        mDatas.addAll(importantEventList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfessorAnalyseViewHolder(View.inflate(mContext, R.layout.list_item_home_professor_analyse, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        ProfessorAnalyseViewHolder holder = (ProfessorAnalyseViewHolder) viewHolder;
        TeacherArticleBean articleBean = mDatas.get(i);
        // The same default image shows while the photo loads and when loading fails.
        GlideApp.with(mContext)
                .load(articleBean.photoUrl)
                .placeholder(R.drawable.img_default_news_small)
                .error(R.drawable.img_default_news_small)
                .into(holder.mAuthorPhotoIv);

        int msjpLqzfNum;
        // Without a teacherNo there is no preferences key, so the stored count is taken as 0.
        if (TextUtils.isEmpty(articleBean.teacherNo)) {
            msjpLqzfNum = 0;
        } else {
            msjpLqzfNum = SharedPreferenceUtil.getInt(mContext, KEY_MSJP_ + articleBean.teacherNo, 0);
        }
        int initNum;
        // The label adds the stored count to a fixed base chosen by teacher name, with 383 for any
        // name not listed. For example, a stored count of 2 on a default row shows "385人已领".
        switch (articleBean.teacherName){
            case "张明华":
                initNum = 1604;
                break;
            case "王立新":
                initNum = 553;
                break;
            case "赵文杰":
                initNum = 880;
                break;
            case "孙建国":
                initNum = 960;
                break;
            default:
                initNum = 383;
                break;
        }
        String tmpStr = String.valueOf(initNum + msjpLqzfNum) + "人已领";
        DataHelper.setText(holder.tvMsjpLqzfNum, tmpStr);
        holder.mAuthorNameTv.setText(articleBean.teacherName);
        holder.mAuthorTagTv.setText(articleBean.label);
        holder.mTitleTv.setText(articleBean.title);
        holder.mReadNumTv.setText(String.valueOf(articleBean.clickNumber));
        holder.mTimeTv.setText(DateUtil.formatHomeNewsPublishTime(articleBean.showTime));

        final boolean anchor = i == mDatas.size() - 1;   //判斷是否顯示底下的分隔線
        // With 5 rows, only row 4 hides its line.
        holder.mBottomLine.setVisibility(anchor ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ProfessorAnalyseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_msjp_lqzf_num)
        ImageView ivMsjpLqzfNum;
        @BindView(R.id.tv_msjp_lqzf_num)
        TextView tvMsjpLqzfNum;
        @BindView(R.id.iv_author_photo)
        ImageView mAuthorPhotoIv;
        @BindView(R.id.tv_author_name)
        TextView mAuthorNameTv;
        @BindView(R.id.tv_author_tag)
        TextView mAuthorTagTv;
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_read_num)
        TextView mReadNumTv;
        @BindView(R.id.bottom_line)
        View mBottomLine;

        private ProfessorAnalyseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cl_root)
        void showDetail() {
            // getAdapterPosition returns -1 while the holder has no valid position, for example
            // during a pending data change; the range check skips such clicks.
            int pos = getAdapterPosition();
            if (pos >= 0 && pos < mDatas.size()) {
                TeacherArticleBean event = mDatas.get(pos);

                // When this flag is set, the counter is neither read nor updated and the article
                // opens normally.
                boolean pushCancel = SharedPreferenceUtil.getBoolean(mContext, "key_pushCancel", false);
                if (!pushCancel) {
                    String saveDate = SharedPreferenceUtil.getString(mContext, "key_pushSaveDate", "");
                    int saveDateCount = SharedPreferenceUtil.getInt(mContext, "key_pushSaveDateCount", 0);
                    // Counts clicks on consecutive days. If isYesterday is true for the saved
                    // date, the count goes up; further clicks the same day keep it. Reaching 3 opens
                    // with the dialog flag and saves nothing, so further clicks that day take the
                    // same path. Example: clicks on days 1, 2 and 3 store 1, then 2, then flag on
                    // day 3.
                    if (!TextUtils.isEmpty(saveDate)) {
                        try {
                            if (DateUtil.isYesterday(saveDate)) {
                                saveDateCount++;
                                if (saveDateCount >= 3) {
                                    goToTeacherAnalyseWebView(event, true);
                                } else { // 保存当前时间
                                    SharedPreferenceUtil.saveInt(mContext, "key_pushSaveDateCount", saveDateCount);
                                    SharedPreferenceUtil.saveString(mContext, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis()));
                                    goToTeacherAnalyseWebView(event);
                                }
                            } else { // 保存当前时间
                                // A saved date of today keeps the count; any other date resets it
                                // to 1. Today's date is stored.
                                saveDateCount = DateUtil.isToday(saveDate) ? saveDateCount : 1;
                                SharedPreferenceUtil.saveInt(mContext, "key_pushSaveDateCount", saveDateCount);
                                SharedPreferenceUtil.saveString(mContext, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis()));
                                goToTeacherAnalyseWebView(event);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // If the saved date cannot be parsed, the article still opens and the
                            // stored values stay as they were.
                            goToTeacherAnalyseWebView(event);
                        }
                    } else { // 保存当前时间
                        // No saved date means this is the first counted click, so the counter
                        // starts at 1 together with today's date.
                        saveDateCount = 1;
                        SharedPreferenceUtil.saveInt(mContext, "key_pushSaveDateCount", saveDateCount);
                        SharedPreferenceUtil.saveString(mContext, "key_pushSaveDate", DateUtil.millis2String(System.currentTimeMillis()));
                        goToTeacherAnalyseWebView(event);
                    }
                } else {
                    goToTeacherAnalyseWebView(event);
                }
            }
        }

        private void goToTeacherAnalyseWebView(TeacherArticleBean event) {
            // Opens the article without the dialog flag.
            goToTeacherAnalyseWebView(event, false);
        }

        private void goToTeacherAnalyseWebView(TeacherArticleBean event, boolean showDialog) {
            // Every open records the same analytics click event before starting the activity,
            // whichever path led here.
            SensorsAnalyticsData.sensorsCommonClick(mContext, "home_bottom_msjp_article");
            Intent intent = ArticleWebViewActivity.buildIntent(mContext, event.id);
            // The target activity receives the dialog decision as this boolean extra; it is false
            // unless the consecutive-day counter reached three.
            intent.putExtra("show_dialog_flag", showDialog);
            mContext.startActivity(intent);
        }
    }
}

/*
 * Bottom-anchored popup that lets the user pick an avatar from the album, take a photo, delete the
 * current picture, or cancel. The constructor inflates the layout and routes all four controls to
 * onClick. Album and camera both start ImageFileActivity for request code 0x111, told apart only
 * by the "boot" extra (11 or 21). The result therefore comes back to the host Activity's
 * onActivityResult. Delete only notifies the registered listener. The Context passed in must be an
 * Activity, because onClick and the older-platform branch of showAtLocation cast it.
 */
package com.dx168.efsmobile.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.image.file.selector.ImageFileActivity;
import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * PopWindow 选择头像
 */
@NBSInstrumented
public class AvatarSelectWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    public OnDeletePicListener mOnDeletePicListener;
    private TextView selectTv, takeTv, deleteTv;
    private TextView titleTv;
    private Button cancelBtn;

    public AvatarSelectWindow(Context context) {
        // Full screen width, with height taken from the inflated content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_avatar_select, null);
        setContentView(view);
        // Outside-touchable plus focusable lets a tap outside the popup or the back key dismiss
        // it.
        setOutsideTouchable(true);
        setFocusable(true);
        setListener();
    }

    private void setListener() {
        View contentView = getContentView();
        selectTv = (TextView) contentView.findViewById(R.id.tv_selectPic);
        takeTv = (TextView) contentView.findViewById(R.id.tv_takePic);
        deleteTv = (TextView) contentView.findViewById(R.id.tv_deletePic);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        titleTv = (TextView) contentView.findViewById(R.id.tv_avatar_title);
        selectTv.setOnClickListener(this);
        takeTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void showAtLocation(View parent) {
        // The slide animation is reapplied on every show.
        setAnimationStyle(R.style.animation_prelogin);
        if (Build.VERSION.SDK_INT >= 22) {
            // On API 22 and above the popup is attached inside the decor frame, so the platform
            // itself keeps it above the navigation bar.
            setAttachedInDecor(true);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // Older platforms instead lift the popup by the gap between the decor height and the
            // visible frame's bottom. For example, a decor height of 1920 and a visible bottom of
            // 1776 give a y offset of 144.
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int windowHeight = ((Activity) context).getWindow().getDecorView().getHeight();
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, windowHeight - rect.bottom);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_selectPic://从相册中选择
                Intent intent = new Intent(context, ImageFileActivity.class);
                intent.putExtra("title", "选取照片");
                intent.putExtra("boot", 11);
                ((Activity) context).startActivityForResult(intent, 0x111);
                break;
            case R.id.tv_takePic://拍照
                Intent intent1 = new Intent(context, ImageFileActivity.class);
                intent1.putExtra("title", "选取照片");
                intent1.putExtra("boot", 21);
                ((Activity) context).startActivityForResult(intent1, 0x111);
                break;
            case R.id.tv_deletePic://删除
                if (mOnDeletePicListener != null) {
                    mOnDeletePicListener.onDeletePic();
                }
                break;
        }
        // Runs for every click, including cancel, so any choice closes the popup.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnDeletePicListener {
        void onDeletePic();
    }

    /**
     * A null argument is ignored, so a listener cannot be cleared through this setter.
     */
    public void setOnDeletePicListener(OnDeletePicListener onDeletePicListener) {
        if (onDeletePicListener != null) {
            mOnDeletePicListener = onDeletePicListener;
        }
    }

    /**
     * Hides the delete option with GONE, so it takes no space when there is no picture to delete.
     */
    public void setDeleteTvVisible(boolean isHasPic) {
        if (deleteTv != null) {
            deleteTv.setVisibility(isHasPic ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An empty or null title keeps the layout's default text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

}

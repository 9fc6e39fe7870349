/*
 * Shows a popup anchored at the bottom of the screen, with a wheel picker plus confirm and cancel
 * buttons, for choosing one item from a list. show supplies the data and a listener, dims the host
 * Activity's window and places the popup. Dismissing restores full opacity, and confirm reports
 * the picked position before dismissing. The context must be an Activity, since it is cast to one
 * for window access.
 */
package com.dx168.efsmobile.me.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dx168.efsmobile.R;

import java.util.List;

public class PickerPopupWindow extends PopupWindow {

    private Context context;

    @BindView(R.id.wp_picker)
    WheelPicker wpPicker;
    /**
     * This is replaced on every show, so only the latest caller is notified.
     */
    private OnConfirmListener listener;

    public PickerPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popup_picker, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加pop窗口关闭事件
        setBackgroundDrawable(null);
        // Restores the alpha that show lowered to 0.2 on every dismiss path, including cancel and
        // confirm.
        setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1.0f;
            ((Activity) context).getWindow().setAttributes(lp);
        });
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {

        // With a null listener the popup just closes without reporting the choice.
        if (listener != null) {
            listener.onConfirm(wpPicker.getCurrentItemPosition());
        }

        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        dismiss();
    }


    /**
     * The data goes to the wheel as given, and the raw List type accepts any element type.
     */
    public void show(View layout, List data, OnConfirmListener listener) {
        wpPicker.setData(data);
        this.listener = listener;
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.2f;
        ((Activity) context).getWindow().setAttributes(lp);
        // From API 22 the popup can be attached in the decor, which keeps its bottom edge above
        // the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setAttachedInDecor(true);
            showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The y offset is the strip below the visible frame. For example, a decor height of
            // 1920 and a visible bottom of 1776 give y = 144, which lifts the popup above the
            // virtual keys.
            int screenHeight = ((Activity) context).getWindow().getDecorView().getHeight();
            //去掉虚拟按键的高度
            showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, screenHeight - rect.bottom);
        }
    }


    public interface OnConfirmListener {
        void onConfirm(int position);
    }
}

/*
 * Popup that hosts an index-setting adapter's view. The constructor loads the adapter's values
 * from config, sets its view as content and registers as observer; the adapter's confirm or cancel
 * callback unregisters the popup and closes it. showAtLocation(View) opens it at the parent's
 * screen position, stretched down to the bottom of the window.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.chart.stock.adapter.StockIndexSettingBaseAdapter;

public class StockIndexSettingWindow extends PopupWindow implements StockIndexSettingBaseAdapter.IndexSettingObserver {
    private static final String TAG = "StockIndexSettingWindow";

    private Context context;

    public StockIndexSettingWindow(Context context, StockIndexSettingBaseAdapter indexSettingAdapter) {
        super(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;

        indexSettingAdapter.updateIndexValuesFromConfig();
        View view = indexSettingAdapter.getView();
        setContentView(view);
        setOutsideTouchable(true);
        // A transparent background, together with outside-touchable and focusable, lets a touch
        // outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        indexSettingAdapter.registerObserver(this);
    }

    public void showAtLocation(View parent) {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // Padding is removed when the device lacks a hardware back key or home key.
        if (!(hasBackKey && hasHomeKey)) {
            getContentView().setPadding(0, 0, 0, 0);
        }
        int windowHeight = SysUtils.getHeight(context);
        int[] position = new int[2];
        parent.getLocationOnScreen(position);
        int height = getHeight();
        // This stretches the popup over the space below the parent's top. With a window height of
        // 1920 and the parent at y 1200, the height becomes 720; a stored height already that
        // large or larger is kept.
        if (height < windowHeight - position[1]) {
            setHeight(windowHeight - position[1]);
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, position[0], position[1]);
    }

    @Override
    public void onConfirmClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
        Log.d(TAG, "===click confirm in StockIndexSettingWindow===");
        indexSettingAdapter.unregisterObserver(this);
        dismiss();
    }

    @Override
    public void onCancelClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
        indexSettingAdapter.unregisterObserver(this);
        dismiss();
    }
}

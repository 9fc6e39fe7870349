/*
 * Shows a focusable popup listing indicator choices below an anchor view. Picking a row dismisses
 * the popup and passes the chosen item to TypeIndexPopuplistener. Row taps and taps on the root
 * layout do something only once a listener is set, and a root tap also turns off the attached
 * tab's special icon. Confirm and cancel callbacks from an index-setting adapter only dismiss the
 * popup.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.adapter.StockIndexSettingBaseAdapter;
import com.nortevio.chart.stock.widget.adapter.StockTypeIndexListAdapter;
import com.nortevio.chart.stock.widget.lineTypeNew.StockKeyValueCombine;
import com.nortevio.chart.stock.widget.lineTypeNew.StockLineTypeTabNew;

import java.util.List;

public class StockTypeIndexWindow extends PopupWindow implements StockIndexSettingBaseAdapter.IndexSettingObserver {
    private static final String TAG = "StockIndexSettingWindow";

    private Context context;
    /**
     * Checked on every click; while it is null, both row taps and taps on the root layout do
     * nothing.
     */
    public TypeIndexPopuplistener mTypeIndexlistener = null;
    private StockLineTypeTabNew tab;

    public void setTab(StockLineTypeTabNew tab) {
        this.tab = tab;
    }

    @Override
    public void onConfirmClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
        Log.d(TAG, "===click confirm in StockIndexSettingWindow===");
        dismiss();
    }

    @Override
    public void onCancelClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
        dismiss();
    }

    public StockTypeIndexWindow(final Context context, final List<StockKeyValueCombine> items, boolean isTj) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_layout, null);
        setContentView(view);    // 设置显示的视图
        View layout = view.findViewById(R.id.rl_layout);
        // A tap on the root layout dismisses the popup and, if a tab is attached, switches its
        // special icon off.
        layout.setOnClickListener(v -> {
            if (mTypeIndexlistener != null) {
                dismiss();
                if (tab != null)
                    tab.switchSpecialIcon(false);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new StockTypeIndexListAdapter(context, items, isTj));
        // position indexes the same items list that was given to the adapter, read directly inside
        // the lambda.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            if (mTypeIndexlistener != null) {
                dismiss();
                mTypeIndexlistener.onItemSelected(items.get(position));
            }
        });

        // With outside touches and focus enabled, taps outside the popup and the back key dismiss
        // it.
        setOutsideTouchable(true);  // 设置监听Outside
        setFocusable(true);
    }

    public void showAtLocation(View parent) {
        // The width is set before showing, so the popup spans the full width of the anchor.
        setWidth(parent.getWidth());
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The top sits 20dp above the anchor's bottom edge; e.g. an anchor at y=300 px with height
        // 100 and 20dp = 60 px gives 340.
        int popupTop = (int) (location[1] + parent.getHeight() - SysUtils.dp2px(context, 20));
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0], popupTop);
        showAsDropDown(parent);
    }

    public void setTypeIndexlistener(TypeIndexPopuplistener typeIndexlistener) {
        mTypeIndexlistener = typeIndexlistener;
    }

    public TypeIndexPopuplistener getTypeIndexlistener() {
        return mTypeIndexlistener;
    }

    public interface TypeIndexPopuplistener {
        void onItemSelected(StockKeyValueCombine mStockKeyValueCombine);
    }

}

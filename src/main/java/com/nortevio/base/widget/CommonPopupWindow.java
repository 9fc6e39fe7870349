/*
 * Builds PopupWindow instances that dim the hosting Activity's window while open and restore full
 * opacity when dismissed. Three overloads fill a fixed list layout from an adapter and pass row
 * taps to an OnActionListener before closing; the other three wrap a view the caller supplies.
 * Every overload applies the dim at build time and registers the restore in its dismiss listener,
 * so the caller should show the window right after building it. The Context must be an Activity,
 * or the cast throws ClassCastException.
 */
package com.nortevio.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortevio.base.R;
import com.nortevio.base.adpater.BaseAdapter;

public class CommonPopupWindow {

    public static PopupWindow build(final Context context, int width, BaseAdapter adapter, final OnActionListener onActionListener) {
        View popupLayout = ViewGroup.inflate(context, R.layout.layout_pop_list, null);
        final ListView listView = (ListView) popupLayout.findViewById(R.id.pop_listView);
        listView.setAdapter(adapter);

        // The final true makes the window focusable, so it takes key input such as back; the
        // MATCH_PARENT width is replaced by setWidth just below, while the height stays
        // WRAP_CONTENT.
        final PopupWindow popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        // A tap reports the zero-based row position to the listener, if one was given, then always
        // dismisses, which in turn triggers the alpha restore.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onActionListener != null) {
                    onActionListener.onClick(position);
                }
                popupWindow.dismiss();
            }
        });

        // The Activity is dimmed to 0.6 here at build time, not on show; only the dismiss listener
        // below sets it back to 1.
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Same as the BaseAdapter version, but it accepts any ListAdapter.
     */
    public static PopupWindow build(final Context context, int width, ListAdapter adapter, final OnActionListener onActionListener) {
        View popupLayout = ViewGroup.inflate(context, R.layout.layout_pop_list, null);
        final ListView listView = (ListView) popupLayout.findViewById(R.id.pop_listView);
        listView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onActionListener != null) {
                    onActionListener.onClick(position);
                }
                popupWindow.dismiss();
            }
        });

        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Same list popup, but the background comes from the drawable resource res instead of an empty
     * BitmapDrawable.
     */
    public static PopupWindow build(final Context context,int res, int width, BaseAdapter adapter, final OnActionListener onActionListener) {
        View popupLayout = ViewGroup.inflate(context, R.layout.layout_pop_list, null);
        final ListView listView = (ListView) popupLayout.findViewById(R.id.pop_listView);
        listView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(res));
        popupWindow.setWidth(width);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onActionListener != null) {
                    onActionListener.onClick(position);
                }
                popupWindow.dismiss();
            }
        });

        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Wraps a view the caller built, with a background from res; no click handling is attached, so
     * the caller's view handles its own clicks and dismissal.
     */
    public static PopupWindow build(final Context context,int res, int width, View view) {
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(res));
        popupWindow.setWidth(width);
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Same as the previous overload, but with an empty BitmapDrawable background.
     */
    public static PopupWindow build(final Context context,int width, View view) {
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Lets the caller choose the dim level instead of 0.6; passing 1 leaves the screen undimmed,
     * and dismissal restores 1 whatever alpha was used.
     */
    public static PopupWindow build(final Context context,int width, View view, float alpha) {
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        backgroundAlpha((Activity) context, alpha);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Reads the Activity window's current LayoutParams, changes only alpha and writes them back,
     * so the whole window, content included, fades; setAttributes is what applies the change to
     * the window.
     */
    private static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


    /**
     * Callback for the list popups: position is the adapter position of the tapped row, delivered
     * before the popup is dismissed.
     */
    public interface OnActionListener {
        void onClick(int position);
    }
}

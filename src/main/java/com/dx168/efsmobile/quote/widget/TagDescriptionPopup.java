/*
 * Shows a 304 dp wide, wrap-height popup built from the tag-description layout as a drop-down
 * under a given view. The empty background drawable plus focusability make outside touches dismiss
 * it.
 */
package com.dx168.efsmobile.quote.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nortevio.base.utils.SysUtils;
import com.dx168.efsmobile.R;

public class TagDescriptionPopup extends PopupWindow {

    public TagDescriptionPopup(Context context) {
        super(SysUtils.dpToPx(context, 304), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_tag_description, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showAtLocation(View parent) {
        if (parent != null) {
            // Posting defers the drop-down until the parent's message queue runs, so the anchor is
            // laid out first; a null parent shows nothing.
            parent.post(() -> showAsDropDown(parent, 0, 0));
        }
    }

}

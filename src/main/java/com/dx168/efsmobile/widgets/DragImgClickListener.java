/*
 * Callback pair for two kinds of click on a view, each handed the clicked view.
 */
package com.dx168.efsmobile.widgets;

import android.view.View;

public interface DragImgClickListener {
    void onClickCheck(View view);
    void onClickDismiss(View view);
}

/*
 * Relies on the base dialog for building and showing; the only additions are an empty initView and
 * a null-guarded isShowing.
 */
package com.dx168.efsmobile.widgets.dialog;

import android.view.View;

/**
 * The default dialog of FuturesBaseDialog.Builder: title, message text and buttons as the
 * builder set them, with no content view of its own.
 */
public class MessageDialog extends FuturesBaseDialog {

    /** Called only for a content view given to the builder; this dialog adds nothing to it. */
    @Override
    protected void initView(View view) {
    }

    public boolean isShowing() {
        // Returns false before the dialog object exists, not only while the dialog is hidden.
        return dialog != null && dialog.isShowing();
    }
}

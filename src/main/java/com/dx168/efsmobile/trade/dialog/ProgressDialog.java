/*
 * Builds its layout in code as a horizontal row, a spinner and then a text, so it needs no layout
 * resource. The caller shows it, may change the text through setMessage at any time, and must
 * dismiss it, because setCancelable(false) leaves the user no way to close it.
 */
package com.dx168.efsmobile.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Blocking "working…" dialog: a spinner and a message; the back key and outside taps do not close it. */
public class ProgressDialog extends Dialog {
    private final TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        // 16 dp in pixels, e.g. 48 at a density of 3. It is used for the padding around the row
        // and between the spinner and the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}

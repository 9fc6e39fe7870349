/*
 * Inflates a shared layout into this LinearLayout and sizes its child R.id.view to the system
 * status bar height, so that child reserves the space under the status bar. All three constructors
 * call the same init.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.base.utils.SysUtils;
import com.dx168.efsmobile.R;

public class CommonStatusBar extends LinearLayout {

    /**
     * Kept only for init's inflation and status-bar height lookup.
     */
    private Context context;

    public CommonStatusBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CommonStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CommonStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.lay_common_status_bar, this);
        int statusHeight = SysUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.view).getLayoutParams();
        // The existing layout params are changed in place while still inside the constructor,
        // before any layout pass has used them.
        layoutParams.height = statusHeight;
    }
}

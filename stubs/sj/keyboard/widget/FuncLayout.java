/*
 * Stand-in for the emoticon keyboard library (not served): an input row (voice button, text
 * field, emoticon button, send button) over a function panel that shows the emoticon page or the
 * app's function views; a tapped emoticon goes to the listener of its page set.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * This stub is an empty FrameLayout and never calls OnFuncKeyBoardListener. The library's
 * FuncLayout instead holds function views by key, shows one at a time, and reports each open and
 * close through this listener.
 */
public class FuncLayout extends FrameLayout {
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public FuncLayout(Context context) {
        super(context);
    }
}

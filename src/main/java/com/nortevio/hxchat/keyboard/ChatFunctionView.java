/*
 * Empty FrameLayout: the constructor ignores its fragment and onActivityResult ignores every
 * result, so calling either has no effect.
 */
package com.nortevio.hxchat.keyboard;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.nortevio.hxchat.ui.fragment.ChatFragment;

/**
 * The function panel under the chat keyboard. The chat sends text only (ChatFragment keeps the
 * panel's button hidden), so the panel holds nothing and no picked result comes back to it.
 */
public class ChatFunctionView extends FrameLayout {

    public ChatFunctionView(Context context, ChatFragment fragment) {
        super(context);
    }

    /**
     * Any request code, including ones another view started, is dropped here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

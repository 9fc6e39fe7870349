/*
 * Static helpers the chat screen calls: one builds the emoji page adapter from a fixed array, one
 * imitates the delete key, and one leaves the text field as it is.
 */
package com.nortevio.hxchat.keyboard;

import android.content.Context;
import android.view.KeyEvent;

import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Sets up the emoticon keyboard of the chat screen.
 */
public class SimpleCommonUtils {
    /**
     * Twelve emoji, shown in this order on the page; adding one here adds it to the page.
     */
    private static final String[] EMOJIS = {"😀", "😂", "😊", "😍", "😉", "😎", "😢", "😡", "👍", "👏", "🙏", "🌹"};

    /** The text field shows emoji as the characters they are, so nothing needs setting up. */
    public static void initEmoticonsEditText(EmoticonsEditText etContent) {
    }

    /** Deletes the character before the cursor, as the delete key does. */
    public static void delClick(EmoticonsEditText etContent) {
        // Feeds a synthetic key-down straight to the field, with no key-up, so the delete runs
        // once per call.
        etContent.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /** The emoji page; a tap on one goes to the listener. */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        List<EmojiBean> emojis = new ArrayList<>();
        for (String emoji : EMOJIS) {
            emojis.add(new EmojiBean(emoji));
        }
        return new PageSetAdapter(emojis, emoticonClickListener);
    }
}

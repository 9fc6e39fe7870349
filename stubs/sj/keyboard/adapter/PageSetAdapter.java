/*
 * Stand-in for the emoticon keyboard library (not served): an input row (voice button, text
 * field, emoticon button, send button) over a function panel that shows the emoticon page or the
 * app's function views; a tapped emoticon goes to the listener of its page set.
 */
package sj.keyboard.adapter;

import sj.keyboard.interfaces.EmoticonClickListener;

import java.util.List;

public class PageSetAdapter {
    final List<?> emoticons;
    final EmoticonClickListener listener;

    public PageSetAdapter(List<?> emoticons, EmoticonClickListener listener) {
        this.emoticons = emoticons;
        this.listener = listener;
    }

    public List<?> getEmoticons() {
        return emoticons;
    }

    public EmoticonClickListener getListener() {
        return listener;
    }
}

/*
 * Stand-in for the emoji set of the emoticon keyboard library (not served): one emoji character.
 */
package com.sj.emoji;

public class EmojiBean {
    public String emoji;

    public EmojiBean(String emoji) {
        this.emoji = emoji;
    }
}

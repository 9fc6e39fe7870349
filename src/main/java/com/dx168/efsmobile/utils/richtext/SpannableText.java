/*
 * Builds styled text fluently. Each append starts a new pending segment, the with* calls style the
 * whole pending segment, and the next append or build() moves it into the shared
 * SpannableStringBuilder. A style call therefore always applies to the most recently appended text
 * or image. For example, appendString("A").withColor(red).appendString("B").build() gives "AB"
 * with only "A" red.
 */
package com.dx168.efsmobile.utils.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpannableText {
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private Context context;

    /**
     * The pending segment. It stays null until the first append, which is why style calls made
     * before any append do nothing.
     */
    private SpannableString currentSpan;
    private String currentString;//记录当前未加样式前的文本

    public SpannableText(Context context) {
        this.context = context;
    }

    /**
     * Flushes the pending segment into the builder and returns the builder field itself, not a new
     * object.
     */
    public SpannableStringBuilder build() {
        if (currentSpan != null) {
            builder.append(currentSpan);
        }
        return builder;
    }

    /**
     * Commits the previous pending segment before replacing it, so earlier styles stay attached to
     * their own text.
     */
    public SpannableText appendString(@NonNull String str) {
        if (currentSpan != null) {
            builder.append(currentSpan);
        }
        currentString = str;
        currentSpan = new SpannableString(str);
        return this;
    }

    public SpannableText appendImage(@DrawableRes int imageRes) {
        if (currentSpan != null) {
            builder.append(currentSpan);
        }
        // The image occupies one space character and its span covers index 0 to 1, so later with*
        // calls style that single character.
        currentString = " ";
        currentSpan = new SpannableString(" ");
        Drawable drawable = context.getResources().getDrawable(imageRes);
        // Bounds come from the drawable's intrinsic size, so the image is drawn at its natural
        // pixel dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        currentSpan.setSpan(new MyImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableText withColor(@ColorRes int colorRes) {
        if (currentSpan != null) {
            // The span runs from 0 to currentString.length(), covering the whole pending segment.
            // EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at either edge.
            currentSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, currentString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableText withBackground(@ColorRes int colorRes) {
        if (currentSpan != null) {
            currentSpan.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, currentString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * The true flag makes the size a dip value, so 14 means 14dp scaled by screen density.
     */
    public SpannableText withSize(int sizeDp) {
        if (currentSpan != null) {
            currentSpan.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, currentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableText withBold() {
        if (currentSpan != null) {
            currentSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, currentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableText withItalic() {
        if (currentSpan != null) {
            currentSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, currentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}

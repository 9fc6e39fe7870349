/*
 * Collects label-url pairs on a builder. into() then copies the text into a SpannableString, puts
 * a ClickableSpan over each label's first occurrence and gives the TextView LinkMovementMethod so
 * that taps reach those spans. The spans read color and underline from the builder each time they
 * draw, so the last values set apply to all of them. color stays 0, which is fully transparent in
 * ARGB, unless setColor is called.
 */
package com.dx168.efsmobile.utils;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dx168.efsmobile.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns labels inside a text into links: each added label's first occurrence is drawn in the
 * colour (underlined or not) and a tap opens its url in WebViewActivity with the label as title.
 * A label that does not occur in the text is skipped.
 */
public class HyperlinkHelper {
    private final String text;
    private int color;
    private boolean underline = true;
    /**
     * Each entry is {label, url}, and entries are applied in the order they were added.
     */
    private final List<String[]> items = new ArrayList<>();

    private HyperlinkHelper(String text) {
        this.text = text;
    }

    public static HyperlinkHelper from(String text) {
        return new HyperlinkHelper(text);
    }

    public HyperlinkHelper setColor(int color) {
        this.color = color;
        return this;
    }

    public HyperlinkHelper showUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public HyperlinkHelper addItem(String label, String url) {
        items.add(new String[]{label, url});
        return this;
    }

    public void into(TextView textView) {
        SpannableString spannable = new SpannableString(text);
        for (String[] item : items) {
            String label = item[0];
            String url = item[1];
            // Only the first match counts: with the text "Read the Terms" and the label "Terms",
            // start is 9 and the span covers 9 to 14.
            int start = text.indexOf(label);
            if (start < 0) {
                continue;
            }
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    widget.getContext().startActivity(WebViewActivity.buildIntent(widget.getContext(), url, label));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without this movement method the TextView passes no taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

/*
 * Colours the first occurrence of a substring inside a string, despite the backgroundColor
 * parameter name, which is applied as a foreground colour. The result is either set directly on a
 * TextView or returned as a span description for TextTagManager.
 */
package com.dx168.efsmobile.information.search;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dx168.efsmobile.information.common.TextTagManager;

import java.util.Arrays;
import java.util.List;

public class ContainViewUtil {

    public static void setCatain(String orginStr, String containStr, TextView textView, int backgroundColor) {
        // An empty key, an empty source or no match shows the source text unchanged.
        if (TextUtils.isEmpty(containStr) || TextUtils.isEmpty(orginStr) || !orginStr.contains(containStr)) {
            textView.setText(orginStr);
            return;
        }
        // Only the first match is coloured; for "abcab" with "ab" the span covers 0 to 2.
        int start = orginStr.indexOf(containStr);
        int end = start + containStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(orginStr);
        ForegroundColorSpan color = new ForegroundColorSpan(backgroundColor);
        builder.setSpan(color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public static List<TextTagManager.SpanBuild> getTextTagManagerSpanBuild(String orginStr, String containStr, int backgroundColor) {
        // Stays null when there is nothing to highlight. Otherwise it becomes a fixed-size
        // one-element list.
        List<TextTagManager.SpanBuild> spanBuilds = null;
        if (!TextUtils.isEmpty(containStr) && !TextUtils.isEmpty(orginStr) && orginStr.contains(containStr)) {
            int start = orginStr.indexOf(containStr);
            int end = start + containStr.length();
            spanBuilds = Arrays.asList(new TextTagManager.SpanBuild(start, end, new ForegroundColorSpan(backgroundColor)));
        }
        return spanBuilds;
    }
}

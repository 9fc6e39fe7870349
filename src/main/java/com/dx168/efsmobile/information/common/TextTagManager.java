/*
 * Lays out a TextView's text with tags drawn by RoundBackgroundSpan: optional start tags before
 * the content and an optional end tag after it, within a maximum line count. Without an end tag,
 * the text is set at once. With one, the start tags and content are first set plainly; once the
 * view has a layout, a posted runnable measures the lines and rebuilds the text. If the text
 * overflows, the last allowed line is cut to fit with "..." and the tag goes on its own line;
 * otherwise the tag follows the content, moving to a new line when it won't fit. Extra spans are
 * applied last, at offsets into the final text.
 */
package com.dx168.efsmobile.information.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TextTagManager {

    /**
     * 设置标签
     *
     * @param textView      显示的 TextView
     * @param content       内容
     * @param maxLine       最大行数
     * @param startTags     开头标签
     * @param endTag        结尾标签
     * @param endTagForceNewline 结尾标签是否强制换行
     * @param listener      结尾标签点击监听
     */
    public static void setTag(@Nullable TextView textView,
                              @Nullable String content,
                              int maxLine,
                              @Nullable List<TagBuild> startTags,
                              @Nullable TagBuild endTag,
                              boolean endTagForceNewline,
                              @Nullable View.OnClickListener listener) {
        // Same as the full overload with no extra spans.
        setTag(textView,
                content,
                maxLine,
                startTags,
                endTag,
                endTagForceNewline,
                listener,
                null);
    }

    /**
     * 设置标签
     *
     * @param content       内容
     * @param maxLine       最大行数
     * @param startTags     开头标签
     * @param endTag        结尾标签
     * @param endTagForceNewline 结尾标签是否强制换行
     * @param listener      结尾标签点击监听
     * @param otherSpans    显示文本的其他 span
     */
    public static void setTag(@Nullable final TextView textView,
                              @Nullable final String content,
                              final int maxLine,
                              @Nullable List<TagBuild> startTags,
                              @Nullable final TagBuild endTag,
                              final boolean endTagForceNewline,
                              @Nullable final View.OnClickListener listener,
                              @Nullable final List<SpanBuild> otherSpans) {

        if (textView == null) {
            return;
        }

        // Returns early when content is empty, leaving the view's old text, or when there are no
        // tags at all, in which case dotHandle has already set the plain text.
        if (dotHandle(textView, content, startTags, endTag, maxLine, otherSpans)) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // tmp ends as the total length of all start-tag strings, the prefix that the later rebuild
        // skips.
        int tmp = 0;
        if (startTags != null && !startTags.isEmpty()) {
            for (TagBuild startTag : startTags) {
                // Each span covers exactly its own tag's characters, starting at offset tmp.
                ssb.append(startTag.tag).setSpan(new RoundBackgroundSpan(textView.getContext(), startTag.bgColor, startTag.bgDrawable, startTag.textColor), tmp, tmp + startTag.tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tmp += startTag.tag.length();
            }
        }

        if (endTag == null) {
            textView.setMaxLines(maxLine);
            ssb.append(content);
            setSpan(ssb, otherSpans);
            textView.setText(ssb);
            return;
        }
        // The plain version is shown first so the view can lay it out; ssb is not changed again
        // before the rebuild, so it still holds only the start tags.
        textView.setMaxLines(maxLine);
        textView.setText(ssb);
        textView.append(content);

        // limit is the start-tag prefix length, held in a final variable for the runnable.
        final int limit = tmp;
        // The text set just above. A later call on this view replaces it, and this pending build is
        // then dropped.
        final CharSequence shown = textView.getText();
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView.getText() != shown) {
                    return;
                }
                // The rebuild is skipped when the hosting Activity is finishing.
                Context ctx = textView.getContext();
                if (ctx instanceof Activity) {
                    if (((Activity) ctx).isFinishing()) {
                        return;
                    }
                }
                // With no layout yet, the same runnable retries every 20 ms until the view has
                // been laid out.
                if (textView.getLayout() == null) {
                    textView.postDelayed(this, 20);
                } else {
                    setTag(ssb, textView, content, limit, maxLine, endTag, endTagForceNewline, listener, otherSpans);
                }
            }
        }, 20);
    }

    /**
     * Rebuilds the text once a layout exists. Content is taken from the measured line text
     * starting at offset limit, which skips the start tags laid out in front of it, since ssb
     * already holds them.
     */
    private static void setTag(SpannableStringBuilder ssb,
                               TextView textView,
                               String content,
                               int limit,
                               int maxLine,
                               TagBuild endTag,
                               boolean endTagForceNewline,
                               final View.OnClickListener listener,
                               List<SpanBuild> otherSpan) {
        Layout layout = textView.getLayout();

        //检查 layout
        if (layout == null) {
            Log.e("TextTagManager", "layout is null");
            textView.setMaxLines(maxLine);
            return;
        }

        //当前行数
        textView.setMaxLines(Integer.MAX_VALUE);
        // The line limit was lifted just above; each branch below sets it again before the final
        // setText.
        int lineCount = layout.getLineCount();
        Log.e("TextTagManager", "lineCount: " + lineCount + "  " + content);
        // Built before branching because the exactly-full case needs its icon width, and all cases
        // apply it to the end tag at the end.
        RoundBackgroundSpan span = new RoundBackgroundSpan(textView.getContext(), endTag.bgColor, endTag.bgDrawable, endTag.textColor);
        // Fewer lines than allowed: the whole content and the tag fit, with an optional forced
        // line break before the tag.
        if (lineCount < maxLine) {
            textView.setMaxLines(maxLine);
            ssb.append(content);

            if(endTagForceNewline){
                ssb.append("\n");
            }
            ssb.append(endTag.tag);
        } else {

            //第一行的开始
            int start = layout.getLineStart(0);
            //maxLine - 1 行的结束
            int end = maxLine > 1 ? layout.getLineEnd(maxLine - 2) : start;
            // sb takes the first maxLine - 1 lines, or nothing when maxLine is 1; these are kept
            // whole, and the text still begins with the start tags.
            StringBuilder sb = new StringBuilder();
            sb.append(textView.getText(), start, end);

            //maxLine 行的开始
            start = layout.getLineStart(maxLine - 1);
            //maxLine 行的结束
            end = layout.getLineEnd(maxLine - 1);
            // endTxt is the last allowed line, the one that gets trimmed or checked for room.
            String endTxt = textView.getText().subSequence(start, end).toString();

            // The layout width is used as the space available on the last line.
            float lineWidth = layout.getWidth();

            float[] floats = new float[1];
            // Width of one '.', used to reserve space for the ellipsis.
            textView.getPaint().getTextWidths(".", floats);


            // Too many lines: the last allowed line is cut, "..." is added, and the tag goes on an
            // extra line, hence maxLine + 1.
            if (lineCount > maxLine) {
                textView.setMaxLines(maxLine + 1);


                //多余的3个...
                lineWidth = lineWidth - (floats[0] * 3);

                floats = new float[endTxt.length()];
                textView.getPaint().getTextWidths(endTxt, floats);

                float showWidth = 0;


                int index = 0;
                // Sums character widths until the total passes the limit. Example: limit 100 with
                // each character 30 wide gives 30, 60, 90, 120 and stops at index 4; the range 0
                // to index - 1 keeps 3 characters, 90 wide.
                while (showWidth <= lineWidth && index < floats.length) {
                    showWidth += floats[index++];
                }

                sb.append(endTxt, 0, index - 1);
                // Appending from offset limit skips the start tags already in ssb.
                ssb.append(sb, limit, sb.length())
                        .append("...\n")
                        .append(endTag.tag);
            } else {
                // Exactly maxLine lines: the last line is kept whole, and only where the tag goes
                // is decided.
                String endLine ="";
                if(endTagForceNewline){
                    //强制换行
                    endLine = "\n";
                }else{
                    //减去tag宽度
                    lineWidth = lineWidth - span.getIconTagWidth();
                }


                //剩余文字
                float[] textWidth = new float[endTxt.length()];
                // Without a forced break, the tag's icon width was taken off the available space;
                // getIconTagWidth is 0 for a tag with no drawable.
                textView.getPaint().getTextWidths(endTxt, textWidth);

                float showWidth = 0;

                int index = 0;
                while (showWidth <= lineWidth && index < textWidth.length) {
                    showWidth += textWidth[index++];
                }

                // The loop stops once the sum passes the limit, so showWidth > lineWidth means the
                // last line and the tag can't share a line: the tag moves to a new line and one
                // more line is allowed.
                if (showWidth > lineWidth) {
                    textView.setMaxLines(maxLine + 1);
                    endLine = "\n";
                } else {
                    // A forced break also needs one extra line.
                    textView.setMaxLines(endTagForceNewline ? maxLine + 1 : maxLine);
                }

                sb.append(endTxt);
                ssb.append(sb, limit, sb.length())
                        .append(endLine)
                        .append(endTag.tag);
            }

        }

        // In every branch ssb ends with the end tag, so its span is measured back from the end.
        ssb.setSpan(span, ssb.length() - endTag.tag.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //点击判断
        if (listener != null) {
            // LinkMovementMethod is what delivers taps to the ClickableSpan over the end tag.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    listener.onClick(view);
                }
            }, ssb.length() - endTag.tag.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Extra spans go on last, after all text is in place, so their offsets count over the
        // final text, including start tags, any "..." and the tag.
        setSpan(ssb, otherSpan);
        textView.setText(ssb);
    }

    /**
     * Spans whose range fails checkIndex are skipped without notice.
     */
    private static void setSpan(SpannableStringBuilder ssb, List<SpanBuild> spanBuilds) {
        if (spanBuilds != null && !spanBuilds.isEmpty()) {
            for (SpanBuild spanBuild : spanBuilds) {
                if (checkIndex(ssb, spanBuild)) {
                    ssb.setSpan(spanBuild.span, spanBuild.start, spanBuild.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * A span is applied only if 0 <= start < end <= length.
     */
    private static boolean checkIndex(SpannableStringBuilder ssb, SpanBuild spanBuild) {
        return -1 < spanBuild.start
                && spanBuild.start < spanBuild.end
                && spanBuild.end <= ssb.length();
    }

    /**
     * Returns true when it has fully handled the call: nothing is done for empty content, and with
     * neither start tags nor an end tag the plain content plus extra spans is set directly. Any
     * start tag or end tag returns false.
     */
    private static boolean dotHandle(TextView textView,
                                     String content,
                                     List<TagBuild> startTags,
                                     TagBuild endTag, int maxLine,
                                     @Nullable List<SpanBuild> otherSpans) {

        //内容为空时不处理
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        if (startTags == null || startTags.isEmpty()) {
            if (endTag == null) {
                Log.e("TextTagManager", "--> " + content);
                textView.setMaxLines(maxLine);
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                setSpan(ssb, otherSpans);
                textView.setText(ssb);
                return true;
            }
        }
        return false;
    }


    /**
     * Replaces a tag's characters with either a rounded coloured box behind the text or, when a
     * drawable was given, a bitmap.
     */
    private static class RoundBackgroundSpan extends ReplacementSpan {
        private int iconPadding  = 10;
        private int bgColor;
        private int textColor;
        private final DisplayMetrics metrics;
        private Bitmap bitmap;
        /**
         * Line height taken from font metrics in getSize and used to centre the bitmap; it stays 0
         * until getSize receives metrics.
         */
        private int lineHeight;

        /**
         * 设置背景色 和 文字颜色
         */
        public RoundBackgroundSpan(Context context, int bgColor,int bgDrawable, int textColor) {
            this.bgColor = bgColor;
            this.textColor = textColor;
            metrics = context.getResources().getDisplayMetrics();
            // A drawable id of 0 means no bitmap; any other id must resolve to a BitmapDrawable,
            // or the cast throws.
            if (bgDrawable!=0){
                bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, bgDrawable)).getBitmap();
            }
        }

        /**
         * Space the icon takes in the line, padding included; 0 without a bitmap.
         */
        private int getIconTagWidth() {
            return bitmap==null?0:bitmap.getWidth()+iconPadding;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

            // A text tag is as wide as its own characters.
            if (bitmap == null) {
                return (int) paint.measureText(text, start, end);
            }

            if (fm != null) {
                 lineHeight = fm.bottom - fm.top;
            }

            //图片宽度  + 一点空隙
            return bitmap.getWidth() + 10;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {

            // The paint is shared with the rest of the line, so its colour is restored at the end.
            int originalColor = paint.getColor();

            //1dp
            float dp = TypedValue.applyDimension(1, 1, metrics);

            // The box runs from 3dp below the line top to 1dp above its bottom, as wide as the tag
            // text, with 4dp corners.
            if (bitmap == null) {
                paint.setColor(bgColor);
                canvas.drawRoundRect(new RectF(x, top + 3 * dp,
                                (int) paint.measureText(text, start, end) + x,
                                bottom - 1 * dp),
                        4*dp, 4*dp, paint);

                paint.setColor(textColor);
            } else {

                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;

                // Example: ascent -30 and descent 8 give text height 38; with lineHeight 44,
                // startTop is y - 33, and a 24 px bitmap is drawn at y - 33 + 10 = y - 23, centred
                // in the line.
                float startTop = y + (textHeight - lineHeight) / 2 + fontMetrics.ascent;


                // Away from the line start, the bitmap shifts right by the padding to leave a gap
                // after the preceding text.
                canvas.drawBitmap(bitmap, x > 0 ? x + iconPadding : x, startTop+(lineHeight-bitmap.getHeight())/2.0f, paint);
            }


            // Tag text is drawn for both styles; with a bitmap, the paint keeps its incoming
            // colour.
            if (start < end) {
                canvas.drawText(text, start, end, x, y, paint);
            }

            paint.setColor(originalColor);
        }
    }


    /**
     * 使用builder 方式
     */
    public static class TagBuild {
        /**
         * Colours default to 0; a bgDrawable of 0 gives a text tag with a box, and the tag text
         * defaults to a single space.
         */
        private int textColor;
        private int bgColor = 0;
        private int bgDrawable;
        private String tag = " ";

        public TagBuild setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TagBuild setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public TagBuild setBgDrawable(int bgDrawable) {
            this.bgDrawable = bgDrawable;
            return this;
        }

        /**
         * null becomes an empty string, so the length reads in setTag never see null.
         */
        public TagBuild setTag(String tag) {
            if(tag==null){
                this.tag = "";
            }else{
                this.tag = tag;
            }
            return this;
        }

    }

    /**
     * Offsets are into the final text, start tags included; ranges that don't fit are dropped by
     * checkIndex.
     */
    public static class SpanBuild {
        private int start;
        private int end;
        private CharacterStyle span;

        public SpanBuild(int start, int end, CharacterStyle span) {
            this.start = start;
            this.end = end;
            this.span = span;
        }
    }
}

/*
 * Shows text with styled tag labels before it and an optional end tag that must fit within maxLine
 * lines, cutting the text with "..." when it does not. The public setTag applies text at once when
 * there is no end tag. Otherwise it stores its inputs through initParm and invalidates the view.
 * onDraw then calls the private setTag, which lays the text out, measures the last visible line,
 * rebuilds the builder with the end tag and sets it. It then clears the stored state so later
 * draws do nothing. RoundBackgroundSpan paints each tag as a rounded coloured box or a bitmap.
 */
package com.dx168.efsmobile.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class TagTextView extends AppCompatTextView {
    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super draws the pending text first, and then setTag rebuilds it. The setText inside leads to
     * another draw, where setTag returns at once because its state was cleared.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("aloe", "---> onDraw");
        setTag();
    }

    /**
     * One tag: its text, its colours and an optional drawable resource id. An id of 0 means no
     * bitmap, so the tag gets a rounded box sized to its text.
     */
    public static class TagBuild {
        private int textColor;
        private int bgColor = 0;
        private int bgDrawable;
        private String tag = " ";

        public TagBuild setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public TagBuild setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public TagBuild setBgDrawable(int res) {
            bgDrawable = res;
            return this;
        }

        /**
         * A null tag becomes an empty string, so later length arithmetic never sees null.
         */
        public TagBuild setTag(String str) {
            if (str == null) {
                str = "";
            }
            tag = str;
            return this;
        }
    }

    /**
     * An extra span whose start and end are indices into the final text; setSpan drops any whose
     * range fails checkIndex.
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

    /**
     * limit is the length of the start-tag prefix at the front of ssb; these fields carry pending
     * state from the public setTag to the draw-time setTag.
     */
    private int limit;
    private String content;
    private int maxLine;
    private TagBuild endTag;
    private boolean endTagForceNewline;
    private OnClickListener listener;
    private List<SpanBuild> otherSpans;
    private SpannableStringBuilder ssb;

    public void setTag(@Nullable String content, int maxLine,
                       @Nullable List<TagBuild> startTags,
                       @Nullable TagBuild endTag, boolean forceNewline,
                       @Nullable OnClickListener listener) {
        setTag(content, maxLine, startTags, endTag, forceNewline, listener, null);
    }

    public void setTag(@Nullable String content, int maxLine,
                       @Nullable List<TagBuild> startTags,
                       @Nullable TagBuild endTag, boolean forceNewline,
                       @Nullable OnClickListener listener, @Nullable List<SpanBuild> otherSpans) {
        // dotHandle returning true means the text is already handled, or left as it was, so
        // nothing more is done here.
        if (dotHandle(content, startTags, endTag, maxLine, otherSpans)) return;
        int index = 0;

        // index counts the characters of start tags added so far, and ends up as the prefix length
        // stored in limit.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (startTags != null && !startTags.isEmpty()) {
            for (TagBuild b : startTags) {
                // append returns the builder, so each tag's span covers exactly the characters
                // just added.
                ssb.append(b.tag).setSpan(new RoundBackgroundSpan(getContext(), b.bgColor,
                                b.bgDrawable, b.textColor),
                        index, index + b.tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                index += b.tag.length();
            }
        }

        if (endTag == null) {
            setMaxLines(maxLine);
            ssb.append(content);
            setSpan(ssb, otherSpans);
            setText(ssb);
        } else {
            // the end tag is laid out in onDraw, once the text layout is known
            initParm(content, maxLine, endTag, forceNewline, listener, otherSpans, ssb, index);
            // Nothing is shown yet; the work happens in onDraw.
            invalidate();
        }
    }

    private void initParm(String content, int maxLine, TagBuild endTag, boolean forceNewline, OnClickListener listener, List<SpanBuild> otherSpans, SpannableStringBuilder ssb, int index) {
        this.content = content;
        this.maxLine = maxLine;
        this.endTag = endTag;
        this.endTagForceNewline = forceNewline;
        this.listener = listener;
        this.otherSpans = otherSpans;
        this.ssb = ssb;
        limit = index;
    }

    private void setTag() {
        // content is null when no end-tag request is pending, including right after a request has
        // been applied.
        if (content == null) return;

        setMaxLines(maxLine);

        // The tags and full content are set here only to get a layout that can be measured.
        setText(ssb);
        append(content);
        Layout layout = getLayout();
        if (layout == null) {
            Log.e("aloe", "layout is null");
            setMaxLines(maxLine);
            return;
        }
        // The cap is lifted before the rebuilt text is set, and each branch below sets the final
        // line count.
        setMaxLines(Integer.MAX_VALUE);
        int l = layout.getLineCount();
        Log.e("aloe", "lineCount: " + l + "  " + content);
        RoundBackgroundSpan tagSpan = new RoundBackgroundSpan(getContext(), endTag.bgColor,
                endTag.bgDrawable, endTag.textColor);
        // The content takes fewer lines than allowed, so it is kept whole and the tag simply
        // follows it.
        if (l < maxLine) {
            setMaxLines(maxLine);
            ssb.append(content);
            if (endTagForceNewline) {
                ssb.append("\n");
            }
            ssb.append(endTag.tag);
        } else {
            // 展示内容
            int firstLineStart = layout.getLineStart(0);
            // With maxLine 1 no lines come before the last one, so ending at limit gives an empty
            // content slice.
            int firstLineEnd = maxLine > 1 ? layout.getLineEnd(maxLine - 2) : limit;
            CharSequence showText = new StringBuilder().append(getText(), firstLineStart,
                    firstLineEnd);

            // 最后一行的内容
            int lastLineStart = layout.getLineStart(maxLine - 1);
            int lastLineEnd = layout.getLineEnd(maxLine - 1);
            String lastLineText = getText().subSequence(lastLineStart, lastLineEnd).toString();
            // ssb already holds the start tags, so any tag characters on the last line are
            // skipped; for example, limit 4 and lastLineStart 0 give skip 4.
            int skip = Math.max(0, limit - lastLineStart);

            // 一行的可用宽度
            float needShowTagWidth = layout.getWidth();
            float[] dotWidth = new float[1];
            getPaint().getTextWidths(".", dotWidth);
            // The content overflows maxLine lines, so the last line is cut to leave room for "..."
            // and the tag goes on an extra line.
            if (l > maxLine) {
                setMaxLines(maxLine + 1);
                // 留出省略号的宽度
                needShowTagWidth -= dotWidth[0] * 3;
                // 计算最后一行能放下多少字
                float lastLineWidth = 0;
                int lastLineS = 0;
                {
                    float[] f = new float[lastLineText.length()];
                    getPaint().getTextWidths(lastLineText, f);

                    // The loop stops one character past the first one that overflows. For example,
                    // with a 300px line, 5px dots and 20px characters, 285px are free; 15
                    // characters (300px) end the loop, and appending up to lastLineS - 1 keeps 14
                    // (280px).
                    while (lastLineWidth <= needShowTagWidth && lastLineS < f.length) {
                        lastLineWidth += f[lastLineS++];
                    }
                }
                ssb.append(showText, limit, showText.length())
                        .append(lastLineText, skip, lastLineS - 1)
                        .append("...\n")
                        .append(endTag.tag);
            } else {
                // Otherwise the content fills exactly maxLine lines, and the tag joins the last
                // line only if it fits.
                String ele = "";
                if (endTagForceNewline) {
                    ele = "\n";
                } else {
                    // The tag shares the last line, so its width is reserved.
                    needShowTagWidth -= tagSpan.getSize(getPaint(), endTag.tag, 0,
                            endTag.tag.length(), null);
                }

                float lastLineWidth = 0;
                int lastLineS = 0;
                {
                    float[] f = new float[lastLineText.length()];
                    getPaint().getTextWidths(lastLineText, f);
                    while (lastLineWidth <= needShowTagWidth && lastLineS < f.length) {
                        lastLineWidth += f[lastLineS++];
                    }
                }

                // 最后一行放不下tag时换行
                if (endTagForceNewline || lastLineWidth > needShowTagWidth) {
                    setMaxLines(maxLine + 1);
                    ele = "\n";
                } else {
                    setMaxLines(maxLine);
                }

                ssb.append(showText, limit, showText.length())
                        .append(lastLineText, skip, lastLineText.length())
                        .append(ele)
                        .append(endTag.tag);
            }
        }

        // The end tag is always the last endTag.tag.length() characters of ssb, whichever branch
        // built it.
        ssb.setSpan(tagSpan,
                ssb.length() - endTag.tag.length(), ssb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (listener != null) {
            // LinkMovementMethod is what routes touches to the ClickableSpan set below.
            setMovementMethod(LinkMovementMethod.getInstance());
            // the field is cleared below, so the span keeps its own reference
            final OnClickListener clickListener = listener;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    clickListener.onClick(widget);
                }
            }, ssb.length() - endTag.tag.length(), ssb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Extra spans are applied after the rebuild, so their indices refer to the final text, not
        // the original content.
        setSpan(ssb, otherSpans);

        setText(ssb);

        // Clearing the state, and content most of all, turns the next onDraw call into a no-op and
        // drops the builder reference.
        initParm(null, Integer.MAX_VALUE, null, false, null, null, null, 0);
    }

    /**
     * Spans that fail checkIndex are skipped without any error.
     */
    private void setSpan(SpannableStringBuilder ssb, List<SpanBuild> spanBuilds) {
        if (spanBuilds != null && !spanBuilds.isEmpty()) {
            for (SpanBuild b : spanBuilds) {
                if (checkIndex(ssb, b)) {
                    ssb.setSpan(b.span, b.start, b.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * A negative start, or an empty or reversed range such as start 3 and end 3, is rejected.
     */
    private boolean checkIndex(SpannableStringBuilder ssb, SpanBuild b) {
        // end may reach the length, so a span ending exactly at the text end is applied.
        return -1 < b.start &&
                b.start < b.end &&
                b.end <= ssb.length();
    }

    /**
     * Returns true when the caller should stop. Empty or null content leaves the current text as
     * it is. With no tags at all, the plain content is set with its extra spans. It returns false
     * whenever a start or end tag is given.
     */
    private boolean dotHandle(String content, List<TagBuild> startTags,
                              TagBuild endTag, int maxLine, @Nullable List<SpanBuild> otherSpans) {
        if (TextUtils.isEmpty(content)) return true;
        if ((startTags == null || startTags.isEmpty()) && endTag == null) {
            Log.e("aloe", "--> " + content);
            setMaxLines(maxLine);

            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            setSpan(ssb, otherSpans);
            setText(ssb);
            return true;
        }

        return false;
    }

    /**
     * Replaces the tag characters with a drawn box. With a bitmap its width is the bitmap width
     * plus iconPadding (10 px) and the text is not measured; without one its width equals the text
     * width.
     */
    private static class RoundBackgroundSpan extends ReplacementSpan {

        private int bgColor;
        private int textColor;
        private int lineHeight;

        private final DisplayMetrics metrics;

        private int iconPadding = 10;

        private Bitmap bitmap;

        public RoundBackgroundSpan(Context context, int bgColor, int bgDrawable, int textColor) {
            this.bgColor = bgColor;
            this.textColor = textColor;
            metrics = context.getResources().getDisplayMetrics();
            if (bgDrawable != 0) {
                // The resource must be a BitmapDrawable; any other drawable type makes this cast
                // throw a ClassCastException.
                bitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, bgDrawable)).getBitmap();
            }
        }

        private int getIconTagWidth() {
            return bitmap == null ? 0 : bitmap.getWidth() + iconPadding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (bitmap == null) {
                return (int) paint.measureText(text, start, end);
            } else {
                if (fm != null) {
                    // The line height is recorded only when font metrics are passed in, and draw
                    // uses it to centre the bitmap. The size query in setTag passes null, so that
                    // call leaves the field unchanged.
                    lineHeight = fm.bottom - fm.top;
                }
                return bitmap.getWidth() + iconPadding;
            }
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            final int color = paint.getColor();

            // One dp in pixels; the box is inset 3dp from the top and 1dp from the bottom, with
            // 4dp corner radii.
            final float padding = TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics);

            if (bitmap == null) {
                paint.setColor(bgColor);
                canvas.drawRoundRect(new RectF(x, top + 3 * padding, x
                                + (int) paint.measureText(text, start, end), bottom - 1 * padding),
                        4 * padding, 4 * padding, paint);
                // Only the box case switches to the tag's text colour; in the bitmap case the text
                // keeps the paint's own colour.
                paint.setColor(textColor);
            } else {
                Paint.FontMetrics fm = paint.getFontMetrics();
                float fontHeight = fm.descent - fm.ascent;
                // This gives the top of a line of lineHeight centred on the font box; the bitmap
                // is then centred inside that line and moved right by iconPadding unless it starts
                // at x 0.
                float rectTop = y + (fontHeight - lineHeight) / 2F + fm.ascent;

                canvas.drawBitmap(bitmap, x > 0 ? x + iconPadding : x,
                        rectTop + (lineHeight - bitmap.getHeight()) / 2F, paint);
            }

            if (start < end) {
                canvas.drawText(text, start, end, x, y, paint);
            }

            // Restoring the colour keeps the rest of the text from being drawn in the tag's
            // colours.
            paint.setColor(color);
        }
    }


}

/*
 * Defines one period tab: it reads its line type, display text and originalType from XML
 * attributes and lays out a horizontal row. The row has a hidden leading icon and a text label,
 * plus a trailing arrow image when originalType is negative. Appearance is not set once. It is
 * re-derived on every dispatchDraw from the selected state and CommonThemeConfig colours. A
 * selected tab gets a MyShape background, a filled rectangle with a rounded indicator bar under
 * the text; an unselected tab gets a flat filled rectangle. Arrow drawables are loaded per
 * resource id and held through weak references, so they can be reused until they are collected.
 */
package com.nortevio.chart.stock.widget.lineTypeNew;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;

import java.lang.ref.WeakReference;

/**
 * 股票周期Tab Item
 */
public class StockLineTypeTabNew extends LinearLayout {

    /**
     * Any negative originalType marks a special tab that opens a popup; 0 is the plain default.
     */
    public static final int SPEC_TYPE_MINUTE = -1;
    public static final int SPEC_TYPE_MORE = -2;//更多

    /**
     * Arrow shown while the popup is open; specialIcon is the closed state.
     */
    private static final int upIcon = R.drawable.up_arrow;
    private static final int specialIcon = R.drawable.down_arrow; //单箭头

    /**
     * In dp; initSpecial scales width and height by 2/3, so 15 gives a 10 dp square arrow.
     */
    private static int tjWidth = 15;
    private static int tjHeight = 15;
    /**
     * Applied as the arrow's left margin, in dp.
     */
    private static int tjMarginTop = 4;

    /**
     * Passed to TextView.setTextSize, which takes sp by default.
     */
    private static int textSizeSp = 15;
    private static int iconMarginRight = 3;

    /**
     * Read once from XML; there is no setter, so a tab's kind is fixed after construction.
     */
    private int originalType = 0;
    /**
     * Key matched against StockLineType values; setLineType rewrites it when a popup entry is
     * chosen.
     */
    private String lineType; //功能属性
    private String lineTypeShow;//界面展示
    private TextView textView;
    /**
     * Replaced with a new drawable on each draw while the tab is selected.
     */
    private Drawable selectedBackground;
    private ImageView icon;
    private ImageView iconDrop;
    /**
     * Created lazily on the first unselected draw and reused afterwards.
     */
    private Drawable background;
    /**
     * Keyed by drawable resource id; entries whose referent has been collected are reloaded by
     * getIcon.
     */
    private SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<>();

    public StockLineTypeTabNew(Context context) {
        super(context);
        init(null, 0);
    }

    public StockLineTypeTabNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public StockLineTypeTabNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        // Attributes must load first, because initView branches on originalType and sets
        // lineTypeShow as the label.
        initAttrs(attrs, defStyle);
        initView();
    }


    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineTypeTabNew, defStyle, 0);
        // The TypedArray is recycled in finally, so it is released even when reading an attribute
        // throws.
        try {
            lineType = a.getString(R.styleable.LineTypeTabNew_lineTypeNew);
            lineTypeShow = a.getString(R.styleable.LineTypeTabNew_lineTypeShowNew);
            // Defaults to 0, so a tab without this attribute is plain.
            originalType = a.getInteger(R.styleable.LineTypeTabNew_originalTypeNew, 0);
        } finally {
            a.recycle();
        }
    }

    private void initView() {

        // Both branches use a horizontal orientation; they differ only in the children they add.
        if (!isSpecialType()) {
            setOrientation(HORIZONTAL);
            initNormal();
        } else {
            setOrientation(HORIZONTAL);
            initSpecial();
        }
    }

    private void initSpecial() {
        LayoutParams layoutParams = new LayoutParams((int) SysUtils.dp2px(getContext(), -2),
                (int) SysUtils.dp2px(getContext(), -2), 0);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER;

        icon = new ImageView(getContext());
        icon.setLayoutParams(layoutParams);
        // Starts hidden; switchBackground anchors the indicator at this icon only when it is
        // visible.
        icon.setVisibility(GONE);
        addView(icon);

        textView = new TextView(getContext());
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
        textParam.gravity = Gravity.CENTER;
        textView.setLayoutParams(textParam);
        textView.setGravity(Gravity.CENTER);
        textView.setText(lineTypeShow);
        textView.setTextSize(textSizeSp);
        addView(textView);

        // 15 * 2.0 / 3 = 10, converted from dp to pixels for both sides.
        LayoutParams tjParams = new LayoutParams((int) SysUtils.dp2px(getContext(), (float) (tjWidth * 2.0 / 3)),
                (int) SysUtils.dp2px(getContext(), (float) (tjHeight * 2.0 / 3)));
        tjParams.setMargins((int) SysUtils.dp2px(getContext(), tjMarginTop), 0, 0, 0);
        tjParams.gravity = Gravity.CENTER;
        iconDrop = new ImageView(getContext());
        iconDrop.setLayoutParams(tjParams);
        iconDrop.setVisibility(VISIBLE);
        // Starts in the closed, down-arrow state.
        iconDrop.setImageDrawable(getIcon(specialIcon));
        addView(iconDrop);
    }

    private void initNormal() {
        LayoutParams layoutParams = new LayoutParams((int) SysUtils.dp2px(getContext(), -2),
                (int) SysUtils.dp2px(getContext(), -2), 0);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER;

        icon = new ImageView(getContext());
        icon.setLayoutParams(layoutParams);
        icon.setVisibility(GONE);
        addView(icon);

        textView = new TextView(getContext());
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER;
        textView.setLayoutParams(textParam);
        // Only plain tabs are limited to one line of text.
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setText(lineTypeShow);
        textView.setTextSize(textSizeSp);
        addView(textView);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first; background and text colour are then re-applied, so selection and
        // theme changes appear from the next frame on.
        super.dispatchDraw(canvas);
        switchBackground();
        switchTextColor();
    }


    /**
     * Does nothing on plain tabs; true shows the up arrow.
     */
    public void switchSpecialIcon(boolean isSelected) {
        if (isSpecialType()) {
            if (isSelected) {
                iconDrop.setImageDrawable(getIcon(upIcon));
            } else {
                iconDrop.setImageDrawable(getIcon(specialIcon));
            }
        }
    }

    private void switchTextColor() {
        if (isSelected()) {
            textView.setTextColor(CommonThemeConfig.themeConfig.lineType.selected_text_color);
        } else {
            textView.setTextColor(CommonThemeConfig.themeConfig.lineType.text_color);
        }
    }

    /**
     * When selected, a new MyShape is built each draw. It starts at the icon's left edge if the
     * icon is visible, otherwise at the text's left edge, and is bounded on the right by the
     * text's right edge, with a 4 dp lift from the bottom.
     */
    private void switchBackground() {
        if (isSelected()) {
            boolean isPortrait = isPortrait();
            MyShape myShape = new MyShape(icon != null && icon.getVisibility() == VISIBLE
                    ? icon.getLeft() : textView.getLeft(),
                    getTop(),
                    getRight(),
                    getBottom(),
                    SysUtils.dp2px(getContext(), 4),
                    textView.getRight(),
                    getContext());
            myShape.setBackgroundColor(CommonThemeConfig.themeConfig.lineType.background);
            myShape.setSelectBackgroundColor(CommonThemeConfig.themeConfig.lineType.selected_background);
            myShape.setIsPortrait(isPortrait);
            selectedBackground = new ShapeDrawable(myShape);
            setBackgroundDrawable(selectedBackground);
        } else {
            // Unselected tabs fill the rectangle from the origin to getRight() and getBottom()
            // with the theme background colour.
            if (background == null) {
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(CommonThemeConfig.themeConfig.lineType.background);
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                    }
                });
            }
            setBackgroundDrawable(background);
        }
    }

    protected boolean isPortrait() {
        Configuration orientation = getResources().getConfiguration();
        return orientation.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Draws the theme background, then a bar 3 dp tall that sits selectOffset above bottom and
     * spans left to borderRight. When that span is wider than 25 dp, the bar is trimmed to 25 dp
     * and centred. For example, at density 2 with left 0 and borderRight 100 px: 25 dp is 50 px,
     * len is (100 - 50) / 2 = 25, and the bar runs from 25 to 75 px. A span of 25 dp or less gives
     * len 0, and the bar covers the whole span.
     */
    static class MyShape extends Shape {

        float left;
        float top;
        float right;
        float bottom;
        float selectOffset;
        float borderRight;
        int backgroundColor;
        int selectBackgroundColor;
        boolean isPortrait;
        Context context;

        public MyShape(float left, float top, float right, float bottom, float selectOffset, float borderRight, Context context) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.selectOffset = selectOffset;
            this.borderRight = borderRight;
            this.context = context;
        }

        public void setBackgroundColor(int colorId) {
            this.backgroundColor = colorId;
        }

        public void setSelectBackgroundColor(int colorId) {
            this.selectBackgroundColor = colorId;
        }

        public void setIsPortrait(boolean portrait) {
            this.isPortrait = portrait;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // Colours are read from the theme config at draw time, not from the fields set through
            // the setters.
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(CommonThemeConfig.themeConfig.lineType.background);
            canvas.drawRect(0, 0, right, bottom, paint);
            paint.setColor(CommonThemeConfig.themeConfig.lineType.selected_background);
            int len = 0;
            // Half the bar height, used as the inset for the rounded ends. The int cast comes
            // before the division: 3 dp at density 1.5 is 4.5 px, which becomes 4 and then 2.
            int l3 = (int) SysUtils.dp2px(context, 3) / 2;
            if (borderRight - left > SysUtils.dp2px(context, 25)) {
                len = (int) ((borderRight - left - SysUtils.dp2px(context, 25)) / 2);
            }

            float l = left + len;
            float r = borderRight - len;
            float t = bottom - (int) SysUtils.dp2px(context, 3) - selectOffset;
            float b = bottom - selectOffset;
            // Straight top and bottom edges, with one cubic curve at each end that bulges out to r
            // and l at the bar's mid-height, which gives rounded caps.
            Path path = new Path();
            path.moveTo(l + l3, t);
            path.lineTo(r - l3, t);
            path.cubicTo(r - l3, t, r, t + l3, r - l3, b);
            path.lineTo(l + l3, b);
            path.cubicTo(l + l3, b, l, t + l3, l + l3, t);
            canvas.drawPath(path, paint);
        }
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }


    /**
     * Null-safe, although both layouts always create the icon.
     */
    public void hideIcon() {
        if (icon != null) {
            icon.setVisibility(GONE);
        }
    }

    /**
     * Reloads when the cache has no entry or its weak referent is gone, then stores a new weak
     * reference. The cache belongs to each tab, so two tabs do not share drawables through it.
     */
    private Drawable getIcon(int icon) {
        Drawable iconDrop;
        if (drawableCache.get(icon) == null || drawableCache.get(icon).get() == null) {
            iconDrop = getResources().getDrawable(icon);
            drawableCache.put(icon, new WeakReference<>(iconDrop));
        } else {
            iconDrop = drawableCache.get(icon).get();
        }
        return iconDrop;
    }


    /**
     * 设置展示文字
     *
     * @param text 界面展示的文字
     */
    public void setLineTypeShowText(String text) {
        // Updates both the stored text and the label; resetText changes only the label, so
        // getLineTypeShow keeps returning the last text set here.
        this.lineTypeShow = text;
        textView.setText(text);
    }

    public String getLineTypeShow() {
        return lineTypeShow;
    }

    public boolean isSpecialType() {
        // Both SPEC_TYPE_MINUTE and SPEC_TYPE_MORE count, as does any other negative value.
        return originalType < 0;
    }

    public int getOriginalType() {
        return originalType;
    }

    public void resetText() {

        // Restores a fixed label for the two special kinds and leaves plain tabs untouched.
        if (originalType == SPEC_TYPE_MINUTE) {
            textView.setText("太极线");
        } else if (originalType == SPEC_TYPE_MORE) {
            textView.setText("更多");
        }
    }


}

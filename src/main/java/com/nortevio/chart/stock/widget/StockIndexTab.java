/*
 * Tab label for one chart index, whose type string and setting flag come from XML attributes. On
 * every draw pass it picks its text color and background from the theme by its selected state, so
 * the container only has to call setSelected to restyle it. The background drawables are created
 * once per state and kept, while their colors are read from the theme each time they draw.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;

public class StockIndexTab extends AppCompatTextView {
    /**
     * The index type is reported to the container's listeners when tabs switch. It is null when
     * the XML does not set it.
     */
    private String indexType;
    private Drawable background;
    /**
     * The flag defaults to true both here and when the attribute is absent.
     */
    private boolean enableSetting = true;
    private Drawable selectedBackground;

    public StockIndexTab(Context context) {
        super(context);
        init(null, 0);
    }

    public StockIndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public StockIndexTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public boolean isEnableSetting() {
        return enableSetting;
    }

    public void setEnableSetting(boolean enableSetting) {
        this.enableSetting = enableSetting;
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled in the finally block, so it is released even if reading an
        // attribute throws.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StockIndexTab, defStyle, 0);
        try {
            indexType = array.getString(R.styleable.StockIndexTab_indexType);
            enableSetting = array.getBoolean(R.styleable.StockIndexTab_enableSetting, true);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Styling runs on every draw pass, after the children are drawn, so it follows the current
        // selected state without a separate setter.
        super.dispatchDraw(canvas);
        switchTextColor();
        switchBackground();
    }

    private void switchBackground() {
        if (isSelected()) {
            if (selectedBackground == null) {
                // Both drawables fill the rectangle from the origin to getRight() and getBottom(),
                // the tab's edges in its parent's coordinates, with the theme's index background
                // color.
                selectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(CommonThemeConfig.themeConfig.indexType.background);
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                        paint.setColor(CommonThemeConfig.themeConfig.indexType.selected_background);
                    }
                });
            }
            setBackgroundDrawable(selectedBackground);
        } else {
            if (background == null) {
                background = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        paint.setColor(CommonThemeConfig.themeConfig.indexType.background);
                        canvas.drawRect(0, 0, getRight(), getBottom(), paint);
                    }
                });
            }
            setBackgroundDrawable(background);
        }
    }

    private void switchTextColor() {
        if (isSelected()) {
            setTextColor(CommonThemeConfig.themeConfig.indexType.text_selected_color);
        } else {
            setTextColor(CommonThemeConfig.themeConfig.indexType.text_color);
        }
    }
}

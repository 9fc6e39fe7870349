/*
 * A value placed on an axis, generic in its value type T and position type P, with its own label
 * color.
 */
package com.nortevio.chart.stock.model;

public abstract class StockAxisValue<T, P> {
    private static final int DEFAULT_LABEL_COLOR = -1;
    protected T value;
    protected P position;

    protected int labelColor;

    /**
     * Sets the label color to DEFAULT_LABEL_COLOR; the (value, position) constructor chains here
     * and so also gets that default.
     */
    public StockAxisValue(T value) {
        setValue(value);
        setLabelColor(DEFAULT_LABEL_COLOR);
    }

    public StockAxisValue(T value, P position) {
        this(value);
        this.position = position;
    }

    /**
     * Does not chain to the other constructors, so position stays null and the given color
     * replaces the default.
     */
    public StockAxisValue(T value, int labelColor) {
        setValue(value);
        setLabelColor(labelColor);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public P getPosition() {
        return position;
    }

    public void setPosition(P position) {
        this.position = position;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}

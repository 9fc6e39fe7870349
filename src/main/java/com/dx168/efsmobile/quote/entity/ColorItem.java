/*
 * Immutable description of one rise/fall bar segment. Every value is fixed in the constructor and
 * only read back through the getters, so a changed count or text needs a new ColorItem.
 */
package com.dx168.efsmobile.quote.entity;

/**
 * One segment of the rise/fall bar: its colour, the count it stands for (its share of the bar),
 * the text drawn on it, the text colour and on which side the text sits (a Gravity value).
 */
public class ColorItem {
    private final int color;
    private final int number;
    private final String text;
    private final int textColor;
    private final int textGravity;

    public ColorItem(int color, int number, String text, int textColor, int textGravity) {
        this.color = color;
        this.number = number;
        this.text = text;
        this.textColor = textColor;
        this.textGravity = textGravity;
    }

    public int getColor() {
        return color;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextGravity() {
        return textGravity;
    }
}

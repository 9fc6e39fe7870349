/*
 * Holds only two enums: one for the sortable list columns and one for the direction.
 */
package com.dx168.efsmobile.quote;

/**
 * Column and direction of a quote list sort. UP sorts ascending, DOWN descending, DEFAULT is the
 * unsorted state a column starts in.
 */
public class QuoteSortHelper {

    public enum DirectionType {
        DEFAULT, UP, DOWN
    }

    public enum SortColumn {
        NEW_PRICE, PROFIT_RANGE, NEW_VOL
    }
}

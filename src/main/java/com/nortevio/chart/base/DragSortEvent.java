/*
 * The list is stored as given and not copied, so later changes to it by the poster show through.
 */
package com.nortevio.chart.base;

import java.util.ArrayList;

/**
 * Bus event posted when the user has re-ordered the line-type tabs; carries the new order.
 */
public class DragSortEvent {
    public final ArrayList<String> sortedArray;

    public DragSortEvent(ArrayList<String> sortedArray) {
        this.sortedArray = sortedArray;
    }
}

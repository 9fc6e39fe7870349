/*
 * Adds no behaviour of its own: ItemInformationCommonAdapter binds every row.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;

/**
 * Article list of one column (ColumnDetailActivity): the common article rows, unchanged.
 */
public class ColumnDetailAdapter extends ItemInformationCommonAdapter {

    public ColumnDetailAdapter(Context context) {
        super(context);
    }
}

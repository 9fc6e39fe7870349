package com.nortevio.base.adpater;

/**
 * The list adapters that CommonPopupWindow shows.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
}

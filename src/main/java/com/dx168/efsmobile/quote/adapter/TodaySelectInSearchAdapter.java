/*
 * Uses TodaySelectAdapter unchanged, so the search page's full rows keep everything the base
 * binding shows.
 */
package com.dx168.efsmobile.quote.adapter;

import android.app.Activity;

/**
 * Today's picks on the search page: one full row each, with the pick's reason.
 */
public class TodaySelectInSearchAdapter extends TodaySelectAdapter {

    public TodaySelectInSearchAdapter(Activity activity) {
        super(activity);
    }
}

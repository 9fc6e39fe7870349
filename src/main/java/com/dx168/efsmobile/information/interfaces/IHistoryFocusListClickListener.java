/*
 * Callback an adapter calls with the date of the tapped row.
 */
package com.dx168.efsmobile.information.interfaces;

/**
 * A tap on a history-focus row, with that row's recommend date.
 */
public interface IHistoryFocusListClickListener {
    void onClick(String recommendDate);
}

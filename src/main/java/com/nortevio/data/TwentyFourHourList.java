/*
 * Wraps a list of TwentyFourHourData behind a getter and setter; the list is null until set.
 */
package com.nortevio.data;

import java.util.List;

public class TwentyFourHourList {
    private List<TwentyFourHourData> data;

    public List<TwentyFourHourData> getData() {
        return data;
    }

    public void setData(List<TwentyFourHourData> data) {
        this.data = data;
    }
}

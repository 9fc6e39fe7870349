/*
 * Holds three floats that start at 0 and can be read but not set from outside.
 */
package com.nortevio.data.pk;

/**
 * An index's change over the last 7, 5 and 3 days.
 */
public class IndexRate {
    private float sevenDay;
    private float fiveDay;
    private float threeDay;

    public float getSevenDay() {
        return sevenDay;
    }

    public float getFiveDay() {
        return fiveDay;
    }

    public float getThreeDay() {
        return threeDay;
    }
}

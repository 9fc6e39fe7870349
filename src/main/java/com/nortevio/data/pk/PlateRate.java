/*
 * Two Plate entries, each a name and an int rate; everything is read-only through getters, and an
 * absent plate reads as null.
 */
package com.nortevio.data.pk;

/**
 * The best and the worst plate.
 */
public class PlateRate {
    private Plate top;
    private Plate down;

    public Plate getTop() {
        return top;
    }

    public Plate getDown() {
        return down;
    }

    public static class Plate {
        private String name;
        private int rate;

        public String getName() {
            return name;
        }

        public int getRate() {
            return rate;
        }
    }
}

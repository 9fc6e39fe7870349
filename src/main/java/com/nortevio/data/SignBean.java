/*
 * A public-field bean; each SignSingleBean keeps its date as a string, with its own status and
 * score.
 */
package com.nortevio.data;

import java.util.List;

/**
 * Sign-in state: today's status and score, the days signed in a row, and each day.
 */
public class SignBean {
    public int signStatus;
    public int signScore;
    public int signNumber;
    public List<SignSingleBean> signList;

    public static class SignSingleBean {
        public String signDate;
        public int signStatus;
        public int signScore;
    }
}

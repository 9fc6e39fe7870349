/*
 * Serializable, so a whole pick can go into an Intent or Bundle extra; the phone-side fields stay
 * 0 or false until the app fills them.
 */
package com.nortevio.data.gp;

import java.io.Serializable;

/**
 * A stock a famous teacher picked. lastPrice, preClosePrice, range and the two optional flags are
 * filled in on the phone.
 */
public class FamousTeacherOptional implements Serializable {
    public int type;
    public String stockCode;
    public String stockName;
    public String stockType;
    public double chosenPrice;
    public String percentage;
    public int totalComment;
    public double lastPrice;
    public double preClosePrice;
    public double range;
    public boolean isOptional;
    public boolean isNewOptional;
}

/*
 * Response carrying cumulative rates and a list of RatePlanBean rows.
 */
package com.nortevio.data;

import java.util.List;

public class RatePlanResult {
    public double                sumShortTermRate; //短期策略累计盈利率
    public List<RatePlanBean>    datas;
    public double                sumThreeHundred; //累计盈利率
    /**
     * Starts at -1, so a result whose errorCode is never set fails isSuccess.
     */
    public int                   errorCode = -1;
    public String                errorMsg  = "";
    public String                nowTime   = "";


    public boolean isSuccess() {
        return errorCode == 0;
    }
}

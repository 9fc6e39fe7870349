/*
 * Plain holder pairing a plate's ei number with its name.
 */
package com.nortevio.data;

public class CloudChartInPlateNavigagte {
    /**
     * 板块ei
     */
    public int plateEi;
    /**
     * 板块名称
     */
    public String plateName;

    public CloudChartInPlateNavigagte(){
    }
}

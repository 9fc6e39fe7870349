/*
 * One plate ranking row that Gson fills from keys such as PlateEi and PlateRate, plus Top-prefixed
 * keys for one security within the plate. Gson writes the private fields by reflection, and other
 * code reaches them only through the getters and setters. Both names start as "--", so a reply
 * that omits PlateName or TopSecurityName still leaves a displayable string rather than null.
 */
package com.nortevio.data.javabean;

import com.google.gson.annotations.SerializedName;

public class PlateRankBean {
    @SerializedName("PlateEi")
    private int plateEi;
    @SerializedName("PlateRate")
    private float plateRate;

    @SerializedName("TopRate")
    private float topRate;

    @SerializedName("TopLsPri")
    private float topLsPri;

    @SerializedName("TopEi")
    private int topEi;

    @SerializedName("PlateName")
    private String plateName = "--";

    /**
     * The Java name topName binds to the server key "TopSecurityName".
     */
    @SerializedName("TopSecurityName")
    private String topName = "--";

    public float getPlateRate() {
        return plateRate;
    }

    public void setPlateRate(float plateRate) {
        this.plateRate = plateRate;
    }

    public int getPlateEi() {
        return plateEi;
    }

    public void setPlateEi(int plateEi) {
        this.plateEi = plateEi;
    }

    public int getTopEi() {
        return topEi;
    }

    public void setTopEi(int topEi) {
        this.topEi = topEi;
    }

    public float getTopRate() {
        return topRate;
    }

    public void setTopRate(float topRate) {
        this.topRate = topRate;
    }

    public float getTopLsPri() {
        return topLsPri;
    }

    public void setTopLsPri(float topLsPri) {
        this.topLsPri = topLsPri;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }
}

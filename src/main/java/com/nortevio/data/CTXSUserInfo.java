/*
 * Two public fields, with integrnl holding the points as an int.
 */
package com.nortevio.data;

/**
 * The school user's ranking: student number and points.
 */
public class CTXSUserInfo {
    public String studentNo;
    public int integrnl;
}

/*
 * One int field, verifyType, with no logic.
 */
package com.nortevio.data;

public class H5Verify {
    public int verifyType;
}

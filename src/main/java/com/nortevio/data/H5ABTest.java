/*
 * One int field, scene, with no logic.
 */
package com.nortevio.data;

public class H5ABTest {
    public int scene;
}

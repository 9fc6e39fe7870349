/*
 * Its only field is a string named qq, with no logic.
 */
package com.nortevio.data;

public class WxIdResult {
    public String qq;
}

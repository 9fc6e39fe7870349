/*
 * Adds a single boolean to CommonResult; everything else is inherited.
 */
package com.nortevio.data;

/**
 * CommonResult with dealFlag, which tells whether the list may be dealt with further.
 */
public class FocusResult<T> extends CommonResult<T> {
    public boolean dealFlag;
}

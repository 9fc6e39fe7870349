/*
 * A single long field, nextSeconds, with no logic.
 */
package com.nortevio.data;

/**
 * Seconds until coins can be collected again.
 */
public class CollectCoinBean {
    public long nextSeconds;
}

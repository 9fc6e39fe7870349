/*
 * Holds one url string as its only field.
 */
package com.nortevio.data;

public class CoinStoreBean {
    public String url;
}

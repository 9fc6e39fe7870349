/*
 * Plain holder for an int type and a boolean pop flag.
 */
package com.nortevio.data;

public class ResourcePopBean {

    public int type;
    public boolean pop;
}

/*
 * sourceType and position are boxed Integers, so they can be null, unlike id.
 */
package com.nortevio.data.information;

public class H5Article {
    public long id;
    public Integer sourceType;
    public Integer position;
}

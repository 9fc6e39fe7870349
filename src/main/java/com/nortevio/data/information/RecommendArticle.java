/*
 * Points at a source by id and type and carries its content text.
 */
package com.nortevio.data.information;

public class RecommendArticle {
    public long sourceId;
    public int sourceType;
    public String content;
}

/*
 * Share request holding a link, title, description and image URL.
 */
package com.nortevio.data;

public class ShareNavigagte {

    public String link;
    public String title;
    public String desc;
    public String imgUrl;
}

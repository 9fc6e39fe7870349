/*
 * A code plus a list of books, each with a name, a count, a cover and a link.
 */
package com.nortevio.data;

import java.util.List;

public class HomeBookBean {
    public int code;
    public List<BookBean> data;

    public static class BookBean {
        public String bookName;
        public int allCount;
        public String coverUrl;
        public String appUrl;
    }
}

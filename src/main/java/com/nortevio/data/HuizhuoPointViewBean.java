/*
 * A code plus a list of items, each with a string id, a title and a long createTime.
 */
package com.nortevio.data;

import java.util.List;

public class HuizhuoPointViewBean {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String title;
        public long createTime;
    }
}

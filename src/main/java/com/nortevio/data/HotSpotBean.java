/*
 * A read-only wrapper: getData returns the list as parsed, and each DataBean exposes only its int
 * id.
 */
package com.nortevio.data;

import java.util.List;

public class HotSpotBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}

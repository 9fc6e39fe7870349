/*
 * Holds articleList, a list of InformationCommonBean items, as its only field.
 */
package com.nortevio.data;

import com.nortevio.data.information.InformationCommonBean;

import java.util.List;

public class ColumnDetailBean {
    public List<InformationCommonBean> articleList;
}

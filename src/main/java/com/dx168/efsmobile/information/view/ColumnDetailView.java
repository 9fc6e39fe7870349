/*
 * Receives one column's article pages and its load failures from whatever loads them.
 */
package com.dx168.efsmobile.information.view;

import com.nortevio.data.information.InformationCommonBean;

import java.util.List;

/**
 * The article list of one column; isReload tells whether the page replaces or extends the list.
 */
public interface ColumnDetailView {
    void renderDatas(boolean isReload, List<InformationCommonBean> datas);

    /**
     * Takes the same reload flag as renderDatas.
     */
    void showError(boolean isReload);
}

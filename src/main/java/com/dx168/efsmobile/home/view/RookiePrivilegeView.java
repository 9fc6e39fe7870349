/*
 * Callbacks a presenter makes to fill the two sections of the rookie-privilege screen or to report
 * that the articles failed to load.
 */
package com.dx168.efsmobile.home.view;

import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.information.InformationCommonBean;

import java.util.List;

/**
 * The rookie-privilege screen: the invest-camp section and the article section are filled
 * separately; showError concerns the articles.
 */
public interface RookiePrivilegeView {
    void onGetInvestCampSuccess(StockSchoolBean result);

    void renderArticles(List<InformationCommonBean> articles);

    void showError();
}

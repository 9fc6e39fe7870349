/*
 * Contract for the info feed screen: paged articles, special cards keyed by
 * InterestAdapter.SpecialType, and one error state.
 */
package com.dx168.efsmobile.information.view;

import com.nortevio.data.information.InformationCommonBean;
import com.dx168.efsmobile.information.adapter.InterestAdapter;

import java.util.List;

/**
 * The info feed: article pages and the special cards mixed into them (a null data hides that
 * card).
 */
public interface InterestView {
    void renderArticleDatas(boolean isReload, List<InformationCommonBean> datas);

    /**
     * data is typed Object; its kind goes with type.
     */
    void renderSpecialData(InterestAdapter.SpecialType type, Object data);

    void showError();
}

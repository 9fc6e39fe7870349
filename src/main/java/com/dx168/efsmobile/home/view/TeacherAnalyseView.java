/*
 * Contract for a teacher-article list: the presenter gets a context from it, pushes articles into
 * it and switches it between loading, content and error.
 */
package com.dx168.efsmobile.home.view;

import android.content.Context;

import com.nortevio.data.information.TeacherArticleBean;

import java.util.List;

public interface TeacherAnalyseView {
    Context getContext();

    void renderDatas(List<TeacherArticleBean> datas);

    void showLoading();

    void showContent();

    void showError();
}

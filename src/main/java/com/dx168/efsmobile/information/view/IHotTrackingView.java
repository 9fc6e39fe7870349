/*
 * Screen contract for hot-tracking items: a loading indicator, an error state, and each loaded
 * list tagged with its load type.
 */
package com.dx168.efsmobile.information.view;

import com.nortevio.base.constant.LoadType;
import com.nortevio.data.information.HotTrack;

import java.util.List;

public interface IHotTrackingView {
    void showLoading();

    void hideLoading();

    void showError();

    void onGetHotTrackInfoSuccess(List<HotTrack> datas, LoadType loadType);
}

/*
 * Contract for a focus-list screen with loading, error, empty and data states. Each state is
 * tagged with a message type and a load type, so one view can serve several lists.
 */
package com.dx168.efsmobile.information.view;

import android.content.Context;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;

import java.util.List;

/**
 * View of a focus list of items T. Every state names the message type it belongs to and the
 * kind of load that produced it.
 */
public interface IFocusView<T> {
    Context getContext();

    void showLoading(MessageType messageType, LoadType loadType);

    void showError(MessageType messageType, LoadType loadType);

    void showEmpty(MessageType messageType, LoadType loadType);

    /**
     * Empty result of a day's focus list; isTradingDate tells whether that day is a trading day.
     */
    void showEmpty(MessageType messageType, LoadType loadType, boolean isTradingDate);

    /**
     * Takes a whole list of items, where the next method takes a single item.
     */
    void showDatas(MessageType messageType, LoadType loadType, List<T> datas);

    void showData(MessageType messageType, LoadType loadType, T data);

    /**
     * Variant for a day's list that also says whether the day trades, as the matching empty case
     * does.
     */
    void showData(MessageType messageType, LoadType loadType, List<T> datas, boolean isTradingDate);
}

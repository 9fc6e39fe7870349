/*
 * Every call carries both the message type and the load type, so one view can tell apart the
 * results of several requests and of first, refresh and paging loads.
 */
package com.nortevio.base.interfaces;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;

import java.util.List;

/**
 * What a presenter shows on its screen, per kind of message and load.
 */
public interface IView<T> {
    void showLoading(MessageType messageType, LoadType loadType);

    void showError(MessageType messageType, LoadType loadType);

    void showEmpty(MessageType messageType, LoadType loadType);

    /**
     * showData delivers one item; showDatas delivers a list.
     */
    void showData(MessageType messageType, LoadType loadType, T data);

    void showDatas(MessageType messageType, LoadType loadType, List<T> datas);
}

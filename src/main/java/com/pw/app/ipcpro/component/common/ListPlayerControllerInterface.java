/*
 * Contract for list player controllers: they receive SDK stream-state callbacks, report item
 * play-state changes to a listener, and react when the host activity pauses.
 */
package com.pw.app.ipcpro.component.common;

import com.pw.sdk.android.ext.model.base.item.PlayMultiItemEntity;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;

public interface ListPlayerControllerInterface extends DataRepoMultiStream.StreamStateListener{

    interface ItemPlayStateListener{
        void onItemPlayStateChanged(PlayMultiItemEntity item);
    }

    void onActivityPaused();
}

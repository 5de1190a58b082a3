/*
 * Extends the multi-item list entity contract with a playing flag and a long id that tells list
 * entries apart.
 */
package com.pw.sdk.android.ext.model.base.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface PlayMultiItemEntity extends MultiItemEntity {
    @Override
    int getItemType();
    /** 是否正在播放 */
    boolean isPlaying();

    void setPlaying(boolean playing);

    /**
     * 用于区分列表项的唯一 id
     */
    long getTagLongId();
}

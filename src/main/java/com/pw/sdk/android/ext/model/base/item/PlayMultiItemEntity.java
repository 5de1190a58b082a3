package com.pw.sdk.android.ext.model.base.item;

import b.b.a.c.a.e.c_2;

/**
 * List item that can show playback state and has an id that is stable across item types.
 */
public interface PlayMultiItemEntity extends c_2 {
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

package com.pw.sdk.android.cb;

/**
 * 公用回调
 */

public interface ICallback <T>{
    /**
     * 回调接口
     *
     * @param data 数据
     */
    void onCallback(T data, int state, String msg, Object object);
}

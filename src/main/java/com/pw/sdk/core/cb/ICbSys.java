package com.pw.sdk.core.cb;

/**
 * Callback sink for native system events and global errors; each overload carries a different
 * payload shape for the same kind code, so the receiver must match on both kind and overload.
 */
public interface ICbSys {

    //普通系统回调,无需被调用者传入参数
    //kind:事件类型

    /**
     * 普通系统回调 无参数
     * @param kind：事件类型
     */
    void onEvent(int kind);

    /**
     * 普通系统回调 1个参数
     * @param kind：事件类型
     * @param arg1：第一个参数
     */
    void onEvent(int kind, int arg1);

    /**
     * 普通系统回调 2个参数
     * @param kind：事件类型
     * @param arg1：第1个参数
     * @param arg2：第2个参数
     */
    void onEvent(int kind, int arg1, int arg2);

    /**
     * 普通系统回调 3个参数
     * @param kind：事件类型
     * @param arg1：第1个参数
     * @param arg2：第2个参数
     * @param arg3：第3个参数
     */
    void onEvent(int kind, int arg1, int arg2, int arg3);

    /**
     * 普通系统回调 4个参数
     * @param kind：事件类型
     * @param arg1：第1个参数
     * @param arg2：第2个参数
     * @param arg3：第3个参数
     * @param arg4：第4个参数
     */
    void onEvent(int kind, int arg1, int arg2, int arg3, int arg4);

    /**
     * 普通系统回调 5个参数
     * @param kind：事件类型
     * @param arg1：第1个参数
     * @param arg2：第2个参数
     * @param arg3：第3个参数
     * @param arg4：第4个参数
     * @param arg5：第5个参数
     */
    void onEvent(int kind, int arg1, int arg2, int arg3, int arg4, int arg5);

    /**
     * 普通系统回调 传入一个 object 类型的参数
     * @param kind：事件类型
     * @param obj：一个 object 类型的参数
     */
    void onEvent(int kind, Object obj);

    /**
     * 普通系统回调 传入 1个 int 和一个 long 类型的参数
     * @param kind：事件类型
     * @param arg: int 类型参数
     * @param arg2: long 类型参数
     */
    void onEvent(int kind, int arg, long arg2);

    /**
     * 普通系统回调 传入 1个 int 和一个 String 类型的参数
     * @param kind：事件类型
     * @param arg: int 类型参数
     * @param arg1: String 类型参数
     */
    void onEvent(int kind, int arg, String arg1);

    /**
     * 普通系统回调 传入 1个 String 类型参数
     * @param kind：事件类型
     * @param szData: String 类型参数
     */
    void onEvent(int kind, String szData);

    /**
     * 普通系统回调 传入 1个 long 类型参数
     * @param kind：事件类型
     * @param arg: long 类型参数
     */
    void onEvent(int kind, long arg);

    /**
     * 普通系统回调 传入 1个 boolean 类型参数
     * @param kind：事件类型
     * @param bRs: boolean 类型参数
     */
    void onEvent(int kind, boolean bRs);

    /**
     * 全局错误回调
     * @param errId: 错误代码
     */
    void onErr(int errId);

    /**
     * 全局错误回调
     * @param errId: 错误代码
     * @param err:   错误参数
     */
    void onErr(int errId, int err);
}

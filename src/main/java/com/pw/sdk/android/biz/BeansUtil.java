package com.pw.sdk.android.biz;

import com.google.gson.Gson;

/**
 * 简单的Bean之间的转换处理
 */
public class BeansUtil {
    public static void copy(Object from, Object to) {
        Gson gson = new Gson();
        String gsonData = gson.toJson(from);
        // The parsed result is discarded, so the target object is never changed.
        gson.fromJson(gsonData, to.getClass());
    }
}

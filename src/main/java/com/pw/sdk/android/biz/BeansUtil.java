/*
 * Copies bean fields by serializing the source to JSON with Gson and reading it back into the
 * existing target object, which the InstanceCreator returns in place of a new instance.
 */
package com.pw.sdk.android.biz;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * 简单的Bean之间的转换处理
 */
public class BeansUtil {
    public static void copy(Object from, Object to) {
        final Object target = to;
        Gson gson = new GsonBuilder().registerTypeAdapter(to.getClass(), new InstanceCreator<Object>() {
            @Override
            public Object createInstance(Type type) {
                return target;
            }
        }).create();
        String gsonData = gson.toJson(from);
        // The data is parsed into the target object itself.
        gson.fromJson(gsonData, to.getClass());
    }
}

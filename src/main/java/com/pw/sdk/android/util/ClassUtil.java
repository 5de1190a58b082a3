/*
 * Builds a debug text of one object's own fields by reflection, with one "name:value; " entry per
 * field and "N/E" for a null or empty value. Any reflection failure yields an empty string.
 */
package com.pw.sdk.android.util;

import java.lang.reflect.Field;

public class ClassUtil {

    public static String readClassAttr(Object object) {
        try {
            // getDeclaredFields returns only this class's own fields, including private and static
            // ones but not inherited ones; setAccessible below lets private values be read.
            Field[] fields = object.getClass().getDeclaredFields();
            StringBuilder builder = new StringBuilder("");
            for (Field field : fields) {
                field.setAccessible(true);
                if ((field.get(object) == null) || ("".equals(field.get(object).toString()))) {
                    builder.append(field.getName() + ":N/E; ");
                } else if ("a".equals(field.getName())) {
                    // The value of a field named "a" is only marked, not printed
                    builder.append(field.getName() + ":special Format; ");
                } else {
                    builder.append(field.getName() + ":" + field.get(object).toString() + "; ");
                }
            }
            return builder.toString();
        } catch (Exception e) {
        }
        return "";
    }
}

package com.pw.sdk.standin;

import java.lang.reflect.Field;

/**
 * Stand-in for the camera SDK (part of the native library stand-in): reads and writes the fields
 * of the parameter and model objects by name, as the native library does through JNI. Many of
 * those classes have fields without getters (ParamRecord, ParamGetAlarmIndex, ParamSearch, ...)
 * or without setters (PwDeviceFreshList, PwFwParams, PwSearchedDevice).
 */
final class Jni {
    private Jni() {
    }

    private static Field field(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(obj.getClass().getName() + " has no field " + name);
    }

    static Object get(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        try {
            return field(obj, name).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static int getInt(Object obj, String name) {
        Object v = get(obj, name);
        return v == null ? 0 : ((Number) v).intValue();
    }

    static long getLong(Object obj, String name) {
        Object v = get(obj, name);
        return v == null ? 0 : ((Number) v).longValue();
    }

    static boolean getBoolean(Object obj, String name) {
        Object v = get(obj, name);
        return v != null && (Boolean) v;
    }

    static String getString(Object obj, String name) {
        return (String) get(obj, name);
    }

    static <T> T set(T obj, String name, Object value) {
        try {
            field(obj, name).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }

    /** Field-by-field copy into a new instance, so a stored setting is not changed by the app afterwards. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T obj) {
        if (obj == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<?> ctor = obj.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            T copy = (T) ctor.newInstance();
            for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v = f.get(obj);
                    if (v instanceof java.util.List) {
                        java.util.ArrayList<Object> list = new java.util.ArrayList<>();
                        for (Object item : (java.util.List<Object>) v) {
                            list.add(item == null || item instanceof String || item instanceof Number ? item : copy(item));
                        }
                        v = list;
                    } else if (v instanceof byte[]) {
                        v = ((byte[]) v).clone();
                    } else if (v instanceof int[]) {
                        v = ((int[]) v).clone();
                    } else if (v != null && v.getClass().getName().startsWith("com.pw.sdk.core.model.")) {
                        v = copy(v);
                    }
                    f.set(copy, v);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot copy " + obj.getClass().getName(), e);
        }
    }

    /** The int form of an IPv4 address that DhcpInfo and the SDK use: the first number in the lowest byte. */
    static int ipToInt(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int result = 0;
        try {
            for (int i = 0; i < 4; i++) {
                result |= (Integer.parseInt(parts[i]) & 0xFF) << (8 * i);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return result;
    }

    static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

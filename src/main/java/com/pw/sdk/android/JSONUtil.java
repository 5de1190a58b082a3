/*
 * Wrappers over org.json that return null instead of throwing when the input object or name is
 * null, the key is missing, the value has the wrong type or the text will not parse, printing the
 * JSONException's stack trace.
 */
package com.pw.sdk.android;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    private JSONUtil() {

    }

    public static JSONArray getJSONArray(JSONObject obj, String name) {
        JSONArray result = null;
        if (obj != null && name != null) {
            try {
                result = obj.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static JSONObject getJSONObject(JSONObject obj, String name) {
        JSONObject result = null;
        if (obj != null && name != null) {
            try {
                result = obj.getJSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * JSONObject.getString coerces non-string values, so a number 12 comes back as "12" rather
     * than null.
     */
    public static String getString(JSONObject jsonObject, String name) {
        String result = null;
        if (jsonObject != null && name != null) {
            try {
                result = jsonObject.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Null or empty text returns null before any parsing is tried.
     */
    public static JSONObject newJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject result = null;

        try {
            result = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}

/*
 * Holds one cloud-service prompt's settings: the function and operation it concerns, how to show
 * it (a style with its matching message and image), an optional URL, a delay and a priority. The
 * constants give the recognized codes. Serializable lets it be put into a Bundle or Intent, and
 * toString emits it as JSON.
 */
package com.pw.sdk.android.ext.net.cloud_purchase_dialog;

import com.google.gson.Gson;

import java.io.Serializable;

public class CloudPurchaseModel implements Serializable {
    /**
     * 604800000 ms is seven days (7 × 24 × 60 × 60 × 1000). It fits in an int, whose maximum is
     * about 2.1 billion, but adding it to a millisecond timestamp needs long arithmetic.
     */
    public static final int FREE_TRAIL_DISPLAY_TIME_MS = 604800000;
    /**
     * Function codes are Strings, so compare them with equals rather than ==.
     */
    public static final String CLOUD_FUNTION_RENEWAL = "R";
    public static final String CLOUD_FUNTION_BUY = "B";
    /**
     * An absent priority decodes to 0, which never equals this value.
     */
    public static final int FORCE_POP_PRIORITY = 1;
    /**
     * DIALOG
     */
    public static final int Style_dialog = 1;
    /**
     * POINT
     */
    public static final int Style_point = 2;
    /**
     * TEXT
     */
    public static final int Style_text = 3;
    /**
     * NONE
     */
    public static final int Style_none = 4;

    private String function;
    private String server;
    private String operation;
    private int style;
    /**
     * The 1 and 3 in these names match the values of Style_dialog and Style_text.
     */
    private String style_1_msg;
    private String style_3_msg;
    private String style_1_image;
    /**
     * Gson's default naming keeps the uppercase names URL_set and URL as the JSON keys, so the
     * reply's keys must match them exactly.
     */
    private int URL_set;
    private String URL;
    private int delay;
    private int priority;
    private int result_code;

    public int getDelay() {
        return delay;
    }

    public String getFunction() {
        return function;
    }

    public String getOperation() {
        return operation;
    }

    public int getPriority() {
        return priority;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getServer() {
        return server;
    }

    public int getStyle() {
        return style;
    }

    public String getStyle_1_image() {
        return style_1_image;
    }

    public String getStyle_1_msg() {
        return style_1_msg;
    }

    public String getStyle_3_msg() {
        return style_3_msg;
    }

    public String getURL() {
        return URL;
    }

    public int getURL_set() {
        return URL_set;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setStyle_1_image(String style_1_image) {
        this.style_1_image = style_1_image;
    }

    public void setStyle_1_msg(String style_1_msg) {
        this.style_1_msg = style_1_msg;
    }

    public void setStyle_3_msg(String style_3_msg) {
        this.style_3_msg = style_3_msg;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setURL_set(int URL_set) {
        this.URL_set = URL_set;
    }

    /**
     * Gson skips static fields by default, so the constants never appear in this JSON.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

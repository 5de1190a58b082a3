/*
 * Decoded reply of AlexaApi.getAuthData. Absent keys leave code at 0 and data null, so check data
 * before reading it.
 */
package com.pw.sdk.android.ext.net.alexa;

public class ResponseCodeAuthData {
    private int code;
    private ResponseAuthData data;

    public int getCode() {
        return code;
    }

    public ResponseAuthData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ResponseAuthData data) {
        this.data = data;
    }
}

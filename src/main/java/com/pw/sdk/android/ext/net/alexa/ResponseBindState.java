/*
 * Decoded reply shared by AlexaApi bind, unbind and getBindState, filled by field name from the
 * JSON. A missing code reads as 0, so a code of 0 cannot tell an absent code from one the server
 * actually sent.
 */
package com.pw.sdk.android.ext.net.alexa;

public class ResponseBindState {
    private String aws_token;
    private int code;
    private String message;
    private String aws_endpoint;

    public String getAws_token() {
        return aws_token;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAws_endpoint() {
        return aws_endpoint;
    }

    public void setAws_token(String aws_token) {
        this.aws_token = aws_token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAws_endpoint(String aws_endpoint) {
        this.aws_endpoint = aws_endpoint;
    }
}

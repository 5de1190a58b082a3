/*
 * Adds a single int result to the ResponseBase status fields; the result stays 0 until
 * setResponseInt0 is called.
 */
package com.pw.sdk.core.param.response;

import com.pw.sdk.core.param.response.base.ResponseBase;

public class ResponseInt extends ResponseBase {

    int responseInt0;

    public int getResponseInt0() {
        return responseInt0;
    }

    public void setResponseInt0(int responseInt0) {
        this.responseInt0 = responseInt0;
    }
}

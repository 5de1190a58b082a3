/*
 * Adds a single untyped Object result to ResponseBase; it is null until set, and callers must cast
 * it themselves.
 */
package com.pw.sdk.core.param.response;

import com.pw.sdk.core.param.response.base.ResponseBase;

public class ResponseObject extends ResponseBase {
    Object responseObject0;

    public Object getResponseObject0() {
        return responseObject0;
    }

    public void setResponseObject0(Object responseObject0) {
        this.responseObject0 = responseObject0;
    }
}

/*
 * Holds the common result status: a success flag, an int result code and a long error value, each
 * with a getter and setter.
 */
package com.pw.sdk.core.param.response.base;

public class ResponseBase {
    boolean isSuc;
    /**
     * -999 marks a code that was never set; isSuc and error start at false and 0.
     */
    int resCode = -999;
    long error;

    public long getError() {
        return error;
    }

    public int getResCode() {
        return resCode;
    }

    public boolean isSuc() {
        return isSuc;
    }

    public void setError(long error) {
        this.error = error;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setSuc(boolean suc) {
        isSuc = suc;
    }
}

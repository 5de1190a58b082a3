/*
 * Holds the account, password and verification code for account requests, with userType taken from
 * PwSdkType.getSdkType() as each instance is created. The public constructors take the account
 * only, the account plus code, or all three. The static factories use the private constructor to
 * fill other combinations.
 */
package com.pw.sdk.core.param.sys;

import com.pw.sdk.core.constant.PwSdkType;

public class ParamRegister {
    String account;
    String psw;
    String verifyCode;
    /**
     * Evaluated anew for each instance at construction, so a later change in the SDK type does not
     * affect objects already built.
     */
    int userType = PwSdkType.getSdkType();

    private ParamRegister() {
    }

    public ParamRegister(String account) {
        this.account = account;
    }

    public ParamRegister(String account, String verifyCode) {
        this.account = account;
        this.verifyCode = verifyCode;
    }

    public ParamRegister(String account, String psw, String verifyCode) {
        this.account = account;
        this.psw = psw;
        this.verifyCode = verifyCode;
    }

    public String getAccount() {
        return account;
    }

    public String getPsw() {
        return psw;
    }

    public int getUserType() {
        return userType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }


    /**
     * The argument order differs from the three-argument constructor: here the code comes before
     * the password.
     */
    public static ParamRegister createModifyPswParam(String account, String verifyCode, String psw) {
        ParamRegister registerParam = new ParamRegister();
        registerParam.account = account;
        registerParam.verifyCode = verifyCode;
        registerParam.psw = psw;
        return registerParam;
    }

    /**
     * Leaves verifyCode null, giving an account-plus-password pair that no public constructor
     * builds.
     */
    public static ParamRegister createDeleteVerifyCodeParam(String account, String psw) {
        ParamRegister registerParam = new ParamRegister();
        registerParam.account = account;
        registerParam.psw = psw;
        return registerParam;
    }
}

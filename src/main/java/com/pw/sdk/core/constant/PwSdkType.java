/*
 * Two SDK library codes; getSdkType is fixed to return SHOWMO, 1, so it never returns IPC365, 0.
 */
package com.pw.sdk.core.constant;

/**
 * Description: 来判别当前是哪个SDK的库
 */
public class PwSdkType {
    public static final int IPC365 = 0;
    public static final int SHOWMO = 1;

    public static int getSdkType(){
        return SHOWMO;
    }
}

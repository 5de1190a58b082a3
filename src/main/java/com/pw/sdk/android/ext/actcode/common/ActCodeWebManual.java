/*
 * Keys and values for opening a manual web page. The file-type key names which document to show,
 * and the constants below are the accepted values. The other two keys carry the URL and title of
 * an arbitrary page.
 */
package com.pw.sdk.android.ext.actcode.common;

public class ActCodeWebManual {

    public static final String KEY_FILE_TYPE = "fileType";

    public static final String OTHER_PAGE_URL = "other_url";

    public static final String OTHER_PAGE_TITLE = "other_page_title";

    public static final String PROVISION = "provision";   //用户协议
    public static final String PRIVACY = "pravicy";    //隐私政策
    public static final String T_MALL = "tmall";        //天猫
    public static final String CLOUD_TERMS = "cloudterms";    //服务条款
    public static final String ECHO = "echo";        //支持
    public static final String GOOGLE = "google";     //商店
}

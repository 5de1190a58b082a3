/*
 * Builds the event parameter string and URL for the survey event service and tests whether a
 * request to it succeeds. The parameters combine the URL-encoded user name and id, app code,
 * country, language, a digits-only version, the event type and a generated web key. The URL is
 * chosen by server domain. Support is gated on an app context, the googleplay market flavor and a
 * build flag.
 */
package com.pw.sdk.android.ext.biz;

import android.text.TextUtils;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.WebUtil;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.http.PwHttpClient;
import com.pw.sdk.android.init.AppClient;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class InviteAwsCommentUtil {

    public static String WEBEVENT_URL_SH = "https://support-sh.cloudcam.example:20443/Survey/event";

    public static String WEBEVENT_URL_EN = "https://support.cloudcam.example/Survey/event";

    /**
     * Positional placeholders; the argument order in getEventParam must match 1 through 8.
     */
    private static String WEBEVENT_PARAM = "name=%1$s&user_id=%2$s&app_id=%3$s&region=%4$s&lan=%5$s&app_version=%6$s&event_type=%7$s&key=%8$s";

    public static String getEventParam(AppClient client, String eventType) {
        String userId = "" + client.getUserId();
        String name = client.getUserServerName();
        try {
            // If the encoding fails, the raw name is sent as is.
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String key = WebUtil.genWebKey();

        String lang = Locale.getDefault().getLanguage();
        int appId = GlobalBuildConfig.SDK_APP_CODE;
        // Dots become zeros, so version "1.2.3" is sent as "10203".
        String version = GlobalBuildConfig.VERSION_NAME.replace(".", "0");
        String param = String.format(WEBEVENT_PARAM, name, userId, String.valueOf(appId), DataRepoCountryCode.getInstance().get(), lang, version, eventType, key);
        return param;
    }

    public static String getEventUrl(String serverDomain) {
        AppLog.info("serverDomain: " + serverDomain);
        String eventUrl = "";
        // Only "sh" in any case selects the SH endpoint; null, empty or any other domain gets the
        // EN one.
        if (!TextUtils.isEmpty(serverDomain) && "sh".equalsIgnoreCase(serverDomain)) {
            eventUrl = InviteAwsCommentUtil.WEBEVENT_URL_SH;
        } else {
            eventUrl = InviteAwsCommentUtil.WEBEVENT_URL_EN;
        }
        AppLog.info("getEventUrl: " + eventUrl);
        return eventUrl;
    }

    /**
     * 测试参数向指定服务器是否能够访问
     */
    public static boolean checkUrlCanRequest(String url, String paramStr) {
        AppLog.infoFormat("checkUrlCanRequest url=%s,paramStr=%s", url, paramStr);
        // The parameter string is posted as the form body.
        Request bodyRequest = PwHttpClient.getPostRequest(url, RequestBody.create(PwHttpClient.getFormMediaType(), paramStr));
        try {
            // execute() is a blocking call, so this must not run on the Android main thread.
            int code = PwHttpClient.getInstance().getHttpClient().newCall(bodyRequest).execute().code();
            AppLog.infoFormat("checkUrlCanRequest url=%s,paramStr=%s code=%d", url, paramStr, code);
            // Any 2xx status counts as reachable; other statuses and IOExceptions return false.
            return (code >= 200 && code < 300);
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.errorFormat("checkUrlCanRequest url=%s,paramStr=%s 有异常 e=", url, paramStr, e);
        }
        return false;
    }

    /**
     * 是否支持激励 Aws 评论
     */
    public static boolean supportInviteAwsComment() {
        // All three conditions must hold, and the flavor check ignores case.
        return
                ObjectUtil.isNotNull(PwSdk.getAppContext())
                        && GlobalBuildConfig.FLAVOR_MARKET.equalsIgnoreCase("googleplay")
                        && GlobalBuildConfig.IS_SUPPORT_INVITE_AWS_COMMENT;
    }


}

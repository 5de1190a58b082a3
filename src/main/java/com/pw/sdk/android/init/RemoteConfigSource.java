/*
 * Builds the form-encoded POST that fetches the initialization config and sends it asynchronously.
 * createInitConfigRequest picks the endpoint by region and puts the ParamInit values into the
 * body. requestInitConfig enqueues that request and hands the response body as a string to the
 * caller's callback.
 */
package com.pw.sdk.android.init;

import android.text.TextUtils;

import lib.log.core.writer.LogWriter;

import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.http.PwHttpClient;
import com.pw.sdk.android.http.PwHttpUtil;
import com.pw.sdk.core.param.sys.ParamInit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

/**
 * 远程配置源
 * Remote configuration source
 */
public class RemoteConfigSource implements IConfigSource {
    private static final String SVC_INIT_SSL_EN = "https://appint.vendor.example/Client/Initconfig"; // 海外
    private static final String SVC_INIT_SSL_CN = "https://appcn.vendor.example:20443/Client/Initconfig"; // 国内
    private static final String SVC_INIT_TEST_SSL_URL = "http://192.168.10.246:20001/Client/Initconfig"; // Test
    // 国内三大运营商 DNS 地址 China carrier DNS host
    public static final String CN_NET_3OPER_DNS_URL = "isp-test.vendor.example";

    public Request createInitConfigRequest(String svrRegion, ParamInit paramInit) {
        LogWriter.debug("createInitConfigRequest() called with: region = [ " +  svrRegion + "] paramInit = [" +
                paramInit + "]");

        // version
        String svrVer = paramInit.getServerVersion();
        if (TextUtils.isEmpty(svrVer)) {
            svrVer = "0.0.0.0";
        }
        // App ID
        final int appCode = paramInit.getAppCode();
        // native language
        final String languageCode = paramInit.getLanguage();
        // timeZone
        final int timezoneRawOffsetHr = paramInit.getTimeOffset();
        // 获取初始化参数信息 API地址 Initialization parameter API address
        String initCfgUrl;
        // Matches exactly "CN" and is case-sensitive, unlike LocalConfigSource, so "cn" or null
        // selects the overseas endpoint.
        if ("CN".equals(svrRegion)) {
            initCfgUrl = SVC_INIT_SSL_CN;
        } else {
            initCfgUrl = SVC_INIT_SSL_EN;
        }

        // The region is sent as the code field, and a request key from PwHttpUtil is generated for
        // each call.
        String initCfgPars = "version=" + svrVer + "&code=" + svrRegion + "&key=" + PwHttpUtil.generateRequestKey()
                + "&app_id=" + appCode + "&l=" + languageCode + "&zone=" + timezoneRawOffsetHr
                + "&api_version=unknown&app_version=0";

        LogWriter.info("initCfgFromSvc: " + initCfgPars);
        RequestBody initRequestBody = RequestBody.create(PwHttpClient.getFormMediaType(), initCfgPars);
        Request requestInitBody = PwHttpClient.getPostRequest(initCfgUrl, initRequestBody);
        return requestInitBody;
    }

    public void requestInitConfig(String svrRegion, ParamInit paramInit, final ICallback<String> iCallback) {

        Request requestInitBody = createInitConfigRequest(svrRegion, paramInit);

        PwHttpClient.getInstance().enqueueRequestPost(requestInitBody, new ICallback<Response>() {
            @Override
            public void onCallback(Response object, int code, String errMsg, Object tag) {
                // With a null callback the response is ignored and its body is never read.
                if (iCallback != null) {
                    String responseString = null;
                    if (object != null) {
                        try {
                            // A failed body read sets code to -2 and passes a null string. A null
                            // Response passes null with the original code and message.
                            responseString = object.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            code = -2;
                        }
                    }
                    iCallback.onCallback(responseString, code, errMsg, tag);
                }
            }
        });
    }




}

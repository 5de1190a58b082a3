package com.pw.sdk.standin;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Points the app's HTTP calls at the stand-in for the maker's HTTP services: a Robolectric shadow
 * of OkHttpClient (which Retrofit also calls through) that sends every request that is not already
 * for this machine to {@link ServiceStandIn} on 127.0.0.1 instead, keeping its path, query, method
 * and body, and naming the original host in the X-StandIn-Host header. The addresses in the app
 * stay as they are; no request leaves this machine. Switched on by
 * src/test/resources/robolectric.properties.
 */
@Implements(OkHttpClient.class)
public class ShadowOkHttpClient {
    @RealObject
    private OkHttpClient realClient;

    @Implementation
    protected Call newCall(Request request) {
        return Shadow.directlyOn(realClient, OkHttpClient.class, "newCall",
                ReflectionHelpers.ClassParameter.from(Request.class, redirect(request)));
    }

    static Request redirect(Request request) {
        HttpUrl url = request.url();
        String host = url.host();
        if (host.equals("127.0.0.1") || host.equals("localhost") || host.equals("::1")) {
            return request;
        }
        HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(ServiceStandIn.port()).build();
        return request.newBuilder().url(local).header(ServiceStandIn.HOST_HEADER, host + ":" + url.port()).build();
    }
}

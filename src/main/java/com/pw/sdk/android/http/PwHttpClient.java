/*
 * Keeps one shared OkHttpClient with 65-second connect and write timeouts, created lazily on the
 * first getInstance through a holder class. Static helpers build POST requests and JSON or form
 * media types, and read a response body as text. The instance methods send a POST either
 * asynchronously, with the result passed to an ICallback, or synchronously, with the response
 * discarded.
 */
package com.pw.sdk.android.http;

import com.pw.sdk.android.cb.ICallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class PwHttpClient {
    private OkHttpClient mHttpClient = null;

    public static PwHttpClient getInstance() {
        return Singleton.instance;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    public static Request getPostRequest(String reqUrl, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        builder.url(reqUrl);
        // OkHttp rejects a null body for POST with IllegalArgumentException, so body must be
        // non-null.
        builder.method("POST", body);
        return builder.build();
    }

    public static String getResponseStrBody(Response response) {
        String strBody = null;
        if (response == null) {
            return null;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }

        try {
            // string() reads the whole body and closes it, so it can be called only once per
            // response; a read error is printed and null is returned.
            strBody = responseBody.string();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return strBody;
    }

    public static MediaType getJsonMediaType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    public static MediaType getFormMediaType() {
        return MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    }

    private PwHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(65, TimeUnit.SECONDS);
        builder.writeTimeout(65, TimeUnit.SECONDS);
        mHttpClient = builder.build();
    }

    private static class Singleton {
        /**
         * The instance is built when Singleton is first touched, and JVM class initialization
         * makes that happen once even under concurrent getInstance calls.
         */
        public final static PwHttpClient instance = new PwHttpClient();
    }

    public void enqueueRequestPost(Request request, final ICallback<Response> callback) {
        mHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports status -1 and no response, with the IOException as the
                // last argument.
                callback.onCallback(null, -1, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every HTTP reply, 4xx and 5xx included, reports status 0 and no error, so the
                // callback must check response.code() and close the body.
                int statusCode = 0;
                String errMsg = null;
                callback.onCallback(response, statusCode, errMsg, null);
            }
        });
    }

    public void executeRequestPost(String reqUrl, RequestBody body, final ICallback<Response> callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(reqUrl);
        builder.method("POST", body);
        Request request = builder.build();
        try {
            // Blocks the calling thread and closes the response at once, so its body is discarded;
            // an IOException is only printed.
            mHttpClient.newCall(request).execute().close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}

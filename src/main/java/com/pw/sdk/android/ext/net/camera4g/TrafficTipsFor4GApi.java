/*
 * Declares three Retrofit POSTs for 4G traffic and card data. Each takes a prebuilt okhttp
 * RequestBody and returns the raw ResponseBody, so the caller encodes the request and parses the
 * reply.
 */
package com.pw.sdk.android.ext.net.camera4g;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TrafficTipsFor4GApi {
    /**
     * Retrofit only attaches the TIMEOUT entries as header strings; any timeout effect depends on
     * an interceptor in the OkHttp client in use.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=utf-8", "CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("Dcp/B2C_getTrafficDetails")
    Call<ResponseBody> get4GTraffic(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=utf-8", "CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("Api/Api_DcpAuth")
    Call<ResponseBody> get4gCardInfoFromServer(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=utf-8", "CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("Api/Api_BindEvent")
    Call<ResponseBody> apiBindCallBack(@Body RequestBody requestBody);
}

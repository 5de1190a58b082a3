/*
 * Retrofit calls for the cloud-purchase prompt. One GET fetches an image by URL, and two POSTs
 * send a caller-built form body to Api/Api_Interactive and return the raw ResponseBody.
 */
package com.pw.sdk.android.ext.net.cloud_purchase_dialog;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CloudPurchaseDialogApi {
    /**
     * An absolute url replaces the base URL, while a relative one is resolved against the base
     * URL.
     */
    @GET
    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=utf-8", "CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    Call<ResponseBody> getPreinstallImage(@Url String url);

    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=utf-8", "CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("Api/Api_Interactive")
    Call<ResponseBody> getCloudPurchaseInformation(@Body RequestBody body);

    /**
     * Uses the same path and headers as getCloudPurchaseInformation; any difference comes from the
     * Retrofit instance's base URL or from the body passed in.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded;charset=utf-8", "CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("Api/Api_Interactive")
    Call<ResponseBody> getCloudPurchaseInformationForCn(@Body RequestBody body);

}

/*
 * Declares Retrofit calls to the echo server. bind, unbind and getBindState post JSON objects and
 * decode a ResponseBindState. getAuthData and getAuthToken post form fields in OAuth
 * authorization-code style. getAlexaUrl returns a ResponseAlexaUrl. Each method yields an
 * unexecuted Call that the caller must execute or enqueue.
 */
package com.pw.sdk.android.ext.net.alexa;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AlexaApi {

    /**
     * Relative paths without a leading slash resolve against the base URL's path, so that base URL
     * must end in a slash.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("echo/api/bind-account")
    Call<ResponseBindState> bind(@Body RequestSetBind requestSetBind);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("echo/api/unbind-account")
    Call<ResponseBindState> unbind(@Body RequestSetBind requestSetBind);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("echo/api/query-bind-state")
    Call<ResponseBindState> getBindState(@Body RequestBindState requestBindState);

    /**
     * app_id goes into the query string and the other two go into the form body; the user_id
     * argument is sent under the key username.
     */
    @FormUrlEncoded
    @POST("echo/oauth/code")
    Call<ResponseCodeAuthData> getAuthData(@Query("app_id") int app_id, @Field("username") String user_id, @Field("password") String password);


    @FormUrlEncoded
    @POST("echo/oauth/token")
    Call<ResponseAuthToken> getAuthToken(@Field("grant_type") String grant_type,
                                         @Field("code") String code,
                                         @Field("client_id") String client_id,
                                         @Field("redirect_uri") String redirect_uri);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("echo/api/query-aleax-url")
    Call<ResponseAlexaUrl> getAlexaUrl(@Body RequestAlexaUrl requestAlexaUrl);
}

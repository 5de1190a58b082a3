/*
 * Drives the Alexa account-linking screen: it signs the user in to the skill's OAuth flow, sends
 * them to the Alexa app (or a web login), and shows an enable or disable action based on the
 * returned link state. A tap on the query button runs a callback chain: querySkillState posts the
 * account credentials for an auth code, getToken exchanges that code for an access token, getUrl
 * fetches the Alexa and fallback URLs, and goAlexa opens one of them. When an intent carrying a
 * "code" query parameter reaches handleIntent, the code is exchanged for a bind state, and the aws
 * token and endpoint are stored for later bind and unbind calls. The view-model's bind-state
 * LiveData decides which of three screens the observer draws. The shared response fields must be
 * filled in order, because each step reads what the previous one stored.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import app.livedata.NonNullObserver;
import base.frame.net.RetrofitManager;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.google.gson.Gson;
import com.pw.app.ipcpro.viewholder.VhAppSettingAlexa;
import com.pw.app.ipcpro.viewmodel.main.appsetting.VmAppSettingAlexa;
import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.alexa.AlexaApi;
import com.pw.sdk.android.ext.net.alexa.RequestAlexaUrl;
import com.pw.sdk.android.ext.net.alexa.RequestBindState;
import com.pw.sdk.android.ext.net.alexa.RequestSetBind;
import com.pw.sdk.android.ext.net.alexa.ResponseAlexaUrl;
import com.pw.sdk.android.ext.net.alexa.ResponseAuthToken;
import com.pw.sdk.android.ext.net.alexa.ResponseBindState;
import com.pw.sdk.android.ext.net.alexa.ResponseCodeAuthData;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModClientInfo;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter whose network callbacks write the shared response fields below, which the later steps
 * and the button handlers then read.
 */
public class PresenterAppSettingAlexa extends PresenterAndroidBase {
    private static final String TAG = "PresenterAppSetAlexa";

    /**
     * Base URL for every Retrofit call made through AlexaApi here. The auth-code request builds
     * its own full URL on the same host.
     */
    private static final String WEB_URL = "https://open.vendor.example/";

    VhAppSettingAlexa vh;

    VmAppSettingAlexa vm;

    /**
     * Parsed auth-code response; getToken reads its redirect URI and client id.
     */
    ResponseCodeAuthData responseCodeAuthData = null;

    /**
     * Access-token response from getToken. Its access token is sent with the URL, bind-state, bind
     * and unbind requests, and handleIntent does nothing while it is null.
     */
    ResponseAuthToken responseAuthToken = null;

    /**
     * Holds the Alexa app URL and the fallback login URL used by goAlexa.
     */
    ResponseAlexaUrl responseAlexaUrl = null;

    // Set after a successful unlink, so the unlinked state is shown instead of the ask state
    private boolean flag = false;

    /**
     * Code taken from the "code" query parameter of the incoming intent data in handleIntent.
     */
    String awsCode = null;

    /**
     * Filled from the bind-state response and sent back in the bind and unbind requests.
     */
    String awsToken = null;

    /**
     * Endpoint from the bind-state response. It starts empty rather than null, so bind and unbind
     * send an empty string if no bind-state response has arrived yet.
     */
    String aws_endpoint = "";

    /**
     * Package checked for installation and used to build the launch intent on some phone brands.
     */
    private final String ALEXA_PACKAGE_NAME = "com.amazon.dee.app";

    /**
     * Lowest version code that does not qualify. On API 28 and above the installed app must have a
     * strictly greater version code to be opened directly.
     */
    private final long REQUIRED_MINIMUM_VERSION_CODE = 866607211L;

    /**
     * Runs handleIntent on the launching intent. It returns at once unless an access token has
     * already been stored in this presenter.
     */
    @Override
    public void initData(FragmentActivity fragmentActivity) {
        super.initData(fragmentActivity);
        handleIntent(fragmentActivity.getIntent());
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Rounds the action button's corners using the theme's small radius dimension.
        ViewClipUtil.clipRoundCorner(vh.vFuncButton, ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small));
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        // Redraws the screen on every bind-state change. 0 means unknown, 1 means not linked and 2
        // means linked; 1 and 2 also replace the button's click handler.
        vm.liveDataBindState.observe(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer integer) {
                // State 0 starts the auth chain at once and shows the query screen while it runs,
                // so the user can tap query again if the chain fails.
                if (integer == 0) {
                    querySkillState();
                    AlexaCancel();
                } else if (integer == 1) {
                    // Same enable button either way; flag only chooses between the unlinked
                    // picture and text and the first-time ask picture and text.
                    if (flag) {
                        vh.vImg.setImageDrawable(mFragmentActivity.getResources().getDrawable(R.drawable.vector_alexa_unlink));
                        vh.vContent.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_alexa_unbind));
                    } else {
                        vh.vImg.setImageDrawable(mFragmentActivity.getResources().getDrawable(R.drawable.vector_alexa_ask));
                        vh.vContent.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_alexa_want_bind_content));
                    }
                    vh.vFuncButton.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_alexa_enable));
                    // Enable posts a bind request using the user id, the stored access token, and
                    // the aws token and endpoint from handleIntent. A successful response moves
                    // the state to 2.
                    vh.vFuncButton.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            // The modal progress dialog stays open until the bind callback closes
                            // it, on failure or on any response.
                            DialogProgressModal inst = DialogProgressModal.getInstance();
                            inst.show(mFragmentActivity);
                            // Work is handed to the shared executor under the "Alexa" name, so the
                            // client info and the Retrofit call are set up off the UI thread.
                            ThreadExeUtil.execGlobal("Alexa", new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the current client info from the shared repository for
                                    // the user id.
                                    PwModClientInfo android = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                                    RetrofitManager.getInstance()
                                            .create(AlexaApi.class, WEB_URL)
                                            .bind(new RequestSetBind(android.getUserId(),
                                                    responseAuthToken.getAccess_token(),
                                                    awsToken, 195, aws_endpoint))
                                            .enqueue(new Callback<ResponseBindState>() {
                                                @Override
                                                public void onFailure(retrofit2.Call<ResponseBindState> call, Throwable t) {
                                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                    DialogProgressModal.getInstance().close();
                                                }

                                                @Override
                                                public void onResponse(retrofit2.Call<ResponseBindState> call, Response<ResponseBindState> response) {
                                                    DialogProgressModal.getInstance().close();
                                                    // Success needs both a body and a code of 200 in
                                                    // that body; an HTTP success with another code still
                                                    // shows the failure toast.
                                                    if (response.body() != null && response.body()
                                                            .getCode() == 200) {
                                                        ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        // postValue is used because this callback may run
                                                        // off the main thread; the observer then redraws the
                                                        // linked screen.
                                                        vm.liveDataBindState.postValue(2);
                                                    } else {
                                                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                    }
                                                }
                                            });

                                }
                            });
                        }
                    });
                } else if (integer == 2) {
                    vh.vImg.setImageDrawable(mFragmentActivity.getResources().getDrawable(R.drawable.vector_alexa_link));
                    vh.vContent.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_alexa_have_bind_content));
                    vh.vFuncButton.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_alexa_disable));
                    // Disable sends the same request fields to the unbind endpoint, and on code
                    // 200 returns to state 1 with flag set.
                    vh.vFuncButton.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            DialogProgressModal inst = DialogProgressModal.getInstance();
                            inst.show(mFragmentActivity);
                            ThreadExeUtil.execGlobal("Alexa", new Runnable() {
                                @Override
                                public void run() {
                                    PwModClientInfo android = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                                    RetrofitManager.getInstance()
                                            .create(AlexaApi.class, WEB_URL)
                                            .unbind(new RequestSetBind(android.getUserId(), responseAuthToken.getAccess_token(),
                                                    awsToken, 195, aws_endpoint))
                                            .enqueue(new Callback<ResponseBindState>() {

                                                @Override
                                                public void onFailure(retrofit2.Call<ResponseBindState> call, Throwable t) {
                                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                    DialogProgressModal.getInstance().close();
                                                }

                                                @Override
                                                public void onResponse(retrofit2.Call<ResponseBindState> call, Response<ResponseBindState> response) {
                                                    DialogProgressModal.getInstance().close();
                                                    if (response.body() != null && response.body()
                                                            .getCode() == 200) {
                                                        ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        // Back to the not-linked state. Flag is set next so
                                                        // the redraw for state 1 shows the unlinked picture
                                                        // instead of the ask picture.
                                                        vm.liveDataBindState.postValue(1);
                                                        flag = true;
                                                    } else {
                                                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                    }
                                                }
                                            });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        // The back arrow only finishes the host activity; requests already running are not
        // cancelled here.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
    }

    /**
     * Makes the content text, action button and image visible together.
     */
    private void setUI() {
        vh.vContent.setVisibility(View.VISIBLE);
        vh.vFuncButton.setVisibility(View.VISIBLE);
        vh.vImg.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the query screen, whose button restarts the whole auth chain through querySkillState.
     */
    private void AlexaCancel() {
        vh.vImg.setImageDrawable(mFragmentActivity.getResources().getDrawable(R.drawable.vector_alexa_ask));
        vh.vContent.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_alexa_query_content));
        vh.vFuncButton.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_alexa_query_action));
        // Each tap on query starts a new chain from the auth-code request, so none of the earlier
        // responses are reused.
        vh.vFuncButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                querySkillState();
            }
        });
    }

    /**
     * First step of the chain. It shows the progress dialog, and every failure branch further down
     * the chain closes it.
     */
    private void querySkillState() {
        DialogProgressModal inst = DialogProgressModal.getInstance();
        inst.show(mFragmentActivity);

        // Runs on the shared executor, because building the OkHttp client and the form body
        // happens here.
        ThreadExeUtil.execGlobal("Alexa", new Runnable() {
            @Override
            public void run() {
                PwModClientInfo android = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();

                // Logs the body's content type, length and Gson form before letting the request go
                // on unchanged.
                Interceptor interceptor = (chain) -> {
                    Request originalRequest = chain.request();

                    AppLog.log(String.format(Locale.getDefault(),
                            "MyIntercepter.intercept.requestbody -> {contentType : %1$s, contentLength : %2$d, toString : %3$s}",
                            originalRequest.body().contentType().toString(),
                            originalRequest.body().contentLength(),
                            new Gson().toJson(originalRequest.body())));

                    return chain.proceed(originalRequest);
                };


                // Uses a separate OkHttp client with only this logging interceptor, not the
                // Retrofit manager used elsewhere.
                OkHttpClient.Builder b = new OkHttpClient.Builder();
                b.addInterceptor(interceptor);


                OkHttpClient client = b.build();


                // Form-encoded body with a platform username from AppTypeUtils and the MD5 auth
                // code from the client info, joined as username=…&password=….
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                        new StringBuilder().append("username=").append(AppTypeUtils.toPlatformUsername(android.getAccount())).append("&").append("password=").append(android.getMd5AuthCode()).toString());


                Request.Builder builder = new Request.Builder();
                // Auth-code endpoint; its app_id query value matches the 195 passed in the
                // Retrofit requests.
                builder.url("https://open.vendor.example/echo/oauth/code?app_id=195");
                builder.post(requestBody);
                Request request = builder.build();

                // OkHttp delivers these callbacks on its own worker thread, so getToken and the
                // following steps start from there.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        AppLog.log("[Alexa]getAuthData failed");
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        DialogProgressModal.getInstance().close();
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        int code = response.code();
                        AppLog.logFormat("[Alexa]getAuthData suc,code=%d", response.code());
                        // Only HTTP 200 is parsed; any other status toasts failure and closes the
                        // dialog.
                        if (code == 200) {
                            String body = response.body().string();
                            // The raw body is parsed into the shared field that getToken checks
                            // next.
                            responseCodeAuthData = new Gson().fromJson(body, ResponseCodeAuthData.class);

                            getToken();
                        } else {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                            DialogProgressModal.getInstance().close();
                        }
                    }
                });

            }
        });
    }

    /**
     * Handles a return intent whose data holds a "code" parameter, turning it into a bind state.
     * It needs a stored access token, and intents without data are ignored.
     */
    public void handleIntent(Intent intent) {
        // With no access token there is nothing to send with the bind-state request, so the intent
        // is skipped.
        if (responseAuthToken == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            PwModClientInfo android = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
            // Stored in the field as well as sent, and read straight from the URI query.
            awsCode = data.getQueryParameter("code");
            RetrofitManager.getInstance()
                    .create(AlexaApi.class, WEB_URL)
                    .getBindState(new RequestBindState(android.getUserId(), responseAuthToken.getAccess_token(), awsCode, 195))
                    .enqueue(new Callback<ResponseBindState>() {
                        @Override
                        public void onFailure(retrofit2.Call<ResponseBindState> call, Throwable t) {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }

                        @Override
                        public void onResponse(retrofit2.Call<ResponseBindState> call, Response<ResponseBindState> response) {
                            Log.d(TAG, "onResponse: response : " + response.body());
                            // A missing body falls back to the query screen, so the user can retry
                            // the flow.
                            if (response.body() == null) {
                                AlexaCancel();
                                return;
                            }
                            ResponseBindState responseBindState = response.body();
                            int code = responseBindState.getCode();
                            // Aws token and endpoint are stored before the code is checked, so
                            // even a non-200 or non-201 reply overwrites them.
                            awsToken = responseBindState.getAws_token();
                            aws_endpoint = responseBindState.getAws_endpoint();
                            // Code 200 means already linked (state 2) and 201 means not linked
                            // (state 1). Any other code leaves the state and screen as they are.
                            if (code == 200) {
                                vm.liveDataBindState.postValue(2);
                            } else if (code == 201) {
                                vm.liveDataBindState.postValue(1);
                            }

                        }
                    });

        }
    }

    /**
     * Second step: takes the auth code from the redirect URI returned by the auth-code response
     * and exchanges it for an access token.
     */
    private void getToken() {

        // Each guard below toasts, closes the dialog and stops, so a broken response ends the
        // chain with the dialog dismissed.
        if (responseCodeAuthData == null || responseCodeAuthData.getData() == null) {
            AppLog.log("[Alexa]getToken: responseCodeAuthData or its data is null.");
            ToastUtil.show(mFragmentActivity, R.string.str_failed);
            DialogProgressModal.getInstance().close();
            return;
        }

        String redirectUri = responseCodeAuthData.getData()
                .getRedirect_uri();

        // An empty or null redirect URI is caught here, before HttpUrl.parse sees it.
        if (TextUtils.isEmpty(redirectUri)) {
            AppLog.log("[Alexa]getToken: redirectUri is empty.");
            ToastUtil.show(mFragmentActivity, R.string.str_failed);
            DialogProgressModal.getInstance().close();
            return;
        }

        // HttpUrl.parse returns null for a string it cannot read as an http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(redirectUri);
        if (httpUrl == null) {
            AppLog.log("[Alexa]getToken: httpUrl is null. redirectUri=" + redirectUri);
            ToastUtil.show(mFragmentActivity, R.string.str_failed);
            DialogProgressModal.getInstance().close();
            return;

        }

        // For example, a redirect URI ending in "?code=abc" gives "abc". If the parameter is
        // absent, null is sent as the code.
        String code = httpUrl.queryParameter("code");

        AlexaApi api = RetrofitManager.getInstance().create(AlexaApi.class, WEB_URL);

        String clientId = responseCodeAuthData.getData().getClient_id();

        AppLog.logFormat("clientId=%s", clientId);


        // Standard OAuth authorization-code grant fields: grant type, code, client id and the same
        // redirect URI.
        api.getAuthToken("authorization_code", code, clientId, redirectUri).enqueue(
                new Callback<ResponseAuthToken>() {
                    @Override
                    public void onFailure(retrofit2.Call<ResponseAuthToken> call, Throwable t) {
                        AppLog.log("[Alexa]getAuthToken failed");
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        DialogProgressModal.getInstance().close();

                    }

                    @Override
                    public void onResponse(retrofit2.Call<ResponseAuthToken> call, Response<ResponseAuthToken> response) {
                        // The body is stored without checking the HTTP status; a null body is
                        // caught by the guard at the top of getUrl.
                        responseAuthToken = response.body();
                        AppLog.log("[Alexa]getAuthToken suc");
                        getUrl();
                    }
                });
    }

    /**
     * Third step: asks for the Alexa app URL and the fallback login URL, using the access token.
     */
    private void getUrl() {
        // Guards the token stored by getToken, which is null when the token call returned no body.
        if (responseAuthToken == null) {
            ToastUtil.show(mFragmentActivity, R.string.str_failed);
            DialogProgressModal.getInstance().close();
            return;
        }
        PwModClientInfo android = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        // The same constant 195 goes into this request as in the bind-state and bind requests.
        RetrofitManager.getInstance()
                .create(AlexaApi.class, WEB_URL)
                .getAlexaUrl(new RequestAlexaUrl(android.getUserId(), responseAuthToken.getAccess_token(), 195))
                .enqueue(new Callback<ResponseAlexaUrl>() {
                    @Override
                    public void onFailure(retrofit2.Call<ResponseAlexaUrl> call, Throwable t) {
                        AppLog.log("[Alexa]getAlexaUrl failed");
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        DialogProgressModal.getInstance().close();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<ResponseAlexaUrl> call, Response<ResponseAlexaUrl> response) {
                        responseAlexaUrl = response.body();
                        AppLog.log("[Alexa]getAlexaUrl suc");
                        goAlexa();
                    }
                });
    }


    /**
     * Last step: opens the returned URLs on the UI thread, because starting an activity belongs
     * there.
     */
    private void goAlexa() {
        if (responseAlexaUrl == null) {
            ToastUtil.show(mFragmentActivity, R.string.str_failed);
            DialogProgressModal.getInstance().close();
            return;
        }
        // The URLs are read again when this runnable runs on the UI thread, not captured when it
        // is posted.
        mFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openAlexaAppToAppUrl(responseAlexaUrl.getAlex_url(), responseAlexaUrl.getLwa_url());
            }
        });
        // The dialog is closed right after posting, not after the activity starts.
        DialogProgressModal.getInstance().close();
    }

    /**
     * Opens the Alexa app URL when a supported Alexa app is installed; otherwise opens the
     * fallback login URL with a plain view intent.
     */
    private void openAlexaAppToAppUrl(String alexaAppUrl, final String lwaFallbackUrl) {
        AppLog.log("[Alexa]openAlexaAppToAppUrl: alexaAppUrl : " + alexaAppUrl + " lwaFallbackUrl : " + lwaFallbackUrl);
        // The result is true only when the package exists and, on API 28 and above, its version is
        // new enough, so an old Alexa app also gets the fallback URL.
        boolean appInstalled = doesAlexaAppSupportAppToApp(mFragmentActivity);
        if (appInstalled) {

            // The brand is lower-cased before the substring test, so any casing of the two names
            // selects the launch-intent route.
            String brand = Build.BRAND;
            AppLog.log("[Alexa]openAlexaAppToAppUrl: phone brand : " + brand);

            Intent intent;
            // Vivo/OPPO open the Alexa app through its launch intent
            if (brand.toLowerCase().contains("vivo") || brand.toLowerCase().contains("oppo")) {
                intent = getAppToAppIntentSpecialModule(alexaAppUrl, mFragmentActivity);
            } else {
                intent = getAppToAppIntent(alexaAppUrl);
            }

            // Hands the URL to the system; the result comes back later as an intent handled by
            // handleIntent.
            mFragmentActivity.startActivity(intent);

        } else {

            // The same view-intent builder is used for the fallback URL, so the system picks which
            // app handles it.
            Intent lwaIntent = getAppToAppIntent(lwaFallbackUrl);
            mFragmentActivity.startActivity(lwaIntent);
        }


    }

    /**
     * Decides whether the installed Alexa app can take the app-to-app URL. A missing package makes
     * getPackageInfo throw NameNotFoundException, which yields false.
     */
    private boolean doesAlexaAppSupportAppToApp(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(ALEXA_PACKAGE_NAME, 0);
            // getLongVersionCode exists only from API 28, so older systems skip the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                long versionCode = packageInfo.getLongVersionCode();
                // Strictly greater than: a version code equal to the constant returns false.
                return versionCode > REQUIRED_MINIMUM_VERSION_CODE;
            } else {
                // Below API 28 any installed version counts, since reaching this line means the
                // package was found.
                return packageInfo != null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only the not-installed case reaches here, and it returns false so the fallback URL
            // is used.
            AppLog.log("[Alexa]doesAlexaAppSupportAppToApp: exception");
            return false;
        }

    }

    /**
     * Plain view intent, so the system chooses the handler for the URL.
     */
    private Intent getAppToAppIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Starts from the Alexa app's own launch intent so the URL goes to that package, not to
     * whatever the system resolves.
     */
    private Intent getAppToAppIntentSpecialModule(String url, Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(ALEXA_PACKAGE_NAME);
        // Data and the view action are set on the launch intent so the app receives the URL along
        // with the launch.
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }


}

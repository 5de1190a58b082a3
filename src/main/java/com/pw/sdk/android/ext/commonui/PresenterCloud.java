/*
 * Builds the cloud service screen by reading launch extras, the selected device, the client info
 * and the country code, and forwarding them to a web-based FragmentCloud. When a 4G mall launch is
 * requested, it retitles the page and may prefix the account. Back closes the host activity, which
 * then returns the device id to its caller.
 */
package com.pw.sdk.android.ext.commonui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lib.common.util.click.ThrottleClickListener;

import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vh.VhCloud;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.web.FragmentCloud;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;

import java.util.Locale;

public class PresenterCloud extends PresenterAndroidBase {

    private VhCloud vh;

    public boolean backNeedPlay;

    /**
     * These values travel under KEY_PAGE_SIGN and reach FragmentCloud unchanged. No value 3 is
     * defined. KEY_NEED_GUIDE_TAG names a separate boolean extra, not a page.
     */
    public interface PageSign {
        public static final String KEY_PAGE_SIGN = "pageSign";

        int PURCHASE = 0;//购买云存储
        int MY_MEAL = 1;//我的套餐
        int ORDER_MANAGEMENT = 2; //订单管理
        int ACTIVATE = 4; //激活
        int RENEW = 5;//续费

        String KEY_NEED_GUIDE_TAG = "needGuide";//是否需要新手引导
    }

    @Override
    public void initViewEvent() {
        // Finishing goes through ActivityCloud.finish, so the device id result is still delivered.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
    }
    @Override
    public void onInitView() {
        super.onInitView();

        String country = DataRepoCountryCode.getInstance().get();
        // With no country code, no fragment is added at all. The screen then shows only its own
        // views, and back still works.
        if(!TextUtils.isEmpty(country)){

            // If the extra is missing, the page defaults to PURCHASE (0).
            int pageSign = mFragmentActivity.getIntent().getIntExtra(PresenterCloud.PageSign.KEY_PAGE_SIGN, PresenterCloud.PageSign.PURCHASE);
            boolean needGuide = mFragmentActivity.getIntent().getBooleanExtra(PresenterCloud.PageSign.KEY_NEED_GUIDE_TAG, false);

            int appCode = GlobalBuildConfig.SDK_APP_CODE;
            int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
            // The selected device id must resolve to a device. Its server code, MAC, online flag
            // and name are all read from it below.
            PwDevice device =DataRepoDevices.getInstance().getDevice(deviceId);
            String serverCode = device.getServerCode();
            String platformId = String.valueOf(GlobalBuildConfig.SDK_APP_CODE);

            // Client info must already be loaded. Its user id and account are read directly from
            // the live data value.
            PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
            int userId = clientInfo.getUserId();
            String account = clientInfo.getAccount();
            boolean Mall_4G = mFragmentActivity.getIntent().getBooleanExtra("Mall_4G", false);
            boolean IS_ONLINE = mFragmentActivity.getIntent().getBooleanExtra("OnLine", false);

            // getStringExtra yields null when an extra is absent, and these values are forwarded
            // as they are.
            String CGSN = mFragmentActivity.getIntent().getStringExtra("CGSN");

            String IMEI = mFragmentActivity.getIntent().getStringExtra("IMSI");
            mFragmentActivity.getIntent().getBooleanExtra("backNeedPlay", false);

            if(Mall_4G){
                vh.tv_title.setText(mFragmentActivity.getString(R.string.str_macket_4g));
                // For app code 18 the account gets the second dot-separated segment of
                // APPLICATION_ID prepended. For example, an id of "a.b.c" and an account of "x"
                // become "#b#x". The id therefore needs at least two segments.
                if(GlobalBuildConfig.SDK_APP_CODE == 18){
                    String[]sArray = GlobalBuildConfig.APPLICATION_ID.split("\\.");
                    account = String.format(Locale.getDefault(),"#%1$s#%2$s",sArray[1],account);
                }
            }

            FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction;
            fragmentTransaction = fm.beginTransaction();
            // The account passes through AppTypeUtils.toPlatformUsername after any 4G prefix is
            // applied. appCode and platformId come from the same SDK_APP_CODE, once as an int and
            // once as a string.
            Fragment fragmentCloud =  FragmentCloud.newInstance(
                            /*web 参数*/
                            pageSign, appCode, deviceId, country, serverCode, needGuide,
                            /*需求 */
                            GlobalBuildConfig.is_cloud_buy_compatible,
                            /*UI*/
                            R.drawable.webview_progress_style, device.getMac(), device.isOnline(), device.getDeviceName(), AppTypeUtils.toPlatformUsername(account),
                            /**是否4G商城 */
                            Mall_4G,
                            IMEI, CGSN, IS_ONLINE, platformId, userId);
            // The fragment is tagged with FragmentCloud's simple name inside vContainer.
            fragmentTransaction.add(R.id.vContainer, fragmentCloud, FragmentCloud.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

}

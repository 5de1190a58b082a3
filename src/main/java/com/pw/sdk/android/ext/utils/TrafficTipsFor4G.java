/*
 * Runs the 4G camera data-traffic flow. It fetches remaining traffic balances and the card values
 * (imsi and cgsn) from remote services and from the cameras, caches them in the shared
 * DataRepoDevices store, and shows purchase and card-changed dialogs before playback. Network
 * lookups run on ThreadExeUtil worker threads and write into DataRepoDevices maps:
 * liveListData4GTraffic, m4GDevInfoFromServer, m4GDevInfoFromIPC and the changed-card show cache,
 * which the dialog methods read later. Reminder dialogs follow a band value stored in BizSpConfig
 * per user and device: camera4GIsRemind reads it, and setTheNextBalanceOfCamera4gTrafficRemind
 * moves it on after the user answers. In group playback, one dialog is chained per pending device
 * through listDevicesGroup and camera4GCanPlay before control returns to the Camera4GTraffic
 * callback.
 */
package com.pw.sdk.android.ext.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import base.common.log.AppLog;
import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.frame.net.RetrofitManager;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.commonui.ActivityCloud;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.itf.Camera4GTraffic;
import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServer;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.camera4g.Data4GTraffic;
import com.pw.sdk.android.ext.net.camera4g.JudgeDeviceIsNeedShowDialogParam;
import com.pw.sdk.android.ext.net.camera4g.TrafficTipsFor4GApi;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceGroup;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModDevWifiInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficTipsFor4G {
    /**
     * Balance threshold in MB. balanceUnitConversion prints balances below it in MB, and a traffic
     * refresh that returns a balance above it deletes the device's stored reminder key.
     */
    public static final int balanceMinPopupNum = 200;//充流量弹出提示最少的余额

    //获取4G相关流量信息的参数
    public static final String GET_4G_TRAFFIC_INFO_PARAM ="name=%1$s&user_id=%2$s&" +
            "key=%3$s&app_id=%4$s&region=%5$s&" +
            "app_version=%6$s&api_version=%7$s&" +
            "device_info_list=%8$s";
    /**
     * Form body template for the card lookup. get4gCardInfoFromServer fills the positional %n$s
     * slots in this order: app id, app version, api version, device info list, time key, user
     * name, user id. Reordering the slots here means reordering that String.format call too.
     */
    public static final String GET_4GCARD_INFO_PARAM ="app_id=%1$s&app_version=%2$s&" +
            "api_version=%3$s&UUID_list=%4$s&" +
            "key=%5$s&user_name=%6$s&user_id=%7$s";
    /**
     * Seventeen positional slots, filled by apiBindCallBack. zone gets the raw UTC offset in
     * seconds, device_type gets getDeviceParam and device_server gets getServerCode, so the slot
     * order and that argument list must change together.
     */
    public static final String ApiBindEventParam ="name=%1$s&user_id=%2$s&" +
            "key=%3$s&lan=%4$s&" +
            "app_id=%5$s&region=%6$s&" +
            "app_version=%7$s&api_version=%8$s&" +
            "zone=%9$s&" +
            "uuid=%10$s&" +
            "device_id=%11$s&" +
            "device_firmware=%12$s&" +
            "device_name=%13$s&" +
            "device_type=%14$s&" +
            "device_server=%15$s&" +
            "device_status=%16$s&" +
            "device_ownership=%17$s";

    //获取相关流量剩余信息接口
    public static final String TRAFFIC_4G_Url_CN ="https://traffic-cn.example:20443/";
    /**
     * apiBindCallBack picks between the two bind-event bases by the configured server country
     * code: CN picks this one and any other code the next. The traffic query base above is used
     * for every region.
     */
    public static final String ApiBindEventUrlCn ="https://billing-cn.example:20001/";
    public static final String ApiBindEventUrlEn ="https://billing-intl.example/";
    /**
     * Card lookups in get4gCardInfoFromServer always use this base, whatever the region.
     */
    public static final String GET_4GCARD_INFO_URL ="https://billing-cn.example:20001/";

    /**
     * Tag passed to TrafficStats.setThreadStatsTag before the traffic query, so socket traffic
     * from the tagging thread is counted under this value.
     */
    private static final int THREAD_ID = 10000;
    private static final String TAG = "TrafficTipsFor4G";

    /**
     * Counts consecutive card-lookup attempts. get4gCardInfoFromServer raises it on entry, retries
     * once while it is at most 1, and sets it back to 0 on success, give-up or exception. It is
     * static, so every lookup in the process shares one count.
     */
    public static int failingAgain;//连续失败的次数 =2就不请求了
    /**
     * Counts passes of get4gCardInfoFromIPC. A null camera answer starts another pass only while
     * it is at most 3, and a finished pass sets it back to 0. It is static and shared the same way
     * as failingAgain.
     */
    public static int camera4gCardInfoFromIPC;//连续失败的次数 超过3就不请求了

    //================================以下是4G流量相关设备弹框的代码==============================start
    /**
     * 单个设备的首次开启4G提示框
     * @param context
     * @param deviceId
     * @param list 设备数组
     */
    public static void camera4GBindedSussesfulShowDialog(final Context context ,final int deviceId, List<PwDevice> list, final String str_1) {
        // Shows the bind-success notice with the server's message, or the default
        // complimentary-traffic text when that message is null or empty. context is cast to
        // FragmentActivity for show and later to ActivityResultHost in gotoBuy4GTrafficMall, so it
        // must be both.
        String sure_msg = str_1;
        if (StringUtils.isEmpty(str_1)){
            sure_msg =  context.getString(R.string.str_received_complimentary_traffic);
        }
        // The button background takes the accent colour that getColorValueByAtrr resolves through
        // the theme's large-text appearance style.
        DialogSingleButton.getInstance().setSingleLLAndSingleText().setSingleLLBackgroundColor(TrafficTipsFor4G.getColorValueByAtrr(context,new int[]{R.attr.color_default_content_accent}))
                .setConfirmText(ResourceUtil.getString(context, R.string.str_confirm))
                .setContentText(sure_msg)
                .setOnSingleEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Group 0 and a null callback and isEnterPlay mean a purchase made from
                        // this notice only refreshes the device's traffic; no playback follows.
                        TrafficTipsFor4G.gotoBuy4GTrafficMall(context,0,0,deviceId,false,null,null);
                        //跳转到购买商城页面
                    }
                }).show((FragmentActivity) context);
    }

    //获取色值
    public static int getColorValueByAtrr(Context context, int[] attrRes) {
        // Resolves the theme's textAppearanceLarge to its style resource and reads the attribute
        // from that style, not from the theme directly. Only attrRes[0] is read, and an attribute
        // the style does not define gives 0.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.textAppearanceLarge, typedValue, true);
        TypedArray arr = context.obtainStyledAttributes(typedValue.resourceId, attrRes);
        int color = arr.getColor(0, 0);
        // Recycling hands the TypedArray back to the framework pool; the colour is already copied
        // into an int, so nothing reads the array after this.
        arr.recycle();
        return color;
    }

    /**
     * 余额单位转换，不小于1024MB时以GB显示
     * @param balance 余额（MB）
     * @return 带单位的余额
     */
    public static String balanceUnitConversion(int balance) {
        // Worked values: 150 gives "150MB" here. 500 skips both branches and gives "500MB" from
        // the last return. 1024 gives "1.00GB". 1500 gives 1500/1024 = 1.4648…, rounded half-up to
        // "1.46GB". Negative input takes this branch and prints as given.
        if (balance < balanceMinPopupNum) {
            return balance + "MB";
        }
        if (balance >= 1024) {
            // The scale of 2 with HALF_UP fixes the output at exactly two fraction digits, so
            // whole gigabytes still print as "2.00GB".
            return new BigDecimal(balance).divide(new BigDecimal("1024.00"), 2, BigDecimal.ROUND_HALF_UP).toString() + "GB";
        }
        return balance + "MB";
    }

    /**
     * 当前摄像机是否充值提醒
     * @return 当前摄像机是否充值提醒
     */
    //每个余额阶段只提醒一次
    public static boolean camera4GIsRemind(Context context,int balance, int deviceID) {
        // Decides whether the reminder for the balance band the device is in is still due, by
        // comparing the balance with the band value stored for this user and device. The bands are
        // 0, 1–50, 51–100 and 101–200 MB. A stored -1 matches any band, and a stored value inside
        // the balance's own band also returns true. A null client info returns false without
        // reading storage.
        PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (pwModClientInfo == null) {
            AppLog.warn("%s:camera4GIsRemind() pwModClientInfo is null.", TAG);
            return false;
        }
        int userId = pwModClientInfo.getUserId();
        int theNextBalanceOfCamera4gTrafficRemind = BizSpConfig.getTheNextBalanceOfCamera4gTrafficRemind(context, pwModClientInfo.getUserId(), deviceID);
        // Any stored value below -1, such as the -2 that setTheNextBalanceOfCamera4gTrafficRemind
        // writes after a zero-balance answer, returns true for every balance, even ones above 200.
        if (theNextBalanceOfCamera4gTrafficRemind<-1){
            return true;
        }
        // At zero balance only a stored 0 or -1 reminds, so a device whose last answer was in a
        // higher band skips the zero reminder until 0 is stored.
        if (balance == 0){
            if (theNextBalanceOfCamera4gTrafficRemind == 0 || theNextBalanceOfCamera4gTrafficRemind == -1){
                return true;
            } else {
                return false;
            }
        }
        // Trace: stored -1 and balance 80 gives true. After the user answers, 50 is stored, so
        // balance 80 gives false. Once the balance falls to 40, the stored 50 lies in 1–50 and the
        // result is true again.
        if (balance <= 50 && balance > 0){
            if ((theNextBalanceOfCamera4gTrafficRemind <= 50 && theNextBalanceOfCamera4gTrafficRemind > 0) || theNextBalanceOfCamera4gTrafficRemind == -1){
                return true;
            } else {
                return false;
            }
        }
        if (balance <= 100 && balance > 50){
            if ((theNextBalanceOfCamera4gTrafficRemind <= 100 && theNextBalanceOfCamera4gTrafficRemind > 50) || theNextBalanceOfCamera4gTrafficRemind == -1){
                return true;
            } else {
                return false;
            }
        }
        if (balance <= 200 && balance > 100){
            if ((theNextBalanceOfCamera4gTrafficRemind <= 200 && theNextBalanceOfCamera4gTrafficRemind > 100) || theNextBalanceOfCamera4gTrafficRemind == -1){
                return true;
            } else {
                return false;
            }
        }
        // Balances above 200 and negative balances (with a stored value of -1 or more) end here.
        return false;
    }

    /**
     * 进入播放之前判断是否需要弹窗
     */
    public static void judgeDeviceIsNeedShowDialog(final Context context,int groupId,  final int chooseDeviceID,final Camera4GTraffic camera4GTraffic,boolean isEnterPlay,boolean isSplitView) {
        // Picks the device whose traffic decides the dialog. In a group (groupId > 0) it is the
        // chosen device if that is an owned 4G camera, otherwise the uuid DataRepoDevices reports
        // as next. Outside a group it is always the chosen device. A dialog follows only when
        // cached traffic exists for the picked device; otherwise nothing happens and no play
        // callback runs.
        PwDevice pwDeviceWillPlay = null;
        Data4GTraffic data4GTrafficWillPlay = null;
        if (groupId>0){
            pwDeviceWillPlay = DataRepoDevices.getInstance().getDevice(chooseDeviceID);
            if (pwDeviceWillPlay != null&& pwDeviceWillPlay.isSupport4g() && !pwDeviceWillPlay.isShared()){
                data4GTrafficWillPlay = getData4GTrafficByDevice(pwDeviceWillPlay);
            }else {
                // An empty next uuid leaves both the device and its traffic null, so the method
                // ends without a dialog.
                String liveListData4GTrafficNext = DataRepoDevices.getInstance().getLiveListData4GTrafficNext();
                if (!StringUtils.isEmpty(liveListData4GTrafficNext)){
                    pwDeviceWillPlay = DataRepoDevices.getInstance().getDeviceByUuid(liveListData4GTrafficNext);
                    data4GTrafficWillPlay = getData4GTraffic(liveListData4GTrafficNext);
                }
            }
        }else {
            pwDeviceWillPlay = DataRepoDevices.getInstance().getDevice(chooseDeviceID);
            data4GTrafficWillPlay = getData4GTrafficByDevice(pwDeviceWillPlay);
        }
        if (ObjectUtil.isNotNull(data4GTrafficWillPlay)){
            // The id passed on is the picked device's id, which in a group can differ from
            // chooseDeviceID.
            showGoto4GMallDialog(context, groupId,pwDeviceWillPlay.getDeviceId(),data4GTrafficWillPlay.getBalance(),camera4GTraffic,isEnterPlay,isSplitView);
        }
    }

    /**
     * 显示4g流量用完提示框
     * @param context 设备列表上下文
     * @param chooseDeviceID 选中点击播放的4G设备ID
     */
    public static void showGoto4GMallDialog(Context context, int groupId, int chooseDeviceID,int balance, Camera4GTraffic camera4GTraffic, boolean isEnterPlay, boolean isSplitView) {
        // A zero balance shows a single-button dialog whose one action opens the mall. Any other
        // balance shows a choice between the mall and carrying on. In a group, each answer records
        // the device's MAC in camera4GCanPlay and, while listDevicesGroup still holds more devices
        // than that map, moves to the next device's dialog. Every answer finally stores the next
        // reminder band.
        final PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(chooseDeviceID);
        // This text serves the non-zero case; the zero branch replaces it with the run-out text.
        String singleContentMessage = context.getString(R.string.str_the_traffic_remaining,pwDevice.getDeviceName(),balance);
        if (balance == 0 ){
            singleContentMessage = context.getString(R.string.str_traffic_has_run_out,pwDevice.getDeviceName());
            DialogSingleButton.getInstance()
                    .setContentText(singleContentMessage)
                    .setConfirmText(context.getString(R.string.str_goto_4g_mall))
                    .setOnSingleEvent(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            // The confirm work runs on a global worker thread, so the mall
                            // navigation, the next-dialog decision and the band update all happen
                            // off the click thread.
                            ThreadExeUtil.execGlobal("", new Runnable() {
                                @Override
                                public void run() {
                                    if (groupId>0){
                                        // camera4GCanPlay holds one entry per group device already
                                        // answered, and listDevicesGroup holds the pending devices
                                        // built by get4GDevicesFromGroup. Comparing their sizes
                                        // shows whether devices remain: with three pending and one
                                        // answered, 3 > 1, so the next dialog is shown.
                                        Map<String, Boolean> map=DataRepoDevices.getInstance().camera4GCanPlay;
                                        if (map== null){
                                            map = new HashMap<String, Boolean>();
                                        }
                                        map.put(pwDevice.getMac(),true);
                                        if (DataRepoDevices.getInstance().listDevicesGroup.size()>map.size()){
                                            String liveListData4GTrafficNext = DataRepoDevices.getInstance().getLiveListData4GTrafficNext();
                                            if (!StringUtils.isEmpty(liveListData4GTrafficNext)){
                                                PwDevice device = DataRepoDevices.getInstance().getDeviceByUuid(liveListData4GTrafficNext);
                                                // The next device's balance comes from the cached
                                                // traffic map, looked up by that device's MAC.
                                                Data4GTraffic data4GTraffic = DataRepoDevices.getInstance().liveListData4GTraffic.getValue().get(device.getMac());
                                                showGoto4GMallDialog(context,groupId,device.getDeviceId(),data4GTraffic.getBalance(),camera4GTraffic,isEnterPlay,isSplitView);
                                            }else {
                                                // With no next uuid, the decision runs again for the
                                                // originally chosen device.
                                                judgeDeviceIsNeedShowDialog(context,groupId,chooseDeviceID,camera4GTraffic,isEnterPlay,isSplitView);
                                            }
                                        }
                                    // Group purchases pass the play callback and isEnterPlay, so
                                    // gotoBuy4GTrafficMall can resume playback once the mall
                                    // reports a purchase.
                                    gotoBuy4GTrafficMall(context,groupId,0,chooseDeviceID,false,camera4GTraffic,isEnterPlay);
                                    }else {
                                        gotoBuy4GTrafficMall(context,groupId,0,chooseDeviceID,false,null,isEnterPlay);
                                    }
                                    // The band is stored after the navigation request, so
                                    // camera4GIsRemind returns false for this band until the
                                    // balance falls into a lower one.
                                    setTheNextBalanceOfCamera4gTrafficRemind(context,balance,chooseDeviceID);
                                }
                            });
                        }
                    }).show((FragmentActivity) context);
        }else{
            DialogConfirmOrCancel.getInstance()
                    .setContentText(singleContentMessage)
                    .setConfirmText(context.getString(R.string.str_goto_4g_mall))
                    .setCancelText(context.getString(R.string.str_yes))
                    .isSetConfirmAndCancelTextColor(true)
                    .isShowPrompt(false)
                    .setOnConfirmEvent(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            ThreadExeUtil.execGlobal("", new Runnable() {
                                @Override
                                public void run() {
                                    if (groupId>0){
                                        Map<String, Boolean> map=DataRepoDevices.getInstance().camera4GCanPlay;
                                        if (map== null){
                                        map = new HashMap<String, Boolean>();
                                        }
                                        // Choosing the mall marks the device false in
                                        // camera4GCanPlay, while the cancel answer marks it true.
                                        // Either way the entry counts toward the pending-devices
                                        // comparison that follows.
                                        map.put(pwDevice.getMac(),false);
                                        if (DataRepoDevices.getInstance().listDevicesGroup.size()>map.size()){
                                            String liveListData4GTrafficNext = DataRepoDevices.getInstance().getLiveListData4GTrafficNext();
                                            if (!StringUtils.isEmpty(liveListData4GTrafficNext)){
                                                PwDevice device = DataRepoDevices.getInstance().getDeviceByUuid(liveListData4GTrafficNext);
                                                Data4GTraffic data4GTraffic = DataRepoDevices.getInstance().liveListData4GTraffic.getValue().get(device.getMac());
                                                showGoto4GMallDialog(context,groupId,device.getDeviceId(),data4GTraffic.getBalance(),camera4GTraffic,isEnterPlay,isSplitView);
                                            }else {
                                                judgeDeviceIsNeedShowDialog(context,groupId,chooseDeviceID,camera4GTraffic,isEnterPlay,isSplitView);
                                            }
                                        }else{
                                            // When this was the last pending device, playback is
                                            // handed back before the mall is opened on the next
                                            // line.
                                            playProcess(chooseDeviceID,camera4GTraffic,isEnterPlay,isSplitView);
                                        }
                                        gotoBuy4GTrafficMall(context,groupId,0, chooseDeviceID,false,camera4GTraffic,isEnterPlay);
                                    }else {
                                        // Outside a group both the callback and isEnterPlay are
                                        // null, so returning from the mall only refreshes traffic.
                                        gotoBuy4GTrafficMall(context,groupId,0, chooseDeviceID,false,null,null);
                                    }
                                    setTheNextBalanceOfCamera4gTrafficRemind(context,balance,chooseDeviceID);
                                }
                            });
                        }
                    })
                    .setOnCancelEvent(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            // Carrying on without buying: in a group this shows the next pending
                            // dialog, or plays when none is left; outside a group it plays at
                            // once.
                            if (groupId>0){
                                Map<String, Boolean> map=DataRepoDevices.getInstance().camera4GCanPlay;
                                if (map== null){
                                map = new HashMap<String, Boolean>();
                                }
                                map.put(pwDevice.getMac(),true);
                                if (DataRepoDevices.getInstance().listDevicesGroup.size()>map.size()){
                                    String liveListData4GTrafficNext = DataRepoDevices.getInstance().getLiveListData4GTrafficNext();
                                    if (!StringUtils.isEmpty(liveListData4GTrafficNext)){
                                        PwDevice device = DataRepoDevices.getInstance().getDeviceByUuid(liveListData4GTrafficNext);
                                        Data4GTraffic data4GTraffic = DataRepoDevices.getInstance().liveListData4GTraffic.getValue().get(device.getMac());
                                        showGoto4GMallDialog(context,groupId,device.getDeviceId(),data4GTraffic.getBalance(),camera4GTraffic,isEnterPlay,isSplitView);
                                    }else {
                                        judgeDeviceIsNeedShowDialog(context,groupId,chooseDeviceID,camera4GTraffic,isEnterPlay,isSplitView);
                                    }
                                }else {
                                    playProcess(chooseDeviceID,camera4GTraffic,isEnterPlay,isSplitView);
                                }
                            }else {
                                playProcess(chooseDeviceID,camera4GTraffic,isEnterPlay,isSplitView);
                            }
                            // The band is stored even when the user declines, so declining also
                            // quiets this band.
                            setTheNextBalanceOfCamera4gTrafficRemind(context,balance,chooseDeviceID);
                        }
                    }).show((FragmentActivity) context);
        }
    }

    /**
     * Returns playback to the caller: true isEnterPlay opens play for the device with the given
     * split-view flag, false plays the current item, and a null callback does nothing.
     */
    public static void playProcess(int chooseDeviceID,Camera4GTraffic camera4GTraffic,boolean isEnterPlay,boolean isSplitView) {
        if (camera4GTraffic != null){
            if (isEnterPlay) {
                camera4GTraffic.iEnterPlay(chooseDeviceID,isSplitView);
            } else {
                camera4GTraffic.iPlayItem();
            }
        }
    }

    /**
     * 跳转到4G流量购买商城页面，购买返回后刷新该设备的流量
     * @param context 上下文
     * @param groupId 当前分组ID
     * @param pageSign 商城页面标识
     * @param chooseDeviceID 购买流量的设备ID
     * @param needGuide 是否需要引导
     */
    public static void gotoBuy4GTrafficMall(Context context, int groupId, int pageSign, int chooseDeviceID, boolean needGuide, Camera4GTraffic camera4GTraffic, Boolean isEnterPlay) {
        // Opens the mall for one device. A shared device gets a permission toast instead. A device
        // whose card is judged changed gets the card-changed dialog chain, with group -1, instead.
        // The card check runs with sync false, so a missing camera value is only fetched in the
        // background for later checks.
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(chooseDeviceID);
        if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isShared()){
            ToastUtil.show(context, R.string.str_you_do_not_have_this_permission);
            return;
        }
        if (checkSingle4gCardIsChanged(context, pwDevice, false)){
            show4GCardChangedDialog(context, -1, null);
            return;
        }
        // The card values put into the intent are always empty strings; only the online state and
        // the page flags come from the caller and the device.
        PwMod4GDeviceParams pwMod4GDeviceParams = new PwMod4GDeviceParams();
        pwMod4GDeviceParams.setImsi("");
        pwMod4GDeviceParams.setCgsn("");
        Intent intent = new Intent(context, ActivityCloud.class);
        intent.putExtra("pageSign", pageSign);
        intent.putExtra("needGuide", needGuide);
        intent.putExtra("Mall_4G", true);
        intent.putExtra("CGSN", pwMod4GDeviceParams.getCgsn());
        intent.putExtra("IMSI", pwMod4GDeviceParams.getImsi());
        intent.putExtra("OnLine", pwDevice.isOnline());
        DataRepoDeviceSetting.getInstance().setDeviceId(chooseDeviceID);
        ActivityNavigator.startForResult((ActivityResultHost) context, intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                AppLog.info("requestCode=" + requestCode);
                AppLog.debugValue(data);
                // Result code 10000 with a positive deviceId extra counts as a purchase. The
                // traffic for that one device is fetched again, and playback resumes only when
                // isEnterPlay is non-null and groupId is non-zero, always with split view on.
                if (resultCode == 10000 && data != null) {
                    int deviceId = data.getExtras().getInt("deviceId");
                    if (deviceId > 0) {
                        AppLog.info("deviceId=" + deviceId);
                        List<PwDevice> pwDeviceList = new ArrayList<>();
                        pwDeviceList.add(DataRepoDevices.getInstance().getDevice(deviceId));
                        get4GTraffic(context, pwDeviceList, false);
                        // isEnterPlay is a nullable Boolean; callers pass null to ask for no
                        // playback after the mall.
                        if (isEnterPlay != null && groupId != 0) {
                            playProcess(deviceId, camera4GTraffic, isEnterPlay, true);
                        }
                    }
                }
            }
        });
    }

    //设置每个阶段4g流量提醒阶段余额
    public static void setTheNextBalanceOfCamera4gTrafficRemind(Context context,int balance,int deviceID) {
        // Moves the stored band on after a reminder is answered, using the same bands as
        // camera4GIsRemind. A match at balance 0 stores -2, in 1–50 stores 0, in 51–100 stores 50,
        // and in 101–200 stores 100. A stored value that does not match the current band is left
        // alone, and balances above 200 write nothing.
        PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (pwModClientInfo == null) {
            AppLog.warn("%s:setTheNextBalanceOfCamera4gTrafficRemind() pwModClientInfo is null.", TAG);
            return;
        }
        int userId = pwModClientInfo.getUserId();
        int theNextBalanceOfCamera4gTrafficRemind = BizSpConfig.getTheNextBalanceOfCamera4gTrafficRemind(context, pwModClientInfo.getUserId(), deviceID);
        // Once the value is below -1 it is rewritten as -2 on every answer and never moved again
        // by this method.
        if (theNextBalanceOfCamera4gTrafficRemind<-1){
            BizSpConfig.setTheNextBalanceOfCamera4gTrafficRemind(context,pwModClientInfo.getUserId(),deviceID,-2);
            return;
        }
        if (balance == 0){
            if (theNextBalanceOfCamera4gTrafficRemind == 0 || theNextBalanceOfCamera4gTrafficRemind == -1){
                BizSpConfig.setTheNextBalanceOfCamera4gTrafficRemind(context,pwModClientInfo.getUserId(),deviceID,-2);
            }
            return;
        }
        if (balance <= 50 && balance > 0){
            // Trace: stored 50 and balance 40 stores 0. Later, balance 0 with stored 0 stores -2,
            // after which camera4GIsRemind returns true for any balance.
            if ((theNextBalanceOfCamera4gTrafficRemind <= 50 && theNextBalanceOfCamera4gTrafficRemind > 0) || theNextBalanceOfCamera4gTrafficRemind == -1){
                BizSpConfig.setTheNextBalanceOfCamera4gTrafficRemind(context,pwModClientInfo.getUserId(),deviceID,0);
            }
            return;
        }
        if (balance <= 100 && balance > 50){
            if ((theNextBalanceOfCamera4gTrafficRemind <= 100 && theNextBalanceOfCamera4gTrafficRemind > 50) || theNextBalanceOfCamera4gTrafficRemind == -1){
                BizSpConfig.setTheNextBalanceOfCamera4gTrafficRemind(context,pwModClientInfo.getUserId(),deviceID,50);
            }
            return;
        }
        if (balance <= 200 && balance > 100){
            if ((theNextBalanceOfCamera4gTrafficRemind <= 200 && theNextBalanceOfCamera4gTrafficRemind > 100) || theNextBalanceOfCamera4gTrafficRemind == -1){
                BizSpConfig.setTheNextBalanceOfCamera4gTrafficRemind(context,pwModClientInfo.getUserId(),deviceID,100);
            }
            return;
        }
    }

    //================================以下是4G流量相关设备弹框的代码==============================end

    //================================以下是4G流量相关接口获取数据请求的代码==============================start

    /**
     * 上报绑定事件，若有体验流量事件则弹出提示框，然后更新流量信息
     * @param context
     * @param bindDevice 绑定的设备
     * @param isFirstBingingSuccessful 是否刚绑定成功
     */
    public static void apiBindCallBack(Context context, PwDevice bindDevice, boolean isFirstBingingSuccessful) {
        //thread to execute
        ThreadExeUtil.execGlobal("get4GTraffic", new Runnable() {
            // Runs on a worker thread. It reports the bind event for one device, shows the
            // complimentary-traffic notice when the response carries that event for a fresh
            // binding, then refreshes traffic. execute is used, so this worker blocks until the
            // server answers or the call throws.
            @Override
            public void run() {
                //初次登录或者绑定设备之后首先请求该接口，确认用户是否有体验流量
                PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                // Without logged-in client info, no request is sent and no traffic refresh
                // follows.
                if (pwModClientInfo == null) {
                    AppLog.warn("%s:apiBindCallBack thread pwModClientInfo is null.", TAG);
                    return;
                }
                String  userName = AppTypeUtils.toPlatformUsername(pwModClientInfo.getAccount());
                String name = userName;
                ModelBizConfigServer configServer = BizSpConfig.getConfigServer(context);
                // A missing server config counts as region CN, and the comparison below ignores
                // case.
                String region = configServer != null ? configServer.getCountryCode() : "CN";
                String tv_request_url;
                if (region.equalsIgnoreCase("CN")){
                    tv_request_url = ApiBindEventUrlCn;
                }else {
                    tv_request_url = ApiBindEventUrlEn;
                }
                // For SDK_APP_CODE 18 the name becomes "#<second segment of
                // APPLICATION_ID>#<name>": an id a.b.c with user u gives "#b#u". The id needs at
                // least two dot-separated segments, or the index throws.
                if(GlobalBuildConfig.SDK_APP_CODE == 18){
                    String[] strArray = GlobalBuildConfig.APPLICATION_ID.split("\\.");
                    name = String.format(Locale.getDefault(), "#%1$s#%2$s", strArray[1],name);
                }
                int user_id = pwModClientInfo.getUserId();//需要传的值
                String EncryptTime = MD5Util.encryptCurGmtTime();//需要传的值
                String app_id = String.valueOf(GlobalBuildConfig.SDK_APP_CODE);
                String countryCode =  DataRepoCountryCode.getInstance().get();//需要传的值 app区域
                String app_version_code = AppUtils.getAppVersionCode(context)+"";//需要传的值
                String api_version = "Android."+ GlobalBuildConfig.SDK_APP_CODE+".001";//需要传的值
                String language = Locale.getDefault().getLanguage();//需要传的值 本地语言
                // getRawOffset is in milliseconds and leaves out daylight saving, so dividing by
                // 1000 gives the standard offset in seconds: UTC+8 gives 28800.
                int offset = TimeZone.getDefault().getRawOffset()/1000;//需要传的值 本地时区偏移（秒）
                String uuid = bindDevice.getMac();//需要传的值
                int deviceId = bindDevice.getDeviceId();//需要传的值
                String deviceName = bindDevice.getDeviceName();//需要传的值
                String device_status = bindDevice.isOnline()?"on":"off";//需要传的值 设备是否在线：on在线；off不在线
                String device_ownership = bindDevice.isShared()?"share":"owner";//需要传的值 设备是否分享：owner拥有者；share接收者
                String type = bindDevice.getServerCode();//需要传的值
                PwModDevWifiInfo pwModDevWifiInfo = PwSdk.PwModuleDevice.getDeviceWifiInfo(bindDevice.getDeviceId());
                String firmware = "";//需要传的值 固件版本号
                // Without wifi info the firmware slot stays an empty string rather than null.
                if (pwModDevWifiInfo != null){
                    firmware = pwModDevWifiInfo.getmVersion();
                }
                String deviceParam = bindDevice.getDeviceParam();//需要传的值 设备型号
                // Argument order follows ApiBindEventParam: language goes to lan, countryCode to
                // region, offset to zone, deviceParam to device_type and the server code to
                // device_server.
                String param = String.format(ApiBindEventParam, name,user_id,EncryptTime,language,app_id,countryCode,app_version_code,api_version,offset,uuid,deviceId,firmware,deviceName,deviceParam,type,device_status,device_ownership);

                RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                        param);
                Call<ResponseBody> daoSession = RetrofitManager.getInstance().create(TrafficTipsFor4GApi.class,tv_request_url).apiBindCallBack(body);
                try {
                    // Non-200 responses and null bodies end the method silently, with no traffic
                    // refresh.
                    Response<ResponseBody> response = daoSession.execute();
                    if (response.code()== 200) {
                        AppLog.info("apiBindCallBack 11111");
                        if (response.body() != null){
                            try{
                                AppLog.info("apiBindCallBack 1111");
                                String ss = response.body().string();
                                AppLog.info(ss);
                                JSONObject jsonObject = null;
                                // A blank body becomes an empty JSONObject, so the getInt below
                                // throws and the catch ends the method without a traffic refresh.
                                if (StringUtils.isTrimEmpty(ss)) {
                                    jsonObject = new JSONObject();
                                }else{
                                    jsonObject = new JSONObject(ss);
                                }
                                AppLog.info("apiBindCallBack 111");
                                int result_code = jsonObject.getInt("result_code");
                                // The array and type keys are read exactly as spelled, "enents"
                                // and "enent_type"; a response without the array throws into the
                                // catch.
                                JSONArray enents = jsonObject.getJSONArray("enents");
                                Gson gson = new Gson();
                                AppLog.info("apiBindCallBack 1");
                                List<PwDevice> pwDeviceList = new ArrayList<>();
                                // The list stays empty unless this is a fresh binding, and
                                // get4GTraffic returns at once for an empty list, so only fresh
                                // bindings lead to a refresh.
                                if (isFirstBingingSuccessful) {
                                    pwDeviceList.add(bindDevice);
                                }
                                if (result_code == 0){
                                    if(enents.length() > 0){
                                        AppLog.info("josndtr="+ss);
                                        for (int i = 0;i < enents.length(); i ++) {
                                            JSONObject object = enents.getJSONObject(i);
                                            // Only the first experience-traffic event is acted on;
                                            // the loop stops there even when the notice is skipped
                                            // because the binding is not fresh.
                                            if (object != null && object.getString("enent_type").equals("DCP_EXPERIENCE_TRAFFIC")) {
                                                //该接口获取绑定后的返回值，主要为了弹出提示框
                                                if (isFirstBingingSuccessful) {
                                                    String style_1_msg = object.getString("style_1_msg");
                                                    // The notice is shown on the context held by
                                                    // DataRepoDevices, not on the context argument, and
                                                    // is requested from this worker thread.
                                                    camera4GBindedSussesfulShowDialog(DataRepoDevices.getInstance().context,bindDevice.getDeviceId(), pwDeviceList,style_1_msg);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Runs whatever result_code is, as long as parsing reached this
                                // point.
                                get4GTraffic(context, pwDeviceList, true);

                            }catch (Exception e){
                                AppLog.info("apiBindCallBack exception"+e.getStackTrace());
                            }
                        }
                    }
                } catch (IOException e) {
                    AppLog.info("apiBindCallBack exception"+e.getStackTrace());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取该用户的所有设备下的流量信息，并刷新liveListData4GTraffic
     */
    public static void get4GTraffic(Context context, List<PwDevice> listDevices, boolean refreshTrafficPage) {
        // Fetches traffic for the given devices and merges it into liveListData4GTraffic. A null
        // or empty list returns without a request. The request is built on a worker thread and
        // sent asynchronously with enqueue.
        if (listDevices == null || listDevices.size() == 0){
            return;
        }
        //thread to execute
        ThreadExeUtil.execGlobal("get4GTraffic", new Runnable() {
            @Override
            public void run() {
                PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                if (pwModClientInfo == null) {
                    AppLog.warn("%s:get4GTraffic thread pwModClientInfo is null.", TAG);
                    return;
                }
                String userName = AppTypeUtils.toPlatformUsername(pwModClientInfo.getAccount());
                String name = userName;
                if(GlobalBuildConfig.SDK_APP_CODE == 18){
                    String[] strArray = GlobalBuildConfig.APPLICATION_ID.split("\\.");
                    name = String.format(Locale.getDefault(), "#%1$s#%2$s", strArray[1],name);
                }
                int user_id = pwModClientInfo.getUserId();//需要传的值
                String EncryptTime = MD5Util.encryptCurGmtTime();//需要传的值
                String app_id = String.valueOf(GlobalBuildConfig.SDK_APP_CODE);
                String countryCode =  DataRepoCountryCode.getInstance().get();//需要传的值 app区域
                String app_version_code = AppUtils.getAppVersionCode(context)+"";//需要传的值
                String api_version = "Android."+ GlobalBuildConfig.SDK_APP_CODE+".001";//需要传的值
                // QueryCloudPurchaseInformation.getDeviceInfo turns the devices into the
                // device_info_list value.
                String devid_list = QueryCloudPurchaseInformation.getDeviceInfo(listDevices);
                String param = String.format(GET_4G_TRAFFIC_INFO_PARAM, name,user_id,EncryptTime,app_id,countryCode,app_version_code,api_version,devid_list);

                RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                        param);
                // The traffic base URL is used for every region.
                Call<ResponseBody> daoSession = RetrofitManager.getInstance().create(TrafficTipsFor4GApi.class,TRAFFIC_4G_Url_CN).get4GTraffic(body);
                // The stats tag set here applies to the calling worker thread.
                TrafficStats.setThreadStatsTag(THREAD_ID);
                daoSession.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code()== 200) {
                            AppLog.info("get4GTraffic 11111");
                            if (response.body() != null){
                                try{
                                    AppLog.info("get4GTraffic 1111");
                                    String ss = response.body().string();
                                    AppLog.info(ss);
                                    JSONObject jsonObject = null;
                                    if (StringUtils.isTrimEmpty(ss)) {
                                        jsonObject = new JSONObject();
                                    }else{
                                        jsonObject = new JSONObject(ss);
                                    }
                                    AppLog.info("get4GTraffic 111");
                                    int result_code = jsonObject.getInt("result_code");
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    Gson gson = new Gson();
                                    // Entries merge into the existing map in place, keyed by the
                                    // uuid each record carries: devices in the response are
                                    // overwritten and the rest keep their old data. A null map is
                                    // replaced with a new HashMap.
                                    Map<String, Data4GTraffic> listData4GTraffic = DataRepoDevices.getInstance().liveListData4GTraffic.getValue();
                                    AppLog.info("get4GTraffic 11");
                                    if (listData4GTraffic == null){
                                        listData4GTraffic = new HashMap<>();
                                    }
                                    AppLog.info("get4GTraffic 1");
                                    if (result_code == 0){
                                        if(data.length() > 0){
                                            for (int i = 0;i < data.length(); i ++) {
                                                JSONObject object = data.getJSONObject(i);
                                                Data4GTraffic data4GTraffic = gson.fromJson(object.toString(), Data4GTraffic.class);
                                                // A balance above 200 MB deletes the stored key
                                                // built from this user id and the matching device's
                                                // id, but only when a device with that uuid is
                                                // known.
                                                if (data4GTraffic.getBalance() > balanceMinPopupNum){
                                                    PwDevice device = DataRepoDevices.getInstance().getDeviceByUuid(data4GTraffic.getUuid());
                                                    if (device != null){
                                                        final String sp_key_the_next_balance_of_camera4g_traffic_remind ="sp_key_the_next_balance_of_camera4g_traffic_remind-%d-%d";
                                                        String next_balance_of_camera4g_traffic_remind = String.format(Locale.getDefault(), sp_key_the_next_balance_of_camera4g_traffic_remind, user_id, device.getDeviceId());
                                                        BizSpConfig.deleteByKey(context,next_balance_of_camera4g_traffic_remind);
                                                    }
                                                }
                                                listData4GTraffic.put(data4GTraffic.getUuid(),data4GTraffic);
                                            }
                                        }
                                    }
                                    AppLog.debugValue("get4GTraffic liveListData4GTraffic is null" + (listData4GTraffic == null));
                                    // setValue runs even when result_code is not 0 or the data
                                    // array is empty, so observers get the map again unchanged.
                                    DataRepoDevices.getInstance().liveListData4GTraffic.setValue(listData4GTraffic);
                                }catch (Exception e){
                                    AppLog.info("get4GTraffic exception"+e.getStackTrace());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures are only logged; the cached traffic map keeps its previous
                        // contents.
                        AppLog.info("get4GTraffic exception"+t.getStackTrace());
                    }
                });
            }
        });
    }

    /**
     * 根据mac地址获取4G卡信息
     * @param context
     */
    public static void get4gCardInfoFromServer(final Context context, String macs, List<PwDevice> listDevices, boolean isFirstBingindSuccessful) {
        // Fetches card values for listDevices synchronously, blocking the calling thread. Each
        // device's raw JSON is cached in BizSpConfig, and the parsed imsi and modulesn (stored as
        // cgsn) go into m4GDevInfoFromServer. The cameras' own values are then read through
        // get4gCardInfoFromIPC.
        failingAgain++;
        Map<String, PwMod4GDeviceParams> serverValve = new HashMap<>();
        if (listDevices == null || listDevices.size() == 0){
            return;
        }
        String device_info_list = QueryCloudPurchaseInformation.getDeviceInfo(listDevices);
        Gson gson = new Gson();
        PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (pwModClientInfo == null) {
            AppLog.warn("%s:get4gCardInfoFromServer() pwModClientInfo is null.", TAG);
            return;
        }
        int userId = pwModClientInfo.getUserId();
        // Cached server answers are parsed into serverValve, a map local to this call that is not
        // returned or published.
        for (int i = 0 ; i < listDevices.size(); i++) {
            String valueStr = BizSpConfig.get4GCardInfoFromServer(context,userId, listDevices.get(i).getMac());
            if (!TextUtils.isEmpty(valueStr)) {
                PwMod4GDeviceParams pwMod4GDeviceParams =  gson.fromJson(valueStr,PwMod4GDeviceParams.class);
                serverValve.put(listDevices.get(i).getMac(), pwMod4GDeviceParams);
            }
        }
        String app_id = String.valueOf(GlobalBuildConfig.SDK_APP_CODE);///需要传的值
        String app_version_code = AppUtils.getAppVersionCode(context) + "";//需要传的值
        String api_version = "Android." + GlobalBuildConfig.SDK_APP_CODE + ".001";//需要传的值
        String EncryptTime = MD5Util.encryptCurGmtTime();//需要传的值
        String userName = AppTypeUtils.toPlatformUsername(pwModClientInfo.getAccount());
        String name = userName;
        int user_id = pwModClientInfo.getUserId();//需要传的值
        String countryCode = DataRepoCountryCode.getInstance().get();

        // The device info list built above fills the UUID_list slot of the body.
        String param = String.format(GET_4GCARD_INFO_PARAM, app_id, app_version_code, api_version, device_info_list, EncryptTime, name, user_id);

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), param);
        Call<ResponseBody> daoSession = RetrofitManager.getInstance().create(TrafficTipsFor4GApi.class, GET_4GCARD_INFO_URL).get4gCardInfoFromServer(body);
        try {
            Response<ResponseBody> response = daoSession.execute();
            if (response.code() == 200) {
                if (response.body() != null) {
                    try {
                        String ss = response.body().string();
                        AppLog.info(ss);
                        JSONObject jsonObject = null;
                        if (StringUtils.isTrimEmpty(ss)) {
                            jsonObject = new JSONObject();
                        } else {
                            jsonObject = new JSONObject(ss);
                        }
                        // A blank body, an "error" key or the text "Permission denied" anywhere in
                        // the JSON counts as a failure and goes to the retry below. A parsed
                        // result_code other than 0 returns with no retry.
                        if (!StringUtils.isTrimEmpty(ss) && !jsonObject.has("error") && !jsonObject.toString().contains("Permission denied")) {
                            int result_code = jsonObject.getInt("result_code");
                            if (result_code == 0) {
                                JSONObject dcp_info = jsonObject.getJSONObject("dcp_info");
                                for (int i = 0; i < listDevices.size(); i++) {
                                    // Every device MAC must be a key of dcp_info; a missing one
                                    // throws, and the catch sets the counter to 0 and skips the
                                    // remaining devices and the camera pass.
                                    String config_valve = dcp_info.getString(listDevices.get(i).getMac());
                                    JSONObject o = dcp_info.getJSONObject(listDevices.get(i).getMac());
                                    if (o != null) {
                                        PwMod4GDeviceParams pwMod4GDeviceParams = new PwMod4GDeviceParams();
                                        pwMod4GDeviceParams.setImsi(o.getString("imsi"));
                                        pwMod4GDeviceParams.setCgsn(o.getString("modulesn"));
                                        BizSpConfig.set4GCardInfoFromServer(context, userId, listDevices.get(i).getMac(), config_valve);
                                        serverValve.put(listDevices.get(i).getMac(), pwMod4GDeviceParams);
                                        DataRepoDevices.getInstance().m4GDevInfoFromServer.put(listDevices.get(i).getMac(), pwMod4GDeviceParams);
                                    }
                                }
                                // Success resets the counter and then reads the cameras, which
                                // after a fresh binding can open the card-changed dialog.
                                failingAgain = 0;
                                get4gCardInfoFromIPC(context,listDevices,isFirstBingindSuccessful);
                            }
                            return;
                        }
                        //错误处理，这里每次都进行重新请求，连续两次都为报错，放弃本次请求，等待下次请求。
                        if (failingAgain <= 1) {
                            // Retry trace: the first call sets the counter to 1, fails and calls
                            // again; the second call sets it to 2, fails and sets it to 0 without
                            // trying again.
                            get4gCardInfoFromServer(context, macs, listDevices, isFirstBingindSuccessful);
                        } else {
                            failingAgain = 0;
                        }
                    } catch (Exception e) {
                        // A parse or key error gives up straight away with no retry.
                        failingAgain = 0;
                    }
                }
            }
        } catch (IOException e) {
            failingAgain = 0;
            AppLog.error(e.getStackTrace());
        }
    }

    /**
     * 确保不断电的情况下弹出的弹框，不再弹，直至所有的卡都是相同的
     */
    public static void getAllChanged4gCard() {
        // Marks each camera whose reported imsi or cgsn differs from the server's as pending
        // (false) in the show cache, then publishes that same cache object as
        // m4GAllCardChangedAndShowCache. Camera and server keys are paired when the camera key
        // contains the server key.
        Map<String, PwMod4GDeviceParams> m4GDevInfoFromServer = DataRepoDevices.getInstance().m4GDevInfoFromServer;
        Map<String, PwMod4GDeviceParams> m4GDevInfoFromIPC = DataRepoDevices.getInstance().m4GDevInfoFromIPC;
        Map<String,Boolean> m4GCardChangedAndShowCache = DataRepoDevices.getInstance().getM4GCardChangedAndShowCache();
            for (String uuidFromIPC : m4GDevInfoFromIPC.keySet()) {
                for (String uuidFromServer : m4GDevInfoFromServer.keySet()) {
                    if (uuidFromIPC.contains(uuidFromServer) && m4GDevInfoFromIPC.get(uuidFromIPC) != null) {
                        if ((!m4GDevInfoFromIPC.get(uuidFromIPC).getImsi().equals(m4GDevInfoFromServer.get(uuidFromServer).getImsi()) || !m4GDevInfoFromIPC.get(uuidFromIPC).getCgsn().equals(m4GDevInfoFromServer.get(uuidFromServer).getCgsn()))) {
                            // Only absent keys are added, so a device already marked shown (true)
                            // is not shown again.
                            if (m4GCardChangedAndShowCache.get(uuidFromIPC) == null){
                                m4GCardChangedAndShowCache.put(uuidFromIPC,false);
                            }
                        }
                    }
                }
            }
        AppLog.info("show4GCardChangedDialog------>0");
        AppLog.info("show4GCardChangedDialog------>m4GCardChangedAndShowCache.siz()=" + m4GCardChangedAndShowCache.size());
        AppLog.info("show4GCardChangedDialog------>m4GDevInfoFromServer.siz()=" + m4GDevInfoFromServer.size());
        AppLog.info("show4GCardChangedDialog------>m4GDevInfoFromIPC.siz()=" + m4GDevInfoFromIPC.size());
        DataRepoDevices.getInstance().m4GAllCardChangedAndShowCache = m4GCardChangedAndShowCache;
    }
    /**
     * 获取4gCard信息
     * @param context
     */
    public static void get4gCardInfo(Context context, List<PwDevice> listDevices, boolean isFirstBingindSuccessful) {
        // The list overload keeps only the 4G devices and joins their MACs before the lookup.
        get4gCardInfoFromServer(context,listDevices, isFirstBingindSuccessful);
    }

    /**
     * 根据uuid数组，获取该设备的4g信息
     * @param pwDevices
     * @param isFirstBingindSuccessful
     */
    public static void get4gCardInfoFromIPC(Context context,final List<PwDevice> pwDevices, final boolean isFirstBingindSuccessful) {
        // Asks each camera for its card values on a worker thread and stores them in
        // m4GDevInfoFromIPC. A null answer restarts the whole pass after one second while the
        // counter allows, so cameras that already answered are queried again. After the pass, a
        // fresh binding checks its first device synchronously and shows the card-changed dialog on
        // a change; otherwise DataRepoDevices updates the change flags from its caches.
        camera4gCardInfoFromIPC++;
        if (pwDevices == null || pwDevices.size() == 0){
            return;
        }
        PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (pwModClientInfo == null) {
            AppLog.warn("%s:get4gCardInfoFromIPC() pwModClientInfo is null.", TAG);
            return;
        }
        int userId = pwModClientInfo.getUserId();
        ThreadExeUtil.execGlobal("get4gCardInfoFromIPC", new Runnable() {
            @Override
            public void run() {
                Map<String, PwMod4GDeviceParams> ipcValve = new HashMap<>();
                for (PwDevice pwDevice : pwDevices) {
                    PwMod4GDeviceParams pwMod4GDeviceParams = PwSdk.PwModuleDevice.get4gDeviceParams(pwDevice.getDeviceId(), userId);
                    if (pwMod4GDeviceParams != null){
                        ipcValve.put(pwDevice.getMac(),pwMod4GDeviceParams);
                        DataRepoDevices.getInstance().m4GDevInfoFromIPC.put(pwDevice.getMac(),pwMod4GDeviceParams);
                    }else {
                        // Counter trace: passes run with values 1, 2, 3 and 4. Only the fourth
                        // pass skips the camera that gave no answer and goes on to finish.
                        if (camera4gCardInfoFromIPC <= 3) {
                            AppLog.info("get4gCardInfoFromIPC-->camera4gCardInfoFromIPC="+camera4gCardInfoFromIPC);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The retry schedules a new worker task, and this task ends at the
                            // return below.
                            get4gCardInfoFromIPC(context,pwDevices,isFirstBingindSuccessful);
                            return;
                        } else {
                            AppLog.info("get4gCardInfoFromIPC-->camera4gCardInfoFromIPC="+camera4gCardInfoFromIPC);
                        }
                    }
                }
                // The counter is reset only after a full pass, so the next call starts again with
                // up to four passes.
                camera4gCardInfoFromIPC = 0;
                AppLog.info("get4gCardInfoFromIPC-->isFirstBingindSuccessful="+ isFirstBingindSuccessful);
                if (isFirstBingindSuccessful) {
                    // Only the first device in the list is checked. With sync true this can also
                    // query the camera and the server directly on this worker.
                    if (checkSingle4gCardIsChanged(context,pwDevices.get(0),true)){
                        show4GCardChangedDialog(context,  -1,null);
                    }
                }else{
                    DataRepoDevices.getInstance().updateAllChanged4gCardFromCache();
                }
            }
        });
    }

    /**
     * 筛选支持4G的设备，拼接uuid列表后请求4G卡信息
     * @param list
     */
    public static void get4gCardInfoFromServer(Context context, List<PwDevice> list, boolean isFirstBingindSuccessful) {
        // Keeps only 4G-capable devices and joins their MACs with commas. With no 4G device the
        // next call gets an empty list and returns without a request.
        if (list == null || list.size() == 0){
            return;
        }
        List<PwDevice> pwDevices = new ArrayList<>();
        List<String> macs = new ArrayList<>();
        for (PwDevice pwDevice : list) {
            if (pwDevice.isSupport4g()){
                macs.add(pwDevice.getMac());
                pwDevices.add(pwDevice);
            }
        }
        String UUID_list = "";
        // Join trace: A, B, C gives "A,B,C"; a single device gives "A"; no devices gives "".
        for (int i = 0;i<macs.size();i++) {
            UUID_list = UUID_list + macs.get(i);
            if (i != macs.size()-1){
                UUID_list = UUID_list +",";
            }
        }
        get4gCardInfoFromServer(context,UUID_list,pwDevices,isFirstBingindSuccessful);
    }

    /**
     * 判断当前分组下的4g设备使用的4g卡有没有变更
     * @param groupId
     * @return 是否有变更
     */

    public static boolean groupChanged4gCard(int groupId) {
        // Reports whether any device in the group has camera card values that differ from the
        // server's. The shared show cache is cleared first, refilled with false for each such
        // device, and published only when not empty, so a false result leaves the cache empty.
        PwDeviceGroup pwGroup =DataRepoGroup.getInstance().getGroup(groupId);
        if (ObjectUtil.isNull(pwGroup)){
            return false;
        }
        List<PwDevice> listOfDevices = new ArrayList<>();
        List<Integer> deviceIds = pwGroup.getDeviceIds();
        PwDevice pwDevice = null;
        for (Integer deviceID : deviceIds) {
            // Non-positive ids and ids with no known device are skipped.
            if (deviceID>0){
                pwDevice = DataRepoDevices.getInstance().getDevice(deviceID);
                if (ObjectUtil.isNotNull(pwDevice)){
                    listOfDevices.add(pwDevice);
                }
            }
        }
        Map<String, PwMod4GDeviceParams> m4GDevInfoFromServer = DataRepoDevices.getInstance().m4GDevInfoFromServer;
        Map<String, PwMod4GDeviceParams> m4GDevInfoFromIPC = DataRepoDevices.getInstance().m4GDevInfoFromIPC;
        Map<String, Boolean> m4GCardChangedAndShowCache = DataRepoDevices.getInstance().getM4GCardChangedAndShowCache();
        m4GCardChangedAndShowCache.clear();
        for (String uuid : m4GDevInfoFromIPC.keySet()) {
            for (String cuid : m4GDevInfoFromServer.keySet()) {
                PwMod4GDeviceParams pwMod4GDeviceParamsFromIPC = null;
                PwMod4GDeviceParams pwMod4GDeviceParamsFromServer = null;
                // Camera and server keys are paired when the camera key contains the server key.
                // Group membership is then checked with an exact MAC match.
                if (uuid.contains(cuid)) {
                    pwMod4GDeviceParamsFromIPC = m4GDevInfoFromIPC.get(uuid);
                    pwMod4GDeviceParamsFromServer = m4GDevInfoFromServer.get(cuid);
                    if (pwMod4GDeviceParamsFromIPC!=null && pwMod4GDeviceParamsFromServer != null){
                        if ((!pwMod4GDeviceParamsFromIPC.getImsi().equals(pwMod4GDeviceParamsFromServer.getImsi()) || !pwMod4GDeviceParamsFromIPC.getCgsn().equals(pwMod4GDeviceParamsFromServer.getCgsn()))){
                            for (PwDevice pwDevice1 : listOfDevices) {
                                if (uuid.equals(pwDevice1.getMac())){
                                    m4GCardChangedAndShowCache.put(uuid,false);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any device marked here makes the method return true, and set4GCardChangedAndShowCache
        // stores the filled cache.
        if (m4GCardChangedAndShowCache.size()>0){
            DataRepoDevices.getInstance().set4GCardChangedAndShowCache(m4GCardChangedAndShowCache);
            return true;
        }
        return false;
    }

    /**
     * 单设备4g卡是否更换
     * @param context
     * @param sync 是 直接 同步请求,并判断,不做缓存 不是 在其他线程做服务器请求和ipc请求
     * @return
     */
    public static boolean checkSingle4gCardIsChanged(final Context context, final PwDevice pwDevice, boolean sync) {
        // Returns true, and makes this device the only pending entry of the show cache, when its
        // card is judged changed. Shared devices, non-4G devices and a missing client info all
        // give false without touching the cache.
        if (pwDevice.isSupport4g() && !pwDevice.isShared()) {
            Map<String, PwMod4GDeviceParams> m4GDevInfoFromIPC = DataRepoDevices.getInstance().m4GDevInfoFromIPC;
            Map<String, PwMod4GDeviceParams> m4GDevInfoFromServer = DataRepoDevices.getInstance().m4GDevInfoFromServer;
            PwMod4GDeviceParams pwMod4GDeviceParamsFromIPC = m4GDevInfoFromIPC.get(pwDevice.getMac());
            final PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
            if (pwModClientInfo == null) {
                AppLog.warn("%s:checkSingle4gCardIsChanged() pwModClientInfo is null.", TAG);
                return false;
            }
            // With no cached camera value for an online device, sync queries the camera now and
            // does not cache the result. Otherwise a worker fetches the value into
            // m4GDevInfoFromIPC for a later call, and this call goes on with null.
            if (pwMod4GDeviceParamsFromIPC == null && pwDevice.isOnline()) {
                if (sync) {
                    pwMod4GDeviceParamsFromIPC = PwSdk.PwModuleDevice.get4gDeviceParams(pwDevice.getDeviceId(), pwModClientInfo.getUserId());
                }else {
                    ThreadExeUtil.execGlobal("Get4gDeviceParams", new Runnable() {
                        @Override
                        public void run() {
                            PwMod4GDeviceParams pwMod4GDeviceParams1 = PwSdk.PwModuleDevice.get4gDeviceParams(pwDevice.getDeviceId(), pwModClientInfo.getUserId());
                            Map<String, PwMod4GDeviceParams> m4GDevInfoFromIPC = DataRepoDevices.getInstance().m4GDevInfoFromIPC;
                            m4GDevInfoFromIPC.put(pwDevice.getMac(),pwMod4GDeviceParams1);
                        }
                    });
                }
            }
            AppLog.debug("checkSingle4gCardIsChanged device mac = %s,ipc4GInfo = "+pwMod4GDeviceParamsFromIPC,pwDevice.getMac());
            PwMod4GDeviceParams pwMod4GDeviceParamsFromServer = m4GDevInfoFromServer.get(pwDevice.getMac());
            if (sync && pwMod4GDeviceParamsFromServer == null) {//同步情况下，如果从云端获取不到就请求一下
                // The synchronous server fetch covers the whole device list and, on success, also
                // starts the background camera pass through get4gCardInfoFromIPC.
                get4gCardInfoFromServer(context, DataRepoDevices.getInstance().getDeviceList(),false);
                pwMod4GDeviceParamsFromServer = m4GDevInfoFromServer.get(pwDevice.getMac());
            }
            AppLog.debug("checkSingle4gCardIsChanged device mac = %s,server4GInfo = "+pwMod4GDeviceParamsFromServer,pwDevice.getMac());
            // Outcome table: server and camera values present and equal gives false. Server
            // present and camera absent gives false. Server present with a different imsi or cgsn
            // gives true. Server absent gives true whatever the camera reported.
            if ( ObjectUtil.isNotNull(pwMod4GDeviceParamsFromServer) && ObjectUtil.isNotNull(pwMod4GDeviceParamsFromIPC)) {
                if (pwMod4GDeviceParamsFromServer.getImsi().equals(pwMod4GDeviceParamsFromIPC.getImsi()) && pwMod4GDeviceParamsFromServer.getCgsn().equals(pwMod4GDeviceParamsFromIPC.getCgsn())) {
                    return false;
                }
            }else if (ObjectUtil.isNotNull(pwMod4GDeviceParamsFromServer)){
                    return false;
            }
            Map<String, Boolean> m4GCardChangedAndShowCache =  DataRepoDevices.getInstance().getM4GCardChangedAndShowCache();
            // Clearing first means the next show4GCardChangedDialog shows only this device.
            m4GCardChangedAndShowCache.clear();
            m4GCardChangedAndShowCache.put(pwDevice.getMac(), false);
            DataRepoDevices.getInstance().set4GCardChangedAndShowCache(m4GCardChangedAndShowCache);
            return true;
        }
        return false;
    }

    /**
     * 4gCard信息变更 展示弹窗
     * @param groupId 当前分组ID
     */
    public static void show4GCardChangedDialog(Context context, int groupId, JudgeDeviceIsNeedShowDialogParam judgeDeviceIsNeedShowDialogParam) {
        // Shows the card-changed dialogs one at a time. It takes a device still marked false in
        // the show cache, shows its dialog, and calls itself again when the user confirms. When
        // none are left, a group play request goes on to the traffic check if the group has
        // devices with a due reminder, or plays directly. Example: with {A:false, B:false}, one is
        // shown, confirming marks it true and shows the other, and confirming that one leads to
        // the traffic check or playback.
        AppLog.info("show4GCardChangedDialog------>1");
        // When the context's class name contains AppProject or ActivityLogin, the calling thread
        // sleeps one second and retries with the context held by DataRepoDevices.
        if (context.getClass().getSimpleName().contains("AppProject") || context.getClass().getSimpleName().contains("ActivityLogin")) {
            try {
                AppLog.info("show4GCardChangedDialog------>2");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            show4GCardChangedDialog(DataRepoDevices.getInstance().context, groupId,judgeDeviceIsNeedShowDialogParam);
            return;
        }
        AppLog.info("show4GCardChangedDialog------>3");
        Map<String,Boolean> m4GCardChangedAndShowCache =  DataRepoDevices.getInstance().getM4GCardChangedAndShowCache();
        String uuid = "";
        for (String s : m4GCardChangedAndShowCache.keySet()) {
            AppLog.info("show4GCardChangedDialog------>4");
            // The first false entry in the map's iteration order is chosen.
            if (m4GCardChangedAndShowCache.get(s) == false){
                AppLog.info("show4GCardChangedDialog------>5");
                uuid = s;
                break;
            }
        }
        AppLog.info("show4GCardChangedDialog------>6");
        AppLog.info("show4GCardChangedDialog------>uuid="+uuid);
        if (TextUtils.isEmpty(uuid)){
            AppLog.info("show4GCardChangedDialog------>7");
            if (the4GCardIsExistDialogNotShow()){
                AppLog.info("show4GCardChangedDialog------>8");
                show4GCardChangedDialog(context,groupId,judgeDeviceIsNeedShowDialogParam);
            }else if(groupId>0 && judgeDeviceIsNeedShowDialogParam != null){
                // get4GDevicesFromGroup also resets listDevicesGroup and camera4GCanPlay, setting
                // up the chain that showGoto4GMallDialog works through.
                List<PwDevice> pwDeviceList = get4GDevicesFromGroup(context, groupId);
                if (pwDeviceList!= null&& pwDeviceList.size()>0){
                    judgeDeviceIsNeedShowDialog(context, judgeDeviceIsNeedShowDialogParam.getGroupId(),judgeDeviceIsNeedShowDialogParam.getDeviceId(),judgeDeviceIsNeedShowDialogParam.getCamera4GTraffic(),judgeDeviceIsNeedShowDialogParam.isEnterPlay(),judgeDeviceIsNeedShowDialogParam.isSplitView());
                }else {
                    playProcess(judgeDeviceIsNeedShowDialogParam.getDeviceId(),judgeDeviceIsNeedShowDialogParam.getCamera4GTraffic(),judgeDeviceIsNeedShowDialogParam.isEnterPlay(),judgeDeviceIsNeedShowDialogParam.isSplitView());
                }
            }
            return;
        }else{
            AppLog.info("show4GCardChangedDialog------>9");
            PwDevice pwDevice = DataRepoDevices.getInstance().getDeviceByUuid(uuid);
            AppLog.info("show4GCardChangedDialog------>10");
            // A MAC with no matching device is marked shown here, so the existence check below
            // moves on to the next entry.
            if (pwDevice == null){
                AppLog.info("show4GCardChangedDialog------>11");
                m4GCardChangedAndShowCache.put(uuid, true);
                if (the4GCardIsExistDialogNotShow()){
                    AppLog.info("show4GCardChangedDialog------>12");
                    show4GCardChangedDialog(context,groupId,judgeDeviceIsNeedShowDialogParam);
                }else if(groupId>0 && judgeDeviceIsNeedShowDialogParam != null){
                    List<PwDevice> pwDeviceList = get4GDevicesFromGroup(context, groupId);
                    if (pwDeviceList!= null&& pwDeviceList.size()>0){
                        judgeDeviceIsNeedShowDialog(context,judgeDeviceIsNeedShowDialogParam.getGroupId(),judgeDeviceIsNeedShowDialogParam.getDeviceId(),judgeDeviceIsNeedShowDialogParam.getCamera4GTraffic(),judgeDeviceIsNeedShowDialogParam.isEnterPlay(),judgeDeviceIsNeedShowDialogParam.isSplitView());
                    }else {
                        playProcess(judgeDeviceIsNeedShowDialogParam.getDeviceId(),judgeDeviceIsNeedShowDialogParam.getCamera4GTraffic(),judgeDeviceIsNeedShowDialogParam.isEnterPlay(),judgeDeviceIsNeedShowDialogParam.isSplitView());
                    }
                }
                return;
            }else{
                AppLog.info("show4GCardChangedDialog------>13");
                // context must be a FragmentActivity here. Only code 0, sent after the user
                // confirms, carries the chain on; the -1 and -2 codes stop it.
                showSingleDeviceCardChangedDialog((FragmentActivity) context, pwDevice, new ICallback<Boolean> () {
                    @Override
                    public void onCallback(Boolean b, int code, String message, Object data) {
                        if (code == 0){
                            show4GCardChangedDialog(context, groupId,judgeDeviceIsNeedShowDialogParam);
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断这个设备是否需要弹出弹窗
     * @return 需不需要重新显示一次
     */
    public static boolean singleCamera4GIsShowDialog(Context context,int deviceId) {
        // True only for an owned 4G device that has cached traffic and whose balance band is still
        // due according to camera4GIsRemind.
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
        if (ObjectUtil.isNull(pwDevice)){
            return false;
        }
        if (!pwDevice.isSupport4g()){
            return false;
        }
        if (pwDevice != null&& pwDevice.isSupport4g() && !pwDevice.isShared()){
            Map<String, Data4GTraffic> listData4GTraffic = DataRepoDevices.getInstance().liveListData4GTraffic.getValue();
            // With no published traffic map, nothing is due.
            if (listData4GTraffic == null){return false;};
            Data4GTraffic data4GTraffic = listData4GTraffic.get(pwDevice.getMac());
            if ( data4GTraffic != null&&camera4GIsRemind(context,data4GTraffic.getBalance(),deviceId)){
                return true;
            }
        }
        return false;
    }

    //还有没有不弹出弹框的设备
    public static boolean the4GCardIsExistDialogNotShow() {
        // True when any cache entry is still false, meaning a changed card whose dialog has not
        // been confirmed.
        boolean isExist = false;
        Map<String,Boolean> m4GCardChangedAndShowCache =  DataRepoDevices.getInstance().getM4GCardChangedAndShowCache();
        if (m4GCardChangedAndShowCache != null && m4GCardChangedAndShowCache.size() > 0){
            for (String s : m4GCardChangedAndShowCache.keySet()) {
                if (m4GCardChangedAndShowCache.get(s) == false){
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * 获取设备列表中自己拥有的4g设备
     * @return 4g设备列表
     */
    public static List<PwDevice> get4GDevices() {
        // Owned 4G devices from the full device list, in list order.
        List<PwDevice> deviceList = DataRepoDevices.getInstance().getDeviceList();
        List<PwDevice> list4GDevices = new ArrayList<>();
        for (PwDevice pwDevice : deviceList) {
            if (pwDevice.isSupport4g() && !pwDevice.isShared()){
                list4GDevices.add(pwDevice);
            }
        }
        return list4GDevices;
    }

    /**
     * 返回该分组下需要充值提醒的4g设备
     * @param groupId 分组ID
     * @return
     */
    public static List<PwDevice> get4GDevicesFromGroup(Context context,int groupId) {
        // Builds the group's owned 4G devices whose reminder is due and stores them in
        // listDevicesGroup, so showGoto4GMallDialog can count answered devices against pending
        // ones. listDevicesGroup is cleared even when the group is missing.
        DataRepoDevices.getInstance().listDevicesGroup.clear();
        PwDeviceGroup pwGroup =DataRepoGroup.getInstance().getGroup(groupId);
        List<PwDevice> listOfDevices = new ArrayList<>();
        if (pwGroup == null){
            return listOfDevices;
        }
        List<Integer> deviceIds = pwGroup.getDeviceIds();
        List<PwDevice> listDevices = new ArrayList<>();
        PwDevice pwDevice;
        for (int deviceID : deviceIds) {
            if (deviceID>0){
                pwDevice = DataRepoDevices.getInstance().getDevice(deviceID);
                if (pwDevice != null&& pwDevice.isSupport4g() && !pwDevice.isShared()){
                    listDevices.add(pwDevice);
                }
            }
        }
        // With no cached traffic, the empty list is returned and camera4GCanPlay keeps its old
        // entries.
        Map<String, Data4GTraffic> listData4GTraffic = DataRepoDevices.getInstance().liveListData4GTraffic.getValue();
        if (listData4GTraffic != null && listData4GTraffic.size() > 0){
            for (PwDevice pwDevice1 : listDevices) {
                if (pwDevice1 != null&& pwDevice1.isSupport4g() && !pwDevice1.isShared()){
                    Data4GTraffic data4GTraffic = listData4GTraffic.get(pwDevice1.getMac());
                    if (data4GTraffic!=null && camera4GIsRemind(context,data4GTraffic.getBalance(),pwDevice1.getDeviceId())){
                        listOfDevices.add(pwDevice1);
                    }
                }
            }
            DataRepoDevices.getInstance().listDevicesGroup.addAll(listOfDevices);
            // Emptying the answered map starts a new dialog chain for this group.
            DataRepoDevices.getInstance().camera4GCanPlay.clear();
        }
        return listOfDevices;
    }

    /**
     * 获取单个设备的4g流量数据对象,用缓存数据来做 ,可能为空
     * @param pwDevice 设备对象
     * @return
     */
    public static Data4GTraffic getData4GTrafficByDevice(PwDevice pwDevice) {
        // A null device returns null; otherwise the lookup uses the device's MAC.
        if (pwDevice == null) {
            AppLog.info("TrafficTipsFor4G:getData4GTrafficByDevice() device is null.");
            return null;
        }

        return getData4GTraffic(pwDevice.getMac());
    }

    /**
     * Returns null when the key is empty, the map has not been published, or the map has no entry
     * for the key. get4GTraffic stores entries under each record's uuid, and callers look them up
     * by MAC.
     */
    public static Data4GTraffic getData4GTraffic(String mac) {
        if (TextUtils.isEmpty(mac)) {
            AppLog.info("TrafficTipsFor4G:getData4GTraffic() mac is null.");
            return null;
        }

        Map<String, Data4GTraffic> data4GTrafficMap = DataRepoDevices.getInstance().liveListData4GTraffic.getValue();
        if (data4GTrafficMap == null) {
            AppLog.info("TrafficTipsFor4G:getData4GTraffic() data4GTrafficMap is null.");
            return null;
        }

        return data4GTrafficMap.get(mac);
    }

    /**
     * 展示更换4G摄像机可以使用会变得不可以使用的提示框
     * @param activity 上下文
     * @param device 更换了4G卡且该卡对应的还有流量的设备
     */
    public static void showSingleDeviceCardChangedDialog(FragmentActivity activity, final PwDevice device, ICallback<Boolean> callback) {

        // Reports through the callback: -1 for a null activity, -2 for a null device, and true
        // with code 0 once the user confirms.
        Boolean result = false;
        if (activity == null) {
            AppLog.info("TrafficTipsFor4G:showSingleDeviceCardChangedDialog: activity is null.");
            if (callback != null) {
                callback.onCallback(result, -1, null, null);
            }
            return;
        }

        if (device == null) {
            AppLog.info("TrafficTipsFor4G:showSingleDeviceCardChangedDialog: device is null.");
            if (callback != null) {
                callback.onCallback(result, -2, null, null);
            }
            return;
        }

        // The format slot of the string resource takes the device name.
        String content = String.format(ResourceUtil.getString(activity,R.string.str_ipc_4g_card_changed_cannot_continue_to_use), device.getDeviceName());
        DialogSingleButton.getInstance().setContentText(content)
                .setConfirmText(ResourceUtil.getString(activity, R.string.str_confirm))
                .setOnSingleEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Boolean> m4GCardChangedAndShowCache = DataRepoDevices.getInstance().getM4GCardChangedAndShowCache();
                        // Confirming marks the MAC as shown, so show4GCardChangedDialog moves to
                        // the next pending device, and refreshes the device before calling back.
                        m4GCardChangedAndShowCache.put(device.getMac(),true);
                        DataRepoDevices.getInstance().refreshDevices(device.getDeviceId(), false);
                        if (callback != null) {
                            callback.onCallback(true, 0, null, null);
                        }
                    }
                })
                .show(activity);
   }
    //================================以下是4G流量相关接口获取数据请求的代码==============================end
}

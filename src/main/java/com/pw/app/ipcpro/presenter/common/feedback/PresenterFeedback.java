/*
 * Drives the feedback screen: the form fields and the feedback-type dialog read and write one
 * ModelPageFeedback held in vm.liveDataFeedback, and the observer in initDataEvent redraws the
 * form from it. Pressing send validates the model, then send() runs on a background thread: it
 * builds a subject and body from the model, app, account and Wi-Fi details, zips the log file
 * (plus the SQLite database when its path is set), uploads the zip to the cloud when client info
 * is loaded, and mails it through MailSender. When the IPC log option is checked, each known
 * device is also asked to upload its log.
 */
package com.pw.app.ipcpro.presenter.common.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import app.support.mail.sender.MailSender;
import lib.log.core.writer.LogWriter;
import base.kit.ui.listener.SimpleTextWatcher;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.files.FileUtils;

import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.component.common.feedback.DialogFeedbackType;
import com.pw.app.ipcpro.viewholder.VhFeedback;
import com.pw.app.ipcpro.viewmodel.common.feedback.VmFeedback;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.DeviceDataUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.feedback.PwStringMapFeedback;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.model.base.page.ModelPageFeedback;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.utils.ZipUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.api.R;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class PresenterFeedback extends PresenterAndroidBase {
    /**
     * Name of the boolean Intent extra read in onInitView; when the starting Intent sets it to
     * true, the IPC log option is shown and pre-checked.
     */
    public static String key= "isShowIPCLog";
    VhFeedback vh;
    VmFeedback vm;

    /**
     * Compared in send() with the partner code from vm.liveDataDevicePartner to choose
     * MailSender.sendToPartner over sendToDefault.
     */
    private int snoeirPartnerCode = 26;

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // Null values are skipped. The listeners in initViewEvent mutate this same model object
        // and repost it, so this observer runs after each edit; fields are refilled with
        // setTextNoWatch, while the watchers below write user edits back into the model.
        vm.liveDataFeedback.observe(owner, m -> {
            if(m == null){
                return;
            }
            int feedbackType = m.getFeedbackType();
            // A negative type means none is chosen yet, so the field is blanked rather than looked
            // up in PwStringMapFeedback.
            if(feedbackType < 0){
                vh.vFeedbackType.setText("");
            }else{
                vh.vFeedbackType.setText( PwStringMapFeedback.getStringRes(feedbackType) );
            }

            vh.vEmailAddress.setTextNoWatch(m.getFeedbackEmail());
            vh.vContent.setTextNoWatch(m.getFeedbackContent());
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vSelectType.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // -1 goes to the dialog when there is no model, the same "nothing selected" value
                // the send check rejects.
                int feedbackType = -1;
                ModelPageFeedback m = vm.liveDataFeedback.getValue();
                if(m != null){
                    feedbackType = m.getFeedbackType();
                }
                DialogFeedbackType.newInstance()
                        .setSelectInt(feedbackType)
                        .setOnIntResult(new OnIntResult() {
                            @Override
                            public void onResult(int i) {
                                // The model is read again at selection time rather than captured,
                                // so edits made while the dialog was open are kept; postValue then
                                // makes the observer show the new type label.
                                ModelPageFeedback m = vm.liveDataFeedback.getValue();
                                if(m == null){
                                    return;
                                }
                                m.setFeedbackType(i);
                                vm.liveDataFeedback.postValue(m);
                            }
                        }).show(mFragmentActivity);
            }
        });

        vh.vEmailAddress.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ModelPageFeedback m = vm.liveDataFeedback.getValue();
                if(m == null){
                    return;
                }
                m.setFeedbackEmail(s.toString());
                vm.liveDataFeedback.postValue(m);
            }
        });

        vh.vContent.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ModelPageFeedback m = vm.liveDataFeedback.getValue();
                if(m == null){
                    return;
                }
                m.setFeedbackContent(s.toString());
                vm.liveDataFeedback.postValue(m);
            }
        });

        vh.vSend.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Validation order: no model does nothing, a negative type shows the select-type
                // toast, null or empty content shows the content hint; the email field is not
                // required.
                ModelPageFeedback m = vm.liveDataFeedback.getValue();
                if(m == null){
                    return;
                }
                if(m.getFeedbackType() < 0){
                    ToastUtil.show(mFragmentActivity, com.app3600eyes.R.string.str_select_feedback_type);
                    return;
                }
                if(TextUtils.isEmpty(m.getFeedbackContent())){
                    ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(com.app3600eyes.R.string.str_feedback_content_hint) );//反馈内容不能为空
                    return;
                }
                // send() only schedules background work and returns, so the IPC log notice below
                // starts on its own thread at the same time and runs whether or not the mail
                // succeeds.
                send();
                if (vh.accbIpcLog.isChecked()){
                    sendNoticeOfUploadIpcLog();
                }
            }
        });
    }
    @Override
    public void onInitView() {
        super.onInitView();
        int radius = ResourceUtil.getAttrDimen(mFragmentActivity, com.app3600eyes.R.attr.dimen_radius_small);
        ViewClipUtil.setRadius(vh.vSend, radius);
        Intent intent = mFragmentActivity.getIntent();
        // Without the extra, or with it false, the IPC log row keeps the visibility and check
        // state from the layout.
        if (intent.getBooleanExtra(key,false)){
            vh.llIpcLog.setVisibility(View.VISIBLE);
            vh.accbIpcLog.setChecked(true);
        }
    }


    /* 发送邮件 */
    private void send() {
        // The modal progress dialog opened here is closed at both exits of the runnable: the
        // null-model return and the end after the result toast.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SendMail", new Runnable() {
            @Override
            public void run() {

                ModelPageFeedback mailInfo = vm.liveDataFeedback.getValue();
                if(mailInfo == null){
                    AppLog.debug("[Feedback]: sendMail mailInfo is null.");
                    DialogProgressModal.getInstance().close();
                    return;
                }
                AppLog.info("[Feedback]: sendMail start config.");
                /* 配置 */
                int feedbackType = mailInfo.getFeedbackType();
                final String strType = String.format("[%s]", ResourceUtil.getString(mFragmentActivity, PwStringMapFeedback.getStringRes(feedbackType)));
                String strSender = mailInfo.getFeedbackEmail();
                if(strSender == null){
                    strSender = "";
                }
                final String strSubContent = mailInfo.getFeedbackContent();


                // Sended Mail cfg below
                StringBuilder strSub = new StringBuilder("Android " + strType + " " + ResourceUtil.getString(mFragmentActivity, R.string.app_name) + " " + "V:" + AppUtils.getAppVersion(mFragmentActivity.getApplicationContext()) + "(" + AppUtils.getAppVersionCode(mFragmentActivity.getApplicationContext()) + ")");
                // The subject reads "Android [type] <app name> V:<version>(<version code>)", then
                // " name:<last account>" when a last login is saved (empty if its account is
                // null), then " subject:" with the start of the content.
                ModelBizLastLogin lastLogin = BizSpConfig.getLastAccount(mFragmentActivity.getApplicationContext());
                if (null != lastLogin) {
                    strSub.append(" ").append("name:").append(lastLogin.getLastAccount() == null ? "" : lastLogin.getLastAccount());
                }
                // Only the first 30 characters of the content go into the subject: 45 characters
                // give characters 0 to 29, 12 characters are used whole. The full content goes in
                // the body below.
                String subSubject = strSubContent.length() >= 30 ? strSubContent.substring(0, 30) : strSubContent;
                strSub.append(" ").append("subject:").append(subSubject);
                String phoneInfo = "";
                Context context = mFragmentActivity.getApplicationContext();
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The mail body lists device model, API level and the current Wi-Fi connection's
                // SSID, IP as the raw int from WifiInfo, MAC, link speed and RSSI, then the sender
                // email (empty when unset) and the full content, as key:value pairs separated by
                // spaces.
                phoneInfo += " phone_model:" + Build.MODEL + " " +
                        "phone_api:" + Build.VERSION.SDK_INT + " " +
                        "phone_wifi:" + wifiInfo.getSSID() + " " +
                        "phone_ip:" + wifiInfo.getIpAddress() + " " +
                        "phone_mac:" + wifiInfo.getMacAddress() + " " +
                        "phone_linkspeed:" + wifiInfo.getLinkSpeed() + " " +
                        "phone_rssi:" + wifiInfo.getRssi() + " " +
                        "Feedback_Email:" + strSender + " " +
                        "content:" + strSubContent;


                AppLog.info("[Feedback]: sendMail start deal file.");
                // Stays false unless the cloud upload below runs and reports success; together
                // with the mail result it decides the outcome toast.
                boolean bUploadCloud = false;
                /* 附加文件 */
                String attachFilePath = BizFileUtil.getZipLogFullPath(mFragmentActivity);
                //删除旧的日志文件
                FileUtils.deleteRecursivePath(attachFilePath);
                // Any zip from an earlier send was deleted just above, so the attachment holds
                // only this run's files.
                ZipOutputStream zos = null;
                try {
                    AppLog.info("[Feedback]: sendMail start zip file.");
                    zos = new ZipOutputStream(new FileOutputStream(attachFilePath));

                    /* 打包日志文件 */
                    File logFile = new File(BizFileUtil.getLogFullPath(mFragmentActivity));
                    String sqlLiteFullDir = BizFileUtil.getSqliteDbFullDir(mFragmentActivity);
                    // StringUtils.isSpace is true for a null, empty or whitespace-only path, in
                    // which case only the log file is archived; otherwise the log and the database
                    // file go into the same zip.
                    boolean isDbFileNotExist = StringUtils.isSpace(sqlLiteFullDir);
                    if (isDbFileNotExist){
                        AppLog.debug("sqlLite db file not exist");
                        ZipUtil.zipFile(logFile, logFile.getName(), zos);
                    }else{
                        File sqlLiteFile = new File(sqlLiteFullDir);
                        AppLog.debug("sqlLite db file  exist");
                        ZipUtil.zipFile(logFile, sqlLiteFile, logFile.getName(), zos);
                    }
                    AppLog.info("[Feedback]: sendMail end zip file.");
                    // The archive must be finished before the upload reads the file; the second
                    // close in finally is harmless because ZipOutputStream ignores close once
                    // closed.
                    zos.close();

                    PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                    // The upload runs only when client info, which supplies the account for the
                    // remote file name, is loaded; otherwise only the mail carries the zip.
                    if (ObjectUtil.isNotNull(pwModClientInfo)) {

                        String appName = ResourceUtil.getString(mFragmentActivity, R.string.app_name).replaceAll(" ", "");
                        String destCloudFileName = "";
                        String bindMac = BizSpConfig.getIpcBindMacLog(mFragmentActivity);
                        //根据是否绑定IPC 区分上传的机型
                        String deviceType = "";
                        // No stored bind MAC gives "wifi"; otherwise the second colon-separated
                        // field is parsed into a PwDevice and "lowpower" is used when it reports
                        // low power. For "a:b:c" the parsed part is "b"; a value without a colon
                        // leaves deviceParam null, which is logged and still passed to
                        // parseParams.
                        if (StringUtils.isSpace(bindMac)) {
                            deviceType = "wifi";
                        } else {
                            String deviceParam = null;
                            String[] deviceParams = bindMac.split(":");
                            if (deviceParams.length >= 2){
                                deviceParam = deviceParams[1];
                            }
                            if (TextUtils.isEmpty(deviceParam)){
                                LogWriter.write("[Feedback] send mail deviceParam is empty. bindMac="+bindMac);
                            }
                            PwDevice pwDevice = new PwDevice();
                            DeviceDataUtil.parseParams(deviceParam,pwDevice);
                            if (pwDevice.isLowPower()){
                                deviceType = "lowpower";
                            }else{
                                deviceType = "wifi";
                            }
                        }
                        destCloudFileName = BizFileUtil.getZipLogDestFileName(appName,pwModClientInfo.getAccount(),"Android","feedback",deviceType);
                        AppLog.logf("feedBack destCloudFileName = %s",destCloudFileName);
                        // A true result alone is enough for the success path below, even if the
                        // mail fails.
                        bUploadCloud = PwSdk.PwModuleUser.uploadFeedBackLog2Cloud(attachFilePath,destCloudFileName);
                        AppLog.debug("feedBack uploadCloudResult =" + bUploadCloud);
                    }

                } catch (IOException e) {
                    // An IO failure while zipping or uploading skips the rest of this block with
                    // bUploadCloud false; the mail is still attempted with the same attachment
                    // path.
                    e.printStackTrace();
                } finally {
                    if (zos != null) {
                        try {
                            zos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                /* 发送 */

                boolean sendMailResult = false;
                AppLog.info("[Feedback]: sendMail start send.");
                // Equal to snoeirPartnerCode sends through sendToPartner, any other value through
                // sendToDefault; both get the same subject, body and zip.
                Integer partnerCode = vm.liveDataDevicePartner.getValue();
                if (partnerCode.intValue() == snoeirPartnerCode){
                    AppLog.debug("feedback mail send to northwind email address");
                    sendMailResult = MailSender.sendToPartner(mFragmentActivity.getApplicationContext(), strSub.toString(), phoneInfo, new String[]{attachFilePath});
                }else{
                    AppLog.debug("feedback mail send to contoso email address");
                    sendMailResult =  MailSender.sendToDefault(mFragmentActivity.getApplicationContext(), strSub.toString(), phoneInfo, new String[]{attachFilePath});

                }
                AppLog.info("[Feedback]: sendMail end.");
                // Success if either channel worked: the thank-you toast shows and the activity
                // closes after 1500 ms on the main thread; only when both failed is the failure
                // toast shown and the screen left open.
                if (sendMailResult ||  bUploadCloud) {
                    ToastUtil.show(mFragmentActivity, com.app3600eyes.R.string.str_thanks_for_your_proposal);// 感谢您的建议
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFragmentActivity.finish();
                        }
                    }, 1500);
                } else {
                    ToastUtil.show(mFragmentActivity, com.app3600eyes.R.string.str_failed_to_send_message);     // 发送失败
                }

                // Runs on both outcomes, after the toast, so the dialog stays up through the whole
                // zip, upload and mail sequence.
                DialogProgressModal.getInstance().close();
            }
        });

    }

    /**
     * Asks each device in DataRepoDevices to upload its own log, on a background thread, one call
     * per device id in list order, logging each result. A null or empty list does nothing; an
     * exception from any call ends the loop for the remaining devices and is only printed.
     */
    private void sendNoticeOfUploadIpcLog(){
        ThreadExeUtil.execGlobal("sendNoticeOfUploadIpcLog", new Runnable() {
            @Override
            public void run() {
                try {
                    List<PwDevice> list = DataRepoDevices.getInstance().getDeviceList();
                    if (list != null && list.size()>0){
                        for (PwDevice pwDevice : list) {
                            AppLog.debug("sendNoticeOfUploadIpcLog result=" + PwSdk.PwModuleDevice.sendNoticeOfUploadIpcLog(pwDevice.getDeviceId()));
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

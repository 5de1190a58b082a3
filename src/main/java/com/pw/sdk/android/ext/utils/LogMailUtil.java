/*
 * Zips the app log and the SQLite database, uploads the archive to cloud storage when client info
 * is available, and then tries to mail it as well. The two public entry points build a title from
 * the app name, version and last account, and a body of phone and Wi-Fi details, then pass both to
 * sendLogMail. The feedback path afterwards asks each known device, on a background thread, to
 * upload its own log. The bind path runs only when a bind MAC is stored, and it deletes that log
 * and key once sending succeeds.
 */
package com.pw.sdk.android.ext.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.files.FileUtils;
import lib.common.ui.res.ResourceUtil;
import base.common.log.AppLog;
import app.support.mail.sender.MailSender;
import lib.log.core.writer.LogWriter;

import com.blankj.utilcode.util.StringUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.DeviceDataUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.constant.feedback.PwStringMapFeedback;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

public class LogMailUtil {

    private static final String TAG = "[LogMailUtil]";

    /**
     * Passed as typeFlag to sendLogMail and embedded in the cloud file name. IPC_BIND_LOG also
     * suppresses the upload when no bind MAC is stored.
     */
    public static final String IPC_BIND_LOG = "ipcbindlog";
    public static final String APP_FEED_BACK = "feedback";
    /**
     * Device category placed in the cloud file name, chosen from the low-power flag of the bound
     * device.
     */
    public static final String WIFI = "wifi";
    public static final String LOWPOWER = "lowpower";
    /**
     * Mail title fragments placed after the bracketed OS tag.
     */
    public static final String BIND_IPC_LOG_MAIL_TITLE = "ipc-bind-log-feedback";
    public static final String FEED_BACK_CALL_DEVICE_LOG_MAIL_TITLE = "feedback-call-send-device-log";

    /**
     * 发送日志邮件，并通知设备上传日志
     *
     * @param context 当前上下文
     */
    public static void sendCallDeviceLogMail(Context context) {
        // buffer2Phone 手机信息
        StringBuilder buffer2Phone = new StringBuilder();
        // The bracketed header tag is looked up through PwStringMapFeedback with key 100, while
        // the bind mail uses key 1.
        String heardOS = ResourceUtil.getString(context, PwStringMapFeedback.getStringRes(100));
        buffer2Phone.append("Android ")
                .append(String.format("[%s]", heardOS))
                .append(":")
                .append(FEED_BACK_CALL_DEVICE_LOG_MAIL_TITLE)
                .append(" ")
                .append(ResourceUtil.getString(context, R.string.app_name))
                .append(" ")
                .append("V:").append(AppUtils.getAppVersion(context.getApplicationContext()))
                .append("(").append(AppUtils.getAppVersionCode(context.getApplicationContext())).append(")");

        // The account name is appended only when a last login is stored. A null account name
        // leaves "name:" followed by an empty string.
        ModelBizLastLogin accountInfo = BizSpConfig.getLastAccount(context.getApplicationContext());
        if (accountInfo != null) {
            buffer2Phone.append(" ").append("name:").append(accountInfo.getLastAccount() == null ? "" : accountInfo.getLastAccount());
        }

        // 获取WIFI名称
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Wi-Fi values are copied as the platform reports them. The IP is the raw int from
        // getIpAddress, not a dotted address.
        String wifiSSId = info.getSSID();
        int wifiIp = info.getIpAddress();
        String macAddress = info.getMacAddress();
        int linkeSpeed = info.getLinkSpeed();
        int rssi = info.getRssi();

        String phone2Info = " phone_model:" + android.os.Build.MODEL
                + " phone_api:" + android.os.Build.VERSION.SDK_INT
                + " phone_wifi:" + wifiSSId
                + " phone_ip:" + wifiIp
                + " phone_mac:" + macAddress
                + " phone_linkspeed:" + linkeSpeed
                + " phone_rssi:" + rssi
                + "  ";
        // The result is ignored, so device notices go out whether or not the upload or the mail
        // succeeded.
        sendLogMail(context, buffer2Phone.toString(), phone2Info, APP_FEED_BACK);

        // This returns at once, because the notices are sent on a background executor.
        sendNoticeOfUploadIpcLog();
    }


    /**
     * 发送绑定信息收集日志
     *
     * @param context context
     */
    public static void sendIpcBindLogMail(Context context) {
        AppLog.info("[LogMailUtil][Bind] sendIpcBindLogMail: start.");
        String deviceMac = BizSpConfig.getIpcBindMacLog(context);
        AppLog.infoFormat("[LogMailUtil]sendIpcBindLogMail end bindMac = %s", deviceMac);
        // A blank stored bind MAC means there is no bind log to report, so nothing is zipped,
        // uploaded or mailed.
        if (StringUtils.isSpace(deviceMac)) {
            AppLog.info("[LogMailUtil]sendIpcBindLogMail end bindMac is null");
            return;
        }

        // buffer2Phone 手机信息
        StringBuilder buffer2Phone = new StringBuilder();
        String heardOS = ResourceUtil.getString(context, PwStringMapFeedback.getStringRes(1));
        buffer2Phone.append("Android ")
                .append(String.format("[%s]", heardOS))
                .append(":")
                .append(BIND_IPC_LOG_MAIL_TITLE)
                .append(" ")
                .append(ResourceUtil.getString(context, R.string.app_name))
                .append(" ")
                .append("V:").append(AppUtils.getAppVersion(context.getApplicationContext()))
                .append("(").append(AppUtils.getAppVersionCode(context.getApplicationContext())).append(")");

        ModelBizLastLogin accountInfo = BizSpConfig.getLastAccount(context.getApplicationContext());
        if (accountInfo != null) {
            buffer2Phone.append(" ").append("name:").append(accountInfo.getLastAccount() == null ? "" : accountInfo.getLastAccount());
        }

        // 获取WIFI名称
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gathers the same Wi-Fi details as the feedback path, to build an identical body format.
        WifiInfo info = wifiManager.getConnectionInfo();
        String wifiSSId = info.getSSID();
        int wifiIp = info.getIpAddress();
        String macAddress = info.getMacAddress();
        int linkeSpeed = info.getLinkSpeed();
        int rssi = info.getRssi();

        String phone2Info = " phone_model:" + android.os.Build.MODEL
                + " phone_api:" + android.os.Build.VERSION.SDK_INT
                + " phone_wifi:" + wifiSSId
                + " phone_ip:" + wifiIp
                + " phone_mac:" + macAddress
                + " phone_linkspeed:" + linkeSpeed
                + " phone_rssi:" + rssi
                + "  ";

        boolean sendLogMailResult = sendLogMail(context, buffer2Phone.toString(), phone2Info, IPC_BIND_LOG);
        AppLog.info("[LogMailUtil]sendIpcBindLogMail: sendLogMail " + sendLogMailResult);
        // Success from either the upload or the mail removes the IPC log directory and the stored
        // MAC key. A failed delete is swallowed, so the key is still cleared.
        if (sendLogMailResult) {
            try {
                FileUtils.deleteRecursivePath(BizFileUtil.getIpcLogFullPath(context));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            BizSpConfig.deleteByKey(context, "SP_KEY_IPC_BIND_MAC_LOG");
        }
    }


    /**
     * 发送日志的具体实现.
     * 先尝试把日志压缩包上传到云端，然后再发送邮件.
     * ipcbindlog：没有绑定的设备信息时不上传云端.
     * <p>上传时，添加是否 smart wifi/low power 设备的参数，方便区分、下载.
     *
     * @param logTitle         邮件标题
     * @param logContent       邮件的具体内容
     * @param typeFlag FeedBack:feedback
     *                         IpcBind 绑定页时才能用:ipcbindlog
     * @return 上传或发送邮件任一成功即为成功；压缩失败或不需上传云端时也返回成功
     */
    @SneakyThrows
    public static boolean sendLogMail(Context context, String logTitle, String logContent, String typeFlag) {
        // log path init
        String logFilePath = BizFileUtil.getLogFullPath(context);
        // Anything thrown before the try, or any non-IOException inside it, leaves the method
        // without mailing. @SneakyThrows lets checked exceptions pass undeclared.
        String zipLogPath = BizFileUtil.getZipLogFullPath(context);
        String dbFilePath = BizFileUtil.getSqliteDbFullDir(context);
        // Removes the previous archive before a new one is written to the same path.
        FileUtils.deleteRecursivePath(zipLogPath);

        boolean uploadResult = false;
        ZipOutputStream zopStream = null;
        try {
            //压缩文件
            zopStream = new ZipOutputStream(new FileOutputStream(zipLogPath));
            File log = new File(logFilePath);

            // With no database path, only the log file is zipped. Otherwise the log and the
            // database go into the same archive.
            if (StringUtils.isSpace(dbFilePath)) {
                AppLog.info("sqlLite db file not exist");
                ZipUtil.zipFile(log, log.getName(), zopStream);

            } else {
                File db = new File(dbFilePath);
                AppLog.info("sqlLite db file  exist");
                ZipUtil.zipFile(log, db, log.getName(), zopStream);
            }
            // Closing here flushes the archive so the upload reads a complete file. The finally
            // block closes it again, which ZipOutputStream ignores once it is closed.
            zopStream.close();

            PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
            // 上层获取无客户端数据时不上传云端，仍然使用发邮件的形式，继续执行
            if (!ObjectUtil.isNotNull(pwModClientInfo)) {
                uploadResult = true;
            } else {
                AppLog.infoFormat(TAG + "sendIpcBindLogMail end pwModClientInfo =", pwModClientInfo);
                String bindMac = BizSpConfig.getIpcBindMacLog(context);
                // 是否上传日志到云端
                boolean albmName = true;
                // 云端文件名中的平台参数
                String androidBottomS3FileName = "Android";


                String logCloudName = WIFI;
                // The upload is skipped only for the bind type with a blank MAC. Feedback with a
                // blank MAC still uploads under the wifi category.
                if (StringUtils.isSpace(bindMac) && StringUtils.equals(typeFlag, IPC_BIND_LOG)) {
                    albmName = false;
                    AppLog.info(TAG + "自动上传日志返回，bindMac is null");
                } else if (!StringUtils.isSpace(bindMac)) {
                    // Only the segment between the first and second colon is parsed. For example,
                    // "mac:params" gives "params", while a value without a colon gives null.
                    String[] deviceMacSplits = bindMac.split(":");
                    final String deviceMacParams;
                    if (deviceMacSplits.length >= 2) {
                        deviceMacParams = deviceMacSplits[1];
                    } else {
                        deviceMacParams = null;
                    }

                    // An empty segment is only logged. Parsing still runs on a fresh PwDevice,
                    // whose low-power flag then picks the category.
                    if (TextUtils.isEmpty(deviceMacParams)) {
                        LogWriter.write("[Feedback] LogMailUtil send mail deviceParam is empty. bindMac=" + bindMac);
                    }
                    PwDevice lastDeviceInfo = new PwDevice();
                    DeviceDataUtil.parseParams(deviceMacParams, lastDeviceInfo);
                    // 根据设备参数区分低功耗设备
                    boolean supportLowPower = lastDeviceInfo.isLowPower();
                    if (supportLowPower) {
                        logCloudName = LOWPOWER;
                    } else {
                        logCloudName = WIFI;
                    }
                }

                AppLog.info(TAG + "feedBack upload s3 =" + albmName);
                // whether condition is satisfied to upload log
                if (!albmName) {
                    uploadResult = true;
                } else {
                    // The cloud name is built from the app name with spaces removed, the account,
                    // the platform string "Android", typeFlag and the device category.
                    String cloudFileName = BizFileUtil.getZipLogDestFileName(
                            ResourceUtil.getString(context, R.string.app_name).replaceAll(" ", ""),
                            pwModClientInfo.getAccount(), androidBottomS3FileName,
                            typeFlag, logCloudName);
                    AppLog.infoFormat("%s"+" feedBack file path=%s destCloudFileName = %s", TAG, zipLogPath, cloudFileName);
                    // A failed upload leaves overall success to depend on the mail.
                    uploadResult = PwSdk.PwModuleUser.uploadFeedBackLog2Cloud(zipLogPath, cloudFileName);
                    AppLog.info(TAG + "feedBack uploadCloudResult =" + uploadResult);
                }
            }
        } catch (IOException e) {
            // A zip that cannot be created or closed counts as success, leaving the mail attempt as the only
            // delivery.
            uploadResult = true;
            e.printStackTrace();
        } finally {
            try {
                if (zopStream != null) zopStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // The mail is attempted even after a successful upload, and it always names the zip path
        // as its attachment.
        boolean sendResult = MailSender.send(context.getApplicationContext(), logTitle,
                logContent, new String[]{zipLogPath});
        AppLog.debug("sendLogMail result = " + sendResult);

        // Either channel succeeding counts as success. A skipped upload also yields true, so true
        // can mean that only the mail was tried and that it failed.
        return uploadResult || sendResult;
    }

    /**
     * Runs on a global executor so the caller does not wait. Each device in the repository gets
     * one notice whose result is only logged, and an exception stops the loop for the remaining
     * devices.
     */
    private static void sendNoticeOfUploadIpcLog() {
        ThreadExeUtil.execGlobal("sendNoticeOfUploadIpcLog", new Runnable() {
            @Override
            public void run() {
                try {
                    List<PwDevice> deviceList = DataRepoDevices.getInstance().getDeviceList();
                    if (deviceList != null && deviceList.size() > 0) {
                        for (PwDevice pwDevice : deviceList) {
                            boolean result = PwSdk.PwModuleDevice.sendNoticeOfUploadIpcLog(pwDevice.getDeviceId());
                            AppLog.info("sendNoticeOfUploadIpcLog result=" + result);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Drives the app's main screen. It builds a three-tab bar and swaps the device list, alarm list
 * and settings fragments when the tab changes. It also turns SDK callbacks into dialogs.
 * Subscribers are registered when the activity is created and removed when it is destroyed; they
 * post into VmMain's LiveData or act directly, and the observers set up in initDataEvent show the
 * relogin, forced-logout, low-battery and cloud-storage purchase dialogs. onAfterInit picks the
 * starting tab from a pending launch notification, then checks for an app upgrade and a review
 * invite. State shared between callbacks and UI is the resume flag and pending alarm id in VmMain,
 * the alarm-page flag in BizSpConfig, and a fair lock that guards the review-invite dialog.
 */
package com.pw.app.ipcpro.presenter.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import app.invite.common.InviteConstants;
import app.invite.api.InviteCommentStore;
import app.invite.impl.InviteCheckerImpl;
import app.invite.impl.InviteCommentStoreImpl;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.account.DialogFragmentInviteAwsComment;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.component.common.DialogAppUpgradeConfirm;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.alarmlist.DialogDeviceSelect;
import com.pw.app.ipcpro.component.main.alarmlist.FragmentAlarmList;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.app.ipcpro.component.main.appsetting.FragmentAppSetting;
import com.pw.app.ipcpro.component.main.devicelist.FragmentDeviceList;
import com.pw.app.ipcpro.viewholder.VhItemTab;
import com.pw.app.ipcpro.viewholder.VhMain;
import com.pw.app.ipcpro.viewmodel.main.VmMain;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.device.DeviceStorage;
import com.pw.sdk.android.ext.biz.BizFlowUser;
import com.pw.sdk.android.ext.biz.InviteAwsCommentUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoCloudPurchases;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoLocalDevice;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMainTab;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCloudAct;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.CloudPurchase;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.ImageCreatedCallBack;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.saveloader.PwSqlDataManager;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancelCustomLayout;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.utils.GreenDaoUtil;
import com.pw.sdk.android.ext.utils.LogMailUtil;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.utils.WebUtil;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.jni.ProtoClientLicenseRet;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModelServerInfo;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.tablayout.OnTabChangeListener;
import com.un.componentax.widget.tablayout.TabViewAdapter;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class PresenterMain extends PresenterAndroidBase {
  private static final String TAG = "PresenterMain";

  /**
   * Tab keys are also used as the tags of the fragments added in changeFragmentTab, so
   * findFragmentByTag finds a tab's fragment again on later switches; onTabChange hands them back
   * as Objects, which is why they are cast to String there.
   */
  public static final String TAB_DEVICE_LIST = "0";
  public static final String TAB_ALARM_LIST = "1";
  public static final String TAB_APP_SETTINGS = "2";
  /**
   * 48 hours in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000. Either button of the upgrade
   * dialog adds this to the current time to get the next allowed prompt.
   */
  private static final long NEXT_POP_UPGRADE_TIME = 48 * 60 * 60 * 1000;
  /**
   * processWebServerNoti searches a redirect URL for these fragments to pick the 4G mall, the
   * older cloud mall or the newer cloud mall. They are tested in that order, so a URL containing
   * more than one goes to the first match.
   */
  public static final String M4G_MALL_URL_PREF = "Index/DCP_index";
  public static final String OLD_CLOUD_MALL_URL_PREF = "Index/Sto_index";
  public static final String NEW_CLOUD_MALL_URL_PREF = "Index/ctn_index";
  /**
   * Holds the forced-logout dialog; showForceLogout reassigns it each time it runs.
   */
  private DialogSingleButton mForceLougout;
  /**
   * Fair lock tied to the review-invite dialog. lockInviteAwsComment takes it and passes it to
   * DialogFragmentInviteAwsComment, and popInviteAwsComment stops early while it is held, so no
   * second invite is prepared while one is up.
   */
  private ReentrantLock reentrantLock = new ReentrantLock(true);

  /**
   * showRelogin checks this so that a new relogin dialog is built only when none is visible.
   */
  private DialogConfirmOrCancel mReLoginDialog;

  /**
   * Neither field is assigned in this class, yet nearly every method here dereferences them, so
   * both have to be in place before the lifecycle hooks run.
   */
  VhMain vh;
  VmMain vm;

  @Override
  public void onInitView() {
    super.onInitView();

    // The adapter recolors a tab's label and icon tint whenever its chosen state changes: the
    // accent color for the chosen tab and the secondary color for every other tab.
    vh.vTabLayout.setTabViewAdapter(new TabViewAdapter() {
      @Override
      public void changeState(View view, Object tab, boolean isChosen) {
        // Wrapping the passed view in VhItemTab works because every tab below is inflated from the
        // same layout_item_tab layout.
        VhItemTab vhItemTab = new VhItemTab(view);
        int color;
        if (isChosen) {
          color = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_accent);
        } else {
          color = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary);
        }
        vhItemTab.vText.setTextColor(color);

        ImageViewCompat.setImageTintList(
          vhItemTab.vIcon,
          ColorStateList.valueOf(color)
        );
      }
    });

    LayoutInflater layoutInflater = LayoutInflater.from(mFragmentActivity);
    View vTabItem;
    VhItemTab vhItemTab;

    // Each tab is inflated from the same layout without a parent, given its icon and label, and
    // added under its key. The three addTab calls run in the order devices, alarms, settings.
    vTabItem = layoutInflater.inflate(R.layout.layout_item_tab, null, false);
    vhItemTab = new VhItemTab(vTabItem);
    vhItemTab.vIcon.setImageResource(R.drawable.vector_device);
    vhItemTab.vText.setText(R.string.str_device);

    vh.vTabLayout.addTab(vTabItem, TAB_DEVICE_LIST);

    vTabItem = layoutInflater.inflate(R.layout.layout_item_tab, null, false);
    vhItemTab = new VhItemTab(vTabItem);
    vhItemTab.vIcon.setImageResource(R.drawable.vector_alarm);
    vhItemTab.vText.setText(R.string.str_alarm);

    vh.vTabLayout.addTab(vTabItem, TAB_ALARM_LIST);

    vTabItem = layoutInflater.inflate(R.layout.layout_item_tab, null, false);
    vhItemTab = new VhItemTab(vTabItem);
    vhItemTab.vIcon.setImageResource(R.drawable.vector_setting);
    vhItemTab.vText.setText(R.string.str_user_setting);

    vh.vTabLayout.addTab(vTabItem, TAB_APP_SETTINGS);

    // Gives the device repository this activity to use as its context.
    DataRepoDevices.getInstance().context = mFragmentActivity;
  }

  @Override
  public void onBeforeInit() {
    super.onBeforeInit();

    // Ties subscriber registration to the activity lifecycle, so each subscriber registered in
    // onCreate is removed in onDestroy.
    mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {
      @Override
      public void onCreate() {
        // If waitForInit reports failure, the activity is finished before any subscriber is
        // registered.
        if (!PwSdk.PwModuleSystem.waitForInit()) {
          mFragmentActivity.finish();
          return;
        }

        // The four subscribers are fields of this presenter. Registering them here and removing
        // them in onDestroy confines their callbacks to the activity's lifetime.
        PwSdk.PwModuleSubscriber.registerMgrSubscriber(mgrSubscriber);
        PwSdk.PwModuleSubscriber.registerDeviceLowBatterySubscriber(lowBatterySubscriber);
        PwSdk.PwModuleSubscriber.registerDeviceAlarmSubscriber(alarmSubscriber);
        PwSdk.PwModuleSubscriber.registerServerInfoSubscriber(serverInfoSubscriber);
      }

      @Override
      public void onDestroy() {
        PwSdk.PwModuleSubscriber.unregisterMgrSubscriber(mgrSubscriber);
        PwSdk.PwModuleSubscriber.unregisterDeviceLowBatterySubscriber(lowBatterySubscriber);
        PwSdk.PwModuleSubscriber.unregisterDeviceAlarmSubscriber(alarmSubscriber);
        PwSdk.PwModuleSubscriber.unregisterServerInfoSubscriber(serverInfoSubscriber);
      }

      @Override
      public void onPause() {
        // vm.resume tells alarmSubscriber whether to show the device-select dialog right away
        // (resumed) or to store the device id in vm.lastAlarmDeviceId for onResume (paused).
        vm.resume = false;
        super.onPause();
      }

      @Override
      public void onResume() {
        vm.resume = true;
        super.onResume();

        // Replays an alarm that arrived while the screen was paused, unless the alarm page is
        // current. A stored id of 0 means nothing is pending. The id is reset to 0 before the
        // dialog opens, so each stored alarm is used once.
        if (!BizSpConfig.getCurrentAlermPage(mFragmentActivity)) {
          int selectDeviceId = vm.lastAlarmDeviceId;
          if (selectDeviceId != 0) {
            vm.lastAlarmDeviceId = 0;
            AppLog.verbose("onResume(), select Last Alarm DeviceId = " + selectDeviceId);

            DialogDeviceSelect.newInstance().setSelectedDeviceAndSetToday(
              selectDeviceId, mFragmentActivity
            );
          }
        }
      }
    });
  }

  @Override
  public void initDataEvent(LifecycleOwner lifecycleOwner) {
    // Null values are ignored, and only true triggers the dialog; posting false changes nothing on
    // screen.
    vm.liveDataShowRelogin.observe(lifecycleOwner, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean value) {
        if (value == null) {
          return;
        }

        AppLog.infoFormat("%s:liveDataShowRelogin.observe value %b ", TAG, value);

        if (value) {
          showRelogin();
        }
      }
    });

    // Same pattern as the relogin observer: a null or false value does nothing, and true shows the
    // forced-logout dialog.
    vm.liveDataNeedLogout.observe(lifecycleOwner, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean value) {
        if (value == null) {
          return;
        }

        AppLog.infoFormat("%s:liveDataNeedLogout.observe value %b ", TAG, value);

        if (value) {
          showForceLogout();
        }
      }
    });

    // Ids of 0 or less, and ids that are not in the device repository, are ignored. The format
    // "%s%s%s,%s" joins the device label, a colon, the device name, a comma and the low-battery
    // text.
    vm.liveDataShowLowBattery.observe(lifecycleOwner, new NonNullObserver<Integer>() {
      @Override
      public void onChangeWithCheck(Integer deviceId) {
        if (deviceId <= 0) {
          return;
        }

        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
          return;
        }

        DialogSingleButton.getInstance().setContentText(
          "%s%s%s,%s",
          ResourceUtil.getString(mFragmentActivity, R.string.str_device),
          ResourceUtil.getString(mFragmentActivity, R.string.str_punct_colon),
          device.getDeviceName(),
          ResourceUtil.getString(mFragmentActivity, R.string.str_battery_vol_low)
        ).setConfirmText(
          ResourceUtil.getString(mFragmentActivity, R.string.str_confirm)
        ).show(mFragmentActivity);
      }
    });

    // Decides whether, and in which form, to show a cloud-storage purchase dialog when the
    // purchase map changes. The checks run in order: the resource flag, a non-empty map, a known
    // client, and then a device eligible for a popup. A forced candidate is looked for first and a
    // normal one second.
    DataRepoCloudPurchases.getInstance().liveCloudPurchases.observe(lifecycleOwner, new NonNullObserver<Map<String, CloudPurchase>>() {
      @Override
      public void onChangeWithCheck(Map<String, CloudPurchase> map) {
        AppLog.info("[Device]refresh devices data18");
        //不支持云存储弹窗则直接返回
        if (!ResourceUtil.getBoolean(mFragmentActivity, R.bool.biz_pop_cloud_dialog)) {
          return;
        }
        //如果没有数据，说明没有需要弹窗的
        if (map == null || map.size() == 0) {
          AppLog.info("[Device]refresh devices data 没有可弹窗数据");
          return;
        }

        // The client's user id keys both the saved next-popup time and the popup frequency used
        // below.
        PwModClientInfo clinetInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (clinetInfo == null) {
          AppLog.error("liveCloudPurchases:observe() clinetInfo is null and return.");
          return;
        }

        final int userId = clinetInfo.getUserId();
        long theNextPopupTime = BizSpConfig.getTheNextPopupTime(mFragmentActivity, userId);
        long currentTimeMillis = System.currentTimeMillis();
        //是否是强制弹窗
        PwDevice pwDevice = QueryCloudPurchaseInformation.getCloudPurchaseCanPopupDialog(true);
        // The map is read again from the LiveData rather than taken from the observer argument; it
        // is keyed by device MAC.
        Map<String, CloudPurchase> currentCloudMap = DataRepoCloudPurchases.getInstance().liveCloudPurchases.getValue();
        boolean isForcePopup = pwDevice != null;
        if (!isForcePopup) {
          pwDevice = QueryCloudPurchaseInformation.getCloudPurchaseCanPopupDialog(false);
          if (pwDevice == null) {
            AppLog.info("[Device]refresh devices data 没有强制弹窗数据");
            return;
          }
        }

        CloudPurchase finalCloudPurchase = currentCloudMap.get(pwDevice.getMac());
        AppLog.info("[Device]refresh devices data cloudPurchase是否为空");
        if (finalCloudPurchase == null) {
          return;
        }
        AppLog.info("[Device]refresh devices data cloudPurchase.getCloud().getResult_code()==1？");
        // A cloud record whose result code is 1 ends here without a popup.
        if (finalCloudPurchase.getCloud() != null && finalCloudPurchase.getCloud().getResult_code() == 1) {
          return;
        }
        AppLog.info("[Device]refresh devices data 有可弹窗数据");
        // Copied into a final local so the anonymous callbacks below can capture it.
        final PwDevice finalPwDevice = pwDevice;

        // Callback handed to popupDialog. onSuccess receives the local path of a ready image and
        // shows an image dialog; onError runs when the image cannot be provided.
        ImageCreatedCallBack imageCreatedCallBack = new ImageCreatedCallBack() {
          @Override
          public void onSuccess(String path) {
            // The binding-succeeded flag is cleared once the dialog shows, so the binding branch
            // of the timing check forces a popup only once per successful binding.
            if (finalCloudPurchase.isBindingSucceeded()) {
              finalCloudPurchase.setBindingSucceeded(false);
            }
            // Next popup time = now + the stored per-user frequency. For example, a frequency of
            // 86,400,000 ms makes the next normal popup eligible one day later.
            long spKeyPopupFrequency = BizSpConfig.getSpKeyPopupFrequency(mFragmentActivity, userId);
            BizSpConfig.setTheNextPopupTime(mFragmentActivity, userId, (System.currentTimeMillis() + spKeyPopupFrequency));
            // 显示图片的弹窗
            DialogConfirmOrCancelCustomLayout.getInstance()
              .setImageFileName(path)
              .setOnConfirmEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // A URL_set of 2 opens the purchase page with page value 2; any other value uses
                  // 4. The same rule appears in the text dialog and in popupDialog.
                  if (finalCloudPurchase.getCloud().getURL_set() == 2) {
                    QueryCloudPurchaseInformation.gotoBuyCloudPage(mFragmentActivity, 2, finalPwDevice.getDeviceId(), false);
                  } else {
                    QueryCloudPurchaseInformation.gotoBuyCloudPage(mFragmentActivity, 4, finalPwDevice.getDeviceId(), false);
                  }
                }
              })
              .show(mFragmentActivity);
          }

          @Override
          public void onError() {
            if (StringUtils.isTrimEmpty(finalCloudPurchase.getCloud().getStyle_1_msg())) {
              if (finalCloudPurchase.isBindingSucceeded()) {
                finalCloudPurchase.setBindingSucceeded(false);
              }
              // Same bookkeeping as onSuccess: the binding flag is cleared and the next popup time
              // is moved forward before the text dialog shows.
              long spKeyPopupFrequency = BizSpConfig.getSpKeyPopupFrequency(mFragmentActivity, userId);
              BizSpConfig.setTheNextPopupTime(mFragmentActivity, userId, System.currentTimeMillis() + spKeyPopupFrequency);
              // 显示文字的弹窗
              DialogConfirmOrCancel.getInstance()
                .setContentText(finalCloudPurchase.getCloud().getStyle_1_msg())
                .setOnConfirmEvent(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    if (finalCloudPurchase.getCloud().getURL_set() == 2) {
                      QueryCloudPurchaseInformation.gotoBuyCloudPage(mFragmentActivity, 2, finalPwDevice.getDeviceId(), false);
                    } else {
                      QueryCloudPurchaseInformation.gotoBuyCloudPage(mFragmentActivity, 4, finalPwDevice.getDeviceId(), false);
                    }
                  }
                })
                .show(mFragmentActivity);
            }
          }
        };

        // Timing rule: a stored next-popup time of 0 shows the dialog now. Otherwise the dialog
        // shows when the popup is forced, when binding just succeeded and the cloud function is
        // "B" (any case), or when the current time is past the stored time. With a stored time of
        // 1,000, a current time of 1,500 shows the dialog and 900 waits.
        if (theNextPopupTime == 0) {//不需要延时弹窗
          popupDialog(finalPwDevice, finalCloudPurchase, imageCreatedCallBack, mFragmentActivity);
        } else {
          if (isForcePopup || (finalCloudPurchase.isBindingSucceeded() && finalCloudPurchase.getCloud().getFunction().equalsIgnoreCase("B"))) {//强制弹窗
            popupDialog(finalPwDevice, finalCloudPurchase, imageCreatedCallBack, mFragmentActivity);
          } else {//不需要强制弹窗
            if (currentTimeMillis > theNextPopupTime) {
              popupDialog(finalPwDevice, finalCloudPurchase, imageCreatedCallBack, mFragmentActivity);
            }
            AppLog.info("[Device]refresh devices data 当前时间大于下次弹窗时间可以弹");
          }
        }
      }
    });

    // A device state of 1, with picture alarms enabled in resources, starts a background fetch of
    // picture keys for devices that lack one.
    DataRepoDevices.getInstance().liveDataDeviceState.observe(lifecycleOwner, new NonNullObserver<Integer>() {
      @Override
      public void onChangeWithCheck(Integer aInteger) {
        if (aInteger == 1
          && ResourceUtil.getBoolean(AppProject.getContext(), R.bool.support_picture_alarm)) {
          requestGetPictureKey();
        }
      }

      private void requestGetPictureKey() {
        // Runs on a global worker because the loop makes one SDK request for each device that is
        // missing a key, one after another.
        ThreadExeUtil.execGlobal("GetPictureKey", new Runnable() {
          @Override
          public void run() {
            AppLog.debug("[Push][Alarm][Picture] GetLicence() start.");
            List<PwDevice> list = DataRepoDevices.getInstance().getDeviceList();

            Application application = vm.getApplication();
            String userName = AppClient.getInstance(application).getUserName();
            // Keys are stored per user name, so storage is opened for the current client's user.
            DeviceStorage deviceStorage = new DeviceStorage(application, userName);

            for (PwDevice device : list) {
              int deviceId = device.getDeviceId();
              // Shared devices are skipped, and devices that already have a picture key are not
              // asked again; only the remaining devices trigger a request.
              if (device.isShared()) {
                AppLog.debug("[Push][Alarm][Picture] GetLicence() device = " + deviceId + " is shared.");
              } else if (!TextUtils.isEmpty(deviceStorage.getPictureKey(deviceId))) {
                // 已有图片密钥，无需再请求
              } else {
                // A failed request moves on to the next device and leaves its key empty, so a
                // later state-1 event tries it again.
                ProtoClientLicenseRet ret = request(deviceId);
                if (ret == null) {
                  continue;
                }

                // The picture key and the login licence are saved together from the same reply.
                deviceStorage.setPictureKey(deviceId, ret.pictureKey);
                deviceStorage.setLoginLicence(deviceId, ret.license);
              }
            }
          }

          private ProtoClientLicenseRet request(int deviceId) {
            ResponseObject response = PwSdk.PwModuleDevice.requestGetLoginSeverLicence(deviceId);
            // Success is judged by the first response object being a ProtoClientLicenseRet.
            // Anything else, null included, is logged with the response error and gives null.
            if (response.getResponseObject0() instanceof ProtoClientLicenseRet) {
              return (ProtoClientLicenseRet) response.getResponseObject0();
            } else {
              AppLog.info("[Push][Alarm][Picture] GetLicence() device = " + deviceId
                + " failed. error=" + response.getError()
              );
              return null;
            }
          }
        });
      }
    });
  }

  @Override
  public void initViewEvent() {
    // Each tab change first swaps the fragments and then runs the review-invite check, so every
    // switch is a chance for the invite to appear.
    vh.vTabLayout.setOnTabChange(new OnTabChangeListener() {
      @Override
      public void onAfter(Object oriTab, Object targetTab) {
        changeFragmentTab((String) oriTab, (String) targetTab);
        popInviteAwsComment();
      }
    });
  }

  /**
   * 弹窗
   */
  private void popupDialog(PwDevice pwDevice, CloudPurchase cloudPurchase, ImageCreatedCallBack imageCreatedCallBack, Context context) {
    // The image form is used when style_1_image is set. The part after the last separator names a
    // file in the CloudImage folder under filesDir; ".../promo.png" looks for promo.png there, and
    // a name with no separator is used whole. If the file exists the callback gets its path at
    // once; otherwise getPreinstallImage reports through the same callback. Without an image, a
    // text dialog is shown directly.
    if (!StringUtils.isTrimEmpty(cloudPurchase.getCloud().getStyle_1_image())) {
      final String desDirPath = context.getFilesDir().getAbsolutePath() + File.separator + "CloudImage" + File.separator;
      String desFilePath = desDirPath + File.separator + cloudPurchase.getCloud().getStyle_1_image().substring(cloudPurchase.getCloud().getStyle_1_image().lastIndexOf(File.separator) + 1);
      File desFile = new File(desFilePath);
      if (desFile.exists()) {
        imageCreatedCallBack.onSuccess(desFilePath);
      } else {
        QueryCloudPurchaseInformation.getPreinstallImage(context, cloudPurchase.getCloud().getStyle_1_image(), imageCreatedCallBack);
      }
      return;
    }
    DialogConfirmOrCancel.getInstance()
      .setContentText(cloudPurchase.getCloud().getStyle_1_msg())
      .setOnConfirmEvent(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          if (cloudPurchase.getCloud().getURL_set() == 2) {
            QueryCloudPurchaseInformation.gotoBuyCloudPage(mFragmentActivity, 2, pwDevice.getDeviceId(), false);
          } else {
            QueryCloudPurchaseInformation.gotoBuyCloudPage(mFragmentActivity, 4, pwDevice.getDeviceId(), false);
          }
        }
      })
      .show(mFragmentActivity);
  }

  /**
   * Forwards account and device server info from the SDK to DataRepoCloudAct.
   */
  private final PwSdkCb.PwServerInfoSubscriber serverInfoSubscriber = new PwSdkCb.PwServerInfoSubscriber() {
    @Override
    public void onAccountServerInfo(PwModelServerInfo accountServer) {
      AppLog.info("onAccountServerInfo");
      DataRepoCloudAct.getInstance().postAccount(accountServer);
    }

    @Override
    public void onDeviceServerInfo(PwModelServerInfo deviceServer) {
      AppLog.info("onDeviceServerInfo");
      DataRepoCloudAct.getInstance().postDevice(deviceServer);
    }
  };

  @Override
  public void onAfterInit() {
    // Starting tab from the launch notification. A non-empty message whose type is neither 1 nor
    // 12 opens the alarm tab and leaves the stored values in place. Any other case clears them and
    // opens the device tab, and type 12 also sends its redirect URL to processWebServerNoti. The
    // URL is read into str before the clearing, so it is still available for that call.
    int startNotifyType = DataRepoAlarm.getInstance().getStartNotifyType();
    String startNotiMessage = DataRepoAlarm.getInstance().getStartNotiMessage();
    String str = DataRepoAlarm.getInstance().getStartNotifyRedirectUrl();
    if (!TextUtils.isEmpty(startNotiMessage) && startNotifyType != 1 && startNotifyType != 12) {
      vh.vTabLayout.selectTab(TAB_ALARM_LIST);
    } else {
      DataRepoAlarm.getInstance().setStartNotiMessage(null);
      DataRepoAlarm.getInstance().setStartNotifyRedirectUrl(null);
      DataRepoAlarm.getInstance().setStartNotifyType(0);
      vh.vTabLayout.selectTab(TAB_DEVICE_LIST);
      if (startNotifyType == 12) {
        processWebServerNoti(str);
      }
    }

    // The bind log mail goes out on a worker thread, and only when the resource flag allows it.
    ThreadExeUtil.execGlobal("sendIPCLogMail", new Runnable() {
      @Override
      public void run() {
        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.suport_auto_send_log_mail)) {
          LogMailUtil.sendIpcBindLogMail(mFragmentActivity);
        }
      }
    });

    // The upgrade dialog appears only when the SDK reports that an upgrade is needed and the
    // current time has reached the per-user time that showUpgradeDialog last saved.
    boolean isNeedUpgrade = PwSdk.PwModuleSystem.appUpgrade(
      195,
      AppUtils.getAppVersion(mFragmentActivity)
    );
    final int userId = AppClient.getInstance(mFragmentActivity).getUserId();
    if(isNeedUpgrade){
      long appUpgradeTime = BizSpConfig.getAppUpgradeTime(mFragmentActivity, userId);
      if(System.currentTimeMillis() >= appUpgradeTime) {
        showUpgradeDialog(userId);
      }
    }

    // 检查是否需要弹出邀请好评
    ThreadExeUtil.execGlobal("checkInvite", new Runnable() {
      @Override
      public void run() {
        // Eligibility is checked on a worker against the database, the app version code and the
        // user id; only showing the dialog is posted back to the UI thread.
        boolean canInvite = InviteCheckerImpl.getInstance().canInvite(
          GreenDaoUtil.getDaoSession(),
          com.blankj.utilcode.util.AppUtils.getAppVersionCode(),
          AppClient.getInstance(mFragmentActivity).getUserId()
        );
        if(canInvite){
          mFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showInviteDialog();
            }
          });
        }
      }
    });
  }

  /**
   * Either button pushes the next upgrade prompt for this user 48 hours into the future; confirm
   * also opens the app store page.
   */
  private void showUpgradeDialog(final int userId) {
    DialogAppUpgradeConfirm instance = DialogAppUpgradeConfirm.getInstance();
    instance.setOnCancelEvent(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        long nextTime = NEXT_POP_UPGRADE_TIME + System.currentTimeMillis();
        BizSpConfig.setAppUpgradeTime(mFragmentActivity, userId, nextTime);
      }
    });
    instance.setOnConfirmEvent(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        long nextTime = NEXT_POP_UPGRADE_TIME + System.currentTimeMillis();
        BizSpConfig.setAppUpgradeTime(mFragmentActivity, userId, nextTime);
        ActivityMain.goToMarket(mFragmentActivity);
      }
    });
    instance.show(mFragmentActivity);
  }

  /**
   * Routes a redirect URL from a web-server notification; a blank URL does nothing. The query
   * parameters uuid, pageSign and title are read. pageSign stays 0 when it is blank or not an
   * integer: "3" gives 3, and "x" gives 0.
   */
  private void processWebServerNoti(String str) {
    if (StringUtils.isSpace(str)) {
      return;
    }
    Map<String, String> parameter = WebUtil.getParameter(str);
    int userId = AppClient.getInstance(mFragmentActivity).getUserId();
    String uuidStr = parameter.get("uuid");
    String pageSignStr = parameter.get("pageSign");
    String title = parameter.get("title");

    AppLog.infoFormat("processWebServerNoti 参数 redirectUrl =%s, uuid=%s,pageSign=%s,title=%s", str, uuidStr, pageSignStr, title);
    int pageSign = 0;
    if (!StringUtils.isSpace(pageSignStr)) {
      try {
        pageSign = Integer.parseInt(pageSignStr);
      } catch (Exception e) {
        AppLog.infoFormat("processWebServerNoti 转换pageSignStr=%s 出错", pageSignStr);
      }
    }
    // The 4G mall needs a uuid. The device is then looked up by MAC for this user, and nothing
    // opens if no device matches.
    if (str.contains(M4G_MALL_URL_PREF)) {
      if (StringUtils.isSpace(uuidStr)) {//uuid者为空不响应相关的事件,直接退出
        AppLog.info("processWebServerNoti 跳转4G商城终止，uuid为空");
        return;
      }
      PwDevice shareDevicePwDevice = DataRepoLocalDevice.getInstance().getDeviceByMac(mFragmentActivity, userId, uuidStr);
      if (ObjectUtil.isNotNull(shareDevicePwDevice)) {
        TrafficTipsFor4G.gotoBuy4GTrafficMall(mFragmentActivity, 0, pageSign, shareDevicePwDevice.getDeviceId(), false, null, false);
      }
    } else if (str.contains(OLD_CLOUD_MALL_URL_PREF)) {
      // Old cloud mall: the MAC lookup decides whether the purchase page opens, using the parsed
      // pageSign.
      PwDevice shareDevicePwDevice = DataRepoLocalDevice.getInstance().getDeviceByMac(mFragmentActivity, userId, uuidStr);
      if (ObjectUtil.isNotNull(shareDevicePwDevice)) {
        QueryCloudPurchaseInformation.gotoBuyCloudPage(mFragmentActivity, pageSign, shareDevicePwDevice.getDeviceId(), false);
      }
    } else if (str.contains(NEW_CLOUD_MALL_URL_PREF)) {
      // New cloud mall: a blank uuid opens the mall for no particular device, with the parsed
      // pageSign. With a uuid, pageSign is fixed at 0 and the matched device's MAC is passed as
      // page_uuid.
      if (StringUtils.isSpace(uuidStr)) {//uuid为空时打开不指定设备的商城
        AppLog.info("processWebServerNoti 跳转新云存储商城，uuid为空");
        Intent intent = new Intent(mFragmentActivity, ActivityAppSettingMall.class);
        intent.putExtra("pageSign", pageSign);
        intent.putExtra("page_url", "");
        mFragmentActivity.startActivity(intent);

      } else {
        PwDevice shareDevicePwDevice = DataRepoLocalDevice.getInstance().getDeviceByMac(mFragmentActivity, userId, uuidStr);
        if (ObjectUtil.isNotNull(shareDevicePwDevice)) {
          AppLog.infoFormat("processWebServerNoti 跳转新云存储商城，uuid=%s不为空", uuidStr);
          Intent intent = new Intent(mFragmentActivity, ActivityAppSettingMall.class);
          intent.putExtra("pageSign", 0);
          intent.putExtra("page_url", "");
          intent.putExtra("page_uuid", shareDevicePwDevice.getMac());
          mFragmentActivity.startActivity(intent);
        }
      }
    } else {
      // Any other URL opens in the in-app web page. Its title is the title parameter, or a default
      // string when that is blank.
      Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
      AppLog.traceFormat("processWebServerNoti redirectUrl =%s ", str);
      AppLog.traceFormat("processWebServerNoti title =%s ", title);
      intent.putExtra("other_page_title", StringUtils.isSpace(title) ? mFragmentActivity.getResources().getString(R.string.str_web_title) : title);
      intent.putExtra("other_url", str);
      mFragmentActivity.startActivity(intent);
    }
  }

  private void showForceLogout() {
    // The dialog's only action: it shows a progress dialog, logs out on a worker thread, then
    // closes the progress dialog on the UI thread and returns to the login screen with the task
    // cleared.
    ThrottleClickListener logoutListener = new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View v) {
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("CancelRelogin", new Runnable() {
          @Override
          public void run() { //执行注销登录的操作
            BizFlowUser.logout(mFragmentActivity);
            mFragmentActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                DialogProgressModal.getInstance().close();
                ActivityNavigator.startActivityClearTask(mFragmentActivity, ActivityLogin.class);
              }
            });
          }
        });

      }
    };
    mForceLougout = DialogSingleButton.getInstance().setContentText(
      ResourceUtil.getString(mFragmentActivity, R.string.str_the_mgr_connect_out_of_time)
    ).setConfirmText(
      ResourceUtil.getString(mFragmentActivity, R.string.str_login_again)
    ).setOnSingleEvent(logoutListener);

    mForceLougout.show(mFragmentActivity);
  }


  /**
   * A switch hides every device, alarm and settings fragment in one transaction, then shows the
   * target fragment if it exists or adds it the first time. A null target, or one equal to the
   * current tab, returns without changes.
   */
  private void changeFragmentTab(String oriTab, String targetTab) {
    AppLog.info("[MAIN]changeFragmentTab() called with: ori = [" + oriTab + "], target = [" + targetTab + "]");
    if (targetTab == null || targetTab.equals(oriTab)) {
      return;
    }
    FragmentManager fragmentManager = mFragmentActivity.getSupportFragmentManager();
    List<Fragment> fragmentList = fragmentManager.getFragments();
    if (fragmentList != null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      for (Fragment fragment : fragmentList) {
        // The empty branches pick out the three tab fragment types; any other fragment is skipped
        // and stays as it is.
        if (fragment instanceof FragmentDeviceList) {
        } else if (fragment instanceof FragmentAlarmList) {
        } else if (fragment instanceof FragmentAppSetting) {
        } else {
          continue;
        }

        transaction.hide(fragment);
        AppLog.info("[MAIN]changeFragmentTab() hide = [" + fragment + "]");
      }

      // commitAllowingStateLoss lets the switch go through even after the activity has saved its
      // instance state.
      transaction.commitAllowingStateLoss();
    }

    Fragment target = fragmentManager.findFragmentByTag(targetTab);
    if (target == null) {
      // The current-tab value (1, 2, 3) is set only on this path, where the fragment is created
      // for the first time; the alarm-page flag is set here and when a tab is shown again.
      if (TAB_DEVICE_LIST.equals(targetTab)) {
        target = FragmentDeviceList.getInstance();
        DataRepoMainTab.getInstance().liveDataCurrentTab.postValue(1);

        BizSpConfig.setCurrentAlermPage(mFragmentActivity, false);
      } else if (TAB_ALARM_LIST.equals(targetTab)) {
        target = FragmentAlarmList.getInstance();
        BizSpConfig.setCurrentAlermPage(mFragmentActivity, true);

        DataRepoMainTab.getInstance().liveDataCurrentTab.postValue(2);
      } else if (TAB_APP_SETTINGS.equals(targetTab)) {
        target = FragmentAppSetting.getInstance();
        BizSpConfig.setCurrentAlermPage(mFragmentActivity, false);
        DataRepoMainTab.getInstance().liveDataCurrentTab.postValue(3);
      }

      // An unknown tab key leaves target null, so nothing is added.
      if (target != null) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(
          R.id.vContainer, target, targetTab
        );
        transaction.commitAllowingStateLoss();
      }
    } else {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.show(target);
      transaction.commitAllowingStateLoss();
      BizSpConfig.setCurrentAlermPage(mFragmentActivity, TAB_ALARM_LIST.equals(targetTab));
    }

    AppLog.info("[MAIN]changeFragmentTab() change to target = [" + targetTab + "], Fragment = [" + target + "]");
  }

  /**
   * Acts only when the saved need-relogin flag is set and no relogin dialog is visible. Cancel
   * logs out, clears the flag and goes to login. Confirm calls relogin on a worker and clears the
   * flag; on failure it calls showRelogin again, which builds a dialog only if the flag is set at
   * that point.
   */
  private void showRelogin() {
    if (BizSpConfig.getNeedRelogin(mFragmentActivity)) {
      if (mReLoginDialog == null || !mReLoginDialog.isVisible()) {
        ThrottleClickListener cancelListener = new ThrottleClickListener() {
          @Override
          public void onThrottleClick(View v) {
            DialogProgressModal.getInstance().show(mFragmentActivity);
            ThreadExeUtil.execGlobal("CancelRelogin", new Runnable() {
              @Override
              public void run() { //执行注销登录的操作
                BizFlowUser.logout(mFragmentActivity);
                BizSpConfig.delNeedRelogin(mFragmentActivity);
                mFragmentActivity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    DialogProgressModal.getInstance().close();
                    ActivityNavigator.startActivityClearTask(mFragmentActivity, ActivityLogin.class);
                  }
                });
              }
            });
          }
        };

        ThrottleClickListener confirmListener = new ThrottleClickListener() {
          @Override
          public void onThrottleClick(View v) {
            DialogProgressModal.getInstance().show(mFragmentActivity);
            ThreadExeUtil.execGlobal("ConfirmRelogin", new Runnable() {
              @Override
              public void run() { //执行登录的操作
                // The boolean is mapped to 1 or 0 for the log format and for the check on the UI
                // thread.
                final int result = PwSdk.PwModuleUser.relogin() ? 1 : 0;
                AppLog.infoFormat("relogin result=%d", result);
                BizSpConfig.delNeedRelogin(mFragmentActivity);
                mFragmentActivity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    DialogProgressModal.getInstance().close();
                    if (result == 0) {
                      showRelogin();
                    } else {
                      ToastUtil.show(mFragmentActivity, R.string.str_success);
                    }
                  }
                });
              }
            });
          }
        };
        mReLoginDialog = DialogConfirmOrCancel.getInstance()
          .setContentText(
            ResourceUtil.getString(mFragmentActivity, R.string.str_the_mgr_connect_out_of_time))
          .setConfirmText(
            ResourceUtil.getString(mFragmentActivity, R.string.str_login_again))
          .setOnCancelEvent(cancelListener)
          .setOnConfirmEvent(confirmListener);
        mReLoginDialog.show(mFragmentActivity);
      }
    }
  }

  /**
   * Records the user's choice as rejected or accepted; accepting also opens the app store page.
   * The message is str_comment_invite formatted with the app name.
   */
  private void showInviteDialog() {
    DialogConfirmOrCancel
      .getInstance()
      .setOnCancelEvent(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PwSqlDataManager.insertInviteUser(mFragmentActivity, InviteConstants.INVITE_REJECTED);
        }
      })
      .setOnConfirmEvent(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PwSqlDataManager.insertInviteUser(mFragmentActivity, InviteConstants.INVITE_ACCEPTED);
          ActivityMain.goToMarket(mFragmentActivity);
        }
      })
      .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_comment_ok))
      .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_comment_reject))
      .setContentText(String.format(
        Locale.getDefault(),
        ResourceUtil.getString(mFragmentActivity, R.string.str_comment_invite),
        ResourceUtil.getString(mFragmentActivity, com.pw.sdk.api.R.string.app_name)
      ))
      .show(mFragmentActivity);
  }

  /**
   * SDK callbacks use postValue, which works from any thread, and leave the UI work to the
   * observers in initDataEvent.
   */
  PwSdkCb.PwDeviceLowBatterySubscriber lowBatterySubscriber = new PwSdkCb.PwDeviceLowBatterySubscriber() {

    @Override
    public void onLow(int deviceId) {
      vm.liveDataShowLowBattery.postValue(deviceId);
    }
  };
  /**
   * Only relogin and logout requests are handled; connect and disconnect events are received and
   * ignored.
   */
  PwSdkCb.PwMgrSubscriber mgrSubscriber = new PwSdkCb.PwMgrSubscriber() {
    @Override
    public void onNeedRelogin() {
      vm.liveDataShowRelogin.postValue(true);
    }

    @Override
    public void onNeedLogout() {
      vm.liveDataNeedLogout.postValue(true);
    }

    @Override
    public void onMgrConnect() {
    }

    @Override
    public void onMgrDisconnect() {
    }
  };
  /**
   * Type 4 opens a call prompt on the UI thread. Other types ignore unknown and shared devices.
   * While the screen is resumed, the device-select dialog opens unless the alarm page is current.
   * While it is paused, the id is stored for onResume and replaces any earlier pending id.
   */
  PwSdkCb.PwDeviceAlarmSubscriber alarmSubscriber = new PwSdkCb.PwDeviceAlarmSubscriber(){
    @Override
    public void onAlarm(final int deviceId, int alarmType) {
      if (mFragmentActivity == null) {
        return;
      }

      if (alarmType != 4) {
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null || device.isShared()) {
          return;
        }

        if (vm.resume) {
          if (!BizSpConfig.getCurrentAlermPage(mFragmentActivity)) {
            DialogDeviceSelect.newInstance().setSelectedDeviceAndSetToday(deviceId, mFragmentActivity);
          }
        } else {
          vm.lastAlarmDeviceId = deviceId;
        }
      } else {
        mFragmentActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            onCall(deviceId);
          }
        });
      }
    }
  };

  /**
   * The prompt is the device-name label followed by the name; the throttled confirm button opens
   * live play for that device.
   */
  private void onCall(int deviceId) {
    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
    if (null == pwDevice) {
      return;
    }
    final String deviceName = pwDevice.getDeviceName();
    String prompt = ResourceUtil.getString(mFragmentActivity, R.string.device_name)
      + deviceName;
    String content = ResourceUtil.getString(mFragmentActivity, R.string.call_request);
    String confirm = ResourceUtil.getString(mFragmentActivity, R.string.to_view);

    DialogConfirmOrCancel.getInstance()
      .setPromptText(prompt)
      .setContentText(content)
      .setConfirmText(confirm)
      .setOnConfirmEvent(new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
          enterPlay(deviceId);
        }
      }).show(mFragmentActivity);
  }

  private void enterPlay(int deviceId) {
    // 将点击的设备ID进行保存，传递到下一界面使用
    DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
    // The device id is stored in both repositories, and play is switched to real-time and
    // notified, before ActivityPlay starts.
    DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
    DataRepoPlay.getInstance().changeRealPlay();
    DataRepoPlay.getInstance().notifyPlayStateChange();
    ActivityNavigator.startActivity(mFragmentActivity, ActivityPlay.class);
  }

  /**
   * 弹出邀请亚马逊好评弹窗
   */
  private void popInviteAwsComment(){
    AppLog.info("进入邀请亚马逊好评的弹窗=-------begin->>>>>>>>>>>>>");
    // Exits early on the UI thread when the feature is off or no device is online. The feature
    // check is repeated on the worker.
    if(!InviteAwsCommentUtil.supportInviteAwsComment() || !DataRepoDevices.getInstance().checkHasOnlineDevice()){
      AppLog.info("进入邀请亚马逊好评的弹窗=-------end 不支持或者所有设备不在线->>>>>>>>>>>>>");
      return;
    }
    ThreadExeUtil.execInviteAwsCommentThread("showInviteDialog", new Runnable() {
      @Override
      public void run() {
        if(!InviteAwsCommentUtil.supportInviteAwsComment()){
          return;
        }
        // Skips the database lookup while an invite dialog holds the lock.
        if(reentrantLock.isLocked()){
          AppLog.info("进入邀请亚马逊好评的弹窗=-------end reentrantLock.isLocked() ->>>>>>>>>>>>>");
          return;
        }
        InviteCommentStore store = InviteCommentStoreImpl.getInstance();
        final String eventName = store.getEventToAlert(GreenDaoUtil.getDaoSession(),
          AppUtils.getAppVersionCode(mFragmentActivity),
          AppClient.getInstance(mFragmentActivity).getUserId()
        );

        AppLog.infoFormat("进入邀请亚马逊好评的弹窗=------- eventName = %s >>>>>>>>>>>>>",eventName);
        if(StringUtils.isSpace(eventName)){
          AppLog.info("进入邀请亚马逊好评的弹窗=-------end eventName 为空->>>>>>>>>>>>>");
          return;
        }
        AppClient appClient = AppClient.getInstance(mFragmentActivity);
        // markAlerted runs before the URL check, so it runs whether or not the dialog ends up
        // shown.
        store.markAlerted(GreenDaoUtil.getDaoSession(),eventName);
        String url = InviteAwsCommentUtil.getEventUrl(appClient.getConnectedServerCode());
        String param = InviteAwsCommentUtil.getEventParam(appClient, eventName);
        boolean canRequest = InviteAwsCommentUtil.checkUrlCanRequest(url, param);
        if (canRequest) {
          AppLog.info("进入邀请亚马逊好评的弹窗=-------end canRequest true->>>>>>>>>>>>>");
          mFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              lockInviteAwsComment(eventName);
            }
          });
        } else {
          AppLog.info("进入邀请亚马逊好评的弹窗=-------end canRequest 为fasle->>>>>>>>>>>>>");
        }
      }
    });
  }

  /**
   * Runs on the UI thread and checks the lock again, since it may already be held by the time this
   * runs. The lock is taken here and handed to the dialog; nothing in this class releases it.
   */
  private void lockInviteAwsComment(String eventName){
    boolean bLocked = reentrantLock.isLocked();
    if(!bLocked){
      AppLog.info("unlocked 本次进行弹框------------reentrantLock.isLocked()-----"+bLocked);
      // 弹窗持有锁，避免同时弹出多个邀请弹窗
      reentrantLock.lock();
      AppLog.info("locked 本次进行弹框------------reentrantLock.isLocked()-----"+reentrantLock.isLocked());
      new DialogFragmentInviteAwsComment(eventName, reentrantLock).show(mFragmentActivity);
    }else{
      AppLog.info("locked 等待下次，本次不用弹框-----------------");
    }
  }
}

/*
 * Shows a popup that lists devices with their cloud status icons; tapping a device checks its
 * cloud plan in the background and then opens either the cloud settings screen or the cloud
 * purchase page. The constructor builds a FrameLayout that holds a fixed-width RecyclerView bound
 * to AdapterGroupCloudInfo, and setData replaces the rows. A click dismisses the popup, shows a
 * modal progress dialog, and runs QueryCloudPurchaseInformation.deviceHasCloud on a global thread.
 * Back on the UI thread, it calls toCloudSetting and closes the progress dialog. toCloudSetting
 * reads the cached purchases map, and it may change a purchase's style, post to device live data,
 * or remove a map entry.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.display.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.cloud.ActivityCloudSetting;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.model.base.item.ModelDevice;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoCloudPurchases;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.CloudPurchase;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupCloudPopupWindow extends PopupWindow {

    /**
     * The host activity, used to build views, show the progress dialog and navigate; the worker
     * checks it before posting results back.
     */
    FragmentActivity mActivity;

    private FrameLayout mView;
    private RecyclerView mRecyclerView;

    private AdapterGroupCloudInfo adapter;


    public GroupCloudPopupWindow(FragmentActivity activity) {
        super(activity);
        mActivity = activity;

        mView = new FrameLayout(mActivity);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        setContentView(mView);

        mRecyclerView = new RecyclerView(mActivity);
        // The same 146dp value sets both the list width and the popup width, so the window exactly
        // fits the list.
        int windowWidth = DensityUtil.dp2px(mActivity, 146);
        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(
                windowWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mView.addView(mRecyclerView, parm);


        // 相关配置
        setWidth(windowWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent popup background lets the list's rounded corners show; together with
        // setOutsideTouchable, taps outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRecyclerView.setBackgroundColor(ResourceUtil.getThemeColor(mActivity, R.attr.color_default_main_background));
        ViewClipUtil.setCornerRadius(mRecyclerView, ResourceUtil.getThemeDimension(mActivity, R.attr.dimen_radius_small));
        setOutsideTouchable(true);


        // The adapter starts with an empty list, and rows arrive later through setData.
        adapter = new AdapterGroupCloudInfo(new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup is dismissed before anything else, so it closes even when the tapped
                // item turns out not to be a device.
                dismiss();
                Object item = adapter.getItem(position);
                // A null item, for example from an out-of-range position, also fails instanceof
                // and ends the handler before the progress dialog appears.
                if (!(item instanceof ModelDevice)) {
                    return;
                }

                ModelDevice device = (ModelDevice) item;

                // The progress dialog is closed only inside the UI-thread callback below, after
                // navigation has started.
                DialogProgressModal.getInstance().show(mActivity);
                ThreadExeUtil.execGlobal("CloudOrder", new Runnable() {
                    @Override
                    public void run() {
                        // 检测云套餐
                        boolean deviceHasCloud = QueryCloudPurchaseInformation.deviceHasCloud(device.getDeviceId());
                        // The cloud check above runs off the UI thread; its result is handed back
                        // through runOnUiThread only if the activity is still alive.
                        if (mActivity == null || mActivity.isFinishing()) return;//被销毁了

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toCloudSetting(mActivity, deviceHasCloud, device);
                                DialogProgressModal.getInstance().close();
                            }
                        });
                    }
                });
            }

            // Picks a destination from two inputs: whether the device has cloud service, and the
            // cached CloudPurchase entry keyed by the device MAC. Some paths store the device id
            // and open ActivityCloudSetting: a null or empty map, no entry, an entry with no
            // cloud, a nonzero result code, or a function other than B or R. Only the B and R
            // functions change styles, post to live data, or open the purchase page.
            final void toCloudSetting(FragmentActivity activity, boolean deviceHasCloud, PwDevice pwDevice) {
                Map<String, CloudPurchase> map = DataRepoCloudPurchases.getInstance().liveCloudPurchases.getValue();
                if (deviceHasCloud) {
                    if (map != null && map.size() > 0) {
                        CloudPurchase cloud = map.get(pwDevice.getMac());
                        if (cloud != null && cloud.getCloud() != null) { //有云套餐信息
                            if (cloud.getCloud().getResult_code() == 0) {
                                // Function B on a device with cloud: the style is forced to 4, 1
                                // is posted to liveDataDeviceState, and the cloud settings open.
                                if (cloud.getCloud().getFunction().equalsIgnoreCase("B")) {
                                    cloud.getCloud().setStyle(4);
                                    DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                    DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                                    ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);

                                } else if (cloud.getCloud().getFunction().equalsIgnoreCase("R")) {
                                    // The old style is read before it is overwritten with 4;
                                    // afterwards, old style 4 opens the cloud settings, and any
                                    // other style opens the purchase page with 5 and false.
                                    int style = cloud.getCloud().getStyle();
                                    cloud.getCloud().setStyle(4);
                                    DataRepoDevices.getInstance().liveDataDeviceCloud.postValue(pwDevice.getDeviceId());
                                    // Removing the entry from the map returned by getValue changes
                                    // the repository's cached value in place and does not notify
                                    // observers.
                                    map.remove(pwDevice.getMac());

                                    if (style == 4) {
                                        DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                                        ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                                    } else {
                                        // 返回商品中心
                                        QueryCloudPurchaseInformation.gotoBuyCloudPage(activity, 5, pwDevice.getDeviceId(), false);
                                    }
                                } else {
                                    DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                                    ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                                }

                                // This runs after every function case. Because B and R already set
                                // style 4, it only has an effect for other functions whose style
                                // is 1 or 3: those become 4, and 1 is posted.
                                int style = cloud.getCloud().getStyle();
                                if (style == 1 || style == 3) {
                                    cloud.getCloud().setStyle(4);
                                    DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                }

                            } else {
                                DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                                ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                            }
                        } else {
                            DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                            ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                        }
                    } else {
                        DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                        ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                    }
                } else {
                    // Device without cloud service: a B or R entry with result code 0 leads to the
                    // purchase page; every other case opens the cloud settings.
                    if (null != map && 0 != map.size()) {
                        CloudPurchase cloud = map.get(pwDevice.getMac());
                        if (cloud != null && cloud.getCloud() != null) {
                            if (cloud.getCloud().getResult_code() == 0) {
                                if (cloud.getCloud().getFunction().equalsIgnoreCase("B")) {
                                    // Reads the stored preinstall time for the current user and
                                    // this device; the client info value is dereferenced here, so
                                    // it must already be loaded.
                                    long preinstall_time = BizSpConfig.getSpKeyDeviceCloudPurchasePreinstallTime(activity, DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getUserId(), pwDevice.getDeviceId());
                                    // The style is captured before the 7-day check, so a change to
                                    // 4 below only affects the next tap, not which page opens now.
                                    int style = cloud.getCloud().getStyle();
                                    //weather 7 days recently
                                    if ((System.currentTimeMillis() - preinstall_time) > 7 * 24 * 60 * 60 * 1000L) {
                                        // Reached only when more than 7 days (604,800,000 ms) have
                                        // passed since the preinstall time: a value from 8 days
                                        // ago sets style 4, while one from 6 days ago leaves the
                                        // style unchanged.
                                        cloud.getCloud().setStyle(4);
                                    }

                                    DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                    // Old style 4 opens the purchase page with 0 and true; any
                                    // other style uses 4 and false.
                                    if (style == 4) {
                                        QueryCloudPurchaseInformation.gotoBuyCloudPage(activity, 0, pwDevice.getDeviceId(), true);
                                    } else {
                                        QueryCloudPurchaseInformation.gotoBuyCloudPage(activity, 4, pwDevice.getDeviceId(), false);
                                    }
                                } else if (cloud.getCloud().getFunction().equalsIgnoreCase("R")) {
                                    // This follows the B case above, but the style is always
                                    // forced to 4. The old style picks either 0 and true, or 5 and
                                    // false; unlike the cloud branch, the map entry is kept.
                                    int style = cloud.getCloud().getStyle();
                                    cloud.getCloud().setStyle(4);
                                    DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                    if (style == 4) {
                                        QueryCloudPurchaseInformation.gotoBuyCloudPage(activity, 0, pwDevice.getDeviceId(), true);
                                    } else {
                                        QueryCloudPurchaseInformation.gotoBuyCloudPage(activity, 5, pwDevice.getDeviceId(), false);
                                    }
                                } else {
                                    DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                                    ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                                }
                            } else {
                                DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                                ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                            }
                        } else {
                            DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                            ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                        }
                    } else {
                        DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                        ActivityNavigator.startActivity(activity, ActivityCloudSetting.class);
                    }

                }
            }
        });
        // The divider decoration is added before binding, so it applies from the first layout.
        mRecyclerView.addItemDecoration(new ItemDecorationDivider(mActivity)); // 分割线
        // Attaches the adapter to the list; from then on, setData updates what the popup shows.
        RecyclerViewBinder.bindRecyclerView(mActivity, mRecyclerView, adapter);
    }

    /**
     * Replaces every row with the given list; the device icons are re-evaluated as the rows are
     * bound.
     */
    public void setData(List<ModelDevice> list) {
        adapter.setNewData(list);
    }
}

/*
 * Drives a screen for choosing which devices belong to a named device group, either creating a new
 * group or editing an existing one. initData reads the group name, an optional preselected device
 * id and a source tag from the launching Intent, and builds two things: the devices to show, and
 * mGroupDeviceList, the ids currently chosen. onInitView builds the adapter and count label from
 * that state, so initData must run first. initViewEvent wires row taps that toggle selection under
 * a lens-count limit, and buttons that save or disband the group in DataRepoGroup, post a change
 * event and finish with a result.
 */
package com.pw.app.ipcpro.presenter.device.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.util.display.DensityUtil;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import base.common.log.AppLog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.group.AdapterGroupDevicesSelector;
import com.pw.app.ipcpro.viewholder.VhGroupDevices;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelDevice;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PresenterGroupDevices extends PresenterAndroidBase {

    /**
     * The mode decides whether confirm adds a new group or saves an existing one, and whether
     * disband removes the group or only cancels.
     */
    public static final int MODE_CREATE = 0;
    public static final int MODE_MODIFY = 1;
    private static final String TAG = "PresenterGroupDevices";

    /**
     * MIN_SELECT_SIZE is checked against the number of chosen device ids, while MAX_SELECT_SIZE is
     * checked against the lens total from computeActualCameraCount.
     */
    public static final int MIN_SELECT_SIZE = 2;
    public static final int MAX_SELECT_SIZE = 4;

    public static final String INTENT_KEY_GROUP_NAME = "group_name";
    public static final String INTENT_KEY_SELECT_DEVICE_ID = "select_device_id";
    public static final String INTENT_KEY_SOURCE = "source";

    public static final String SOURCE_PLAY = "play";

    private String groupName;
    private String mSource;
    private VhGroupDevices vh;
    private AdapterGroupDevicesSelector adapter;
    private List<ModelDevice> mDeviceList;
    //已经在组中的设备ID列表
    private List<Integer> mGroupDeviceList;
    /**
     * Either the group found by name in DataRepoGroup or a fresh one built in initData; a fresh
     * one is only added to the repo when confirm succeeds.
     */
    private PwDeviceGroup mGroup;

    private int mMode;

    /**
     * The string resource is a format pattern filled with the count; callers pass the number of
     * chosen device ids, not the lens total.
     */
    private void setViewCount(int cameraCount) {
        String text = String.format(
                ResourceUtil.getString(mFragmentActivity, R.string.str_number_selected),
                cameraCount);
        vh.vCount.setText(text);
    }

    /**
     * Sums lens numbers over the given ids, so multi-lens devices use several slots. Example: ids
     * [5, 9], where 5 has 2 lenses and 9 is not in the repo, gives 2 + 1 = 3; null or empty gives
     * 0.
     */
    protected int computeActualCameraCount(List<Integer> deviceIds) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            return 0;
        }

        int count = 0;
        DataRepoDevices repoDevices = DataRepoDevices.getInstance();
        for (Integer id : deviceIds) {
            PwDevice pwDevice = repoDevices.getDevice(id);
            if (pwDevice != null) {
                count += pwDevice.getLensNum();
            } else {
                AppLog.info(TAG + ":computeActualCameraCount: [" + id + "] not found.");
                // An id missing from the repo still counts as one camera, so it keeps taking a
                // slot.
                count++;
            }
        }
        AppLog.debug(TAG + ":computeActualCameraCount: return=" + count);
        return count;
    }

    @Override
    public void initData(FragmentActivity fragmentActivity) {
        AppLog.verbose(TAG + ":initData: start.");
        super.initData(fragmentActivity);
        Intent intent = fragmentActivity.getIntent();
        groupName = intent.getStringExtra(INTENT_KEY_GROUP_NAME);
        // An empty name ends the screen before mGroup and the lists are set up.
        if (TextUtils.isEmpty(groupName)) {
            AppLog.info("PresenterGroupDevices groupName is Empty and finish.");
            fragmentActivity.finish();
            return;
        }
        DataRepoGroup repoGroup = DataRepoGroup.getInstance();
        mGroup = repoGroup.hasGroupName(groupName);
        // A name that matches an existing group means editing it; otherwise a new group is created
        // under this name.
        mMode = mGroup == null ? MODE_CREATE : MODE_MODIFY;
        if (mGroup == null) {
            mGroup = new PwDeviceGroup();
            mGroup.setId(repoGroup.generateGroupId());
            mGroup.setName(groupName);
        }
        //预选的设备ID，0表示没有预选
        int selectDeviceId = intent.getIntExtra(INTENT_KEY_SELECT_DEVICE_ID, 0);
        mSource = intent.getStringExtra(INTENT_KEY_SOURCE);
        repoGroup.getGroupList();
        AppLog.info(TAG + ":original group devices = " + mGroup.getDeviceIds());

        //将设备按分组划分为:同组、无组
        //1。未分组的显示并可选择
        //2。同一组的显示并可选择
        //3。其他组的不显示，不可选择
        mDeviceList = new ArrayList<>();
        // Copying the group's ids means taps change only this list; the group itself is updated on
        // confirm.
        mGroupDeviceList = new ArrayList<>(mGroup.getDeviceIds());
        List<PwDevice> sourceDeviceList = DataRepoDevices.getInstance().getDeviceList();
        int groupId = mGroup.getId();
        for (PwDevice pwDevice : sourceDeviceList) {
            ModelDevice modelDevice = new ModelDevice(pwDevice);
            int id = modelDevice.getDeviceId();
            // Devices whose group id is 0 are not in any group; devices in another group are
            // neither shown nor marked.
            int groupDeviceId = DataRepoGroup.getInstance().getGroupId(id);
            //未分组的或者是同组的显示
            if (groupDeviceId == 0
                    || groupDeviceId == groupId) {
                mDeviceList.add(modelDevice);
            }
            //同组的设备标记为已选
            if (groupDeviceId == groupId) {
                modelDevice.setGroupId(mGroup.getId());
                modelDevice.setGroupName(mGroup.getName());
            }
            //初始化预选的设备(未分组且未达到上限时可以选)
            if (selectDeviceId != 0 && selectDeviceId == id && modelDevice.getGroupId() == 0 && mGroupDeviceList.size() < MAX_SELECT_SIZE) {
                modelDevice.setGroupId(mGroup.getId());
                modelDevice.setGroupName(mGroup.getName());
                mGroupDeviceList.add(selectDeviceId);
            }
        }
        AppLog.verbose(TAG + ":initData: end.");
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();

        vh.vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentActivity.onBackPressed();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ModelDevice modelDevice = (ModelDevice) adapter.getItem(position);
                if (modelDevice == null) {
                    return;
                }
                // A group id of 0 on the row model means the tap selects it; any other value means
                // the tap deselects it.
                boolean isSelectStatus = modelDevice.getGroupId() == 0;
                if (isSelectStatus) {
                    int count = computeActualCameraCount(mGroupDeviceList);
                    // Only selecting is limited. Example: 3 lenses already chosen plus a 2-lens
                    // device gives 5 > 4, so a toast shows and nothing changes.
                    if (count + modelDevice.getLensNum() > MAX_SELECT_SIZE) {
                        ToastUtil.show(mFragmentActivity, R.string.str_selectd_camera_lit_the_limit);
                        return;
                    }
                }
                //是选中状态
                modelDevice.setGroupId(isSelectStatus ? mGroup.getId() : 0);
                if (isSelectStatus) {
                    mGroupDeviceList.add(modelDevice.getDeviceId());
                } else {
                    // getDeviceId returns int, so each Integer is unboxed and compared by value;
                    // only the first matching id is removed.
                    Iterator<Integer> iterator = mGroupDeviceList.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() == modelDevice.getDeviceId()) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                setViewCount(mGroupDeviceList.size());
                // Only the tapped row is refreshed, so its selected look follows the new group id.
                adapter.notifyItemChanged(position);
            }
        });
        vh.vOk.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // The minimum counts devices, and the maximum below counts lenses, so two devices
                // pass the first check but can still fail the second.
                if (mGroupDeviceList.size() < MIN_SELECT_SIZE) {
                    String tips = ResourceUtil.getString(mFragmentActivity, R.string.str_group_choose_at_least_two_devices);
                    ToastUtil.show(mFragmentActivity, tips);
                    return;
                }
                int cameraCount = computeActualCameraCount(mGroupDeviceList);
                if (cameraCount > MAX_SELECT_SIZE) {
                    String tips = ResourceUtil.getString(mFragmentActivity, R.string.str_group_max_choose_count);
                    ToastUtil.show(mFragmentActivity, tips);
                    return;
                }

                // Create mode hands the chosen list to the group, adds it to the repo, saves, and
                // posts an event whose first argument is 0 in this branch.
                if (mMode == MODE_CREATE) {
                    mGroup.setDeviceIds(mGroupDeviceList);
                    DataRepoGroup repoGroup = DataRepoGroup.getInstance();
                    repoGroup.addGroup(mGroup);
                    repoGroup.save(mFragmentActivity);
                    repoGroup.liveDataGroupChanged.postValue(new DataRepoGroup.GroupChangeEvent(0, mGroup.getId()));
                    ActivityNavigator.finishWithResult(mFragmentActivity, Activity.RESULT_OK, new Intent());
                } else if (mMode == MODE_MODIFY) {
                    // No addGroup call here, since the group was found by hasGroupName; the
                    // event's first argument is 1 in this branch.
                    mGroup.setDeviceIds(mGroupDeviceList);
                    DataRepoGroup repoGroup = DataRepoGroup.getInstance();
                    repoGroup.save(mFragmentActivity);
                    repoGroup.liveDataGroupChanged.postValue(new DataRepoGroup.GroupChangeEvent(1, mGroup.getId()));
                    ActivityNavigator.finishWithResult(mFragmentActivity, Activity.RESULT_OK, new Intent());
                }
            }
        });

        vh.vDisband.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                String confirmText = ResourceUtil.getString(mFragmentActivity, R.string.str_group_disband);
                // The disband text is a pattern that takes the group name, formatted in the
                // default locale.
                confirmText = String.format(Locale.getDefault(), confirmText, mGroup.getName());
                DialogConfirmOrCancel.getInstance().setContentText(confirmText).setOnConfirmEvent(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        // In create mode nothing was stored yet, so confirming disband just
                        // finishes with RESULT_CANCELED.
                        if (mMode == MODE_CREATE) {
                            ActivityNavigator.finishWithResult(mFragmentActivity, Activity.RESULT_CANCELED, new Intent());
                        } else if (mMode == MODE_MODIFY) {
                            DataRepoGroup repoGroup = DataRepoGroup.getInstance();
                            // The group is removed by id and saved, then an event with first
                            // argument 2 is posted before finishing with RESULT_OK.
                            repoGroup.removeGroup(mGroup.getId());
                            repoGroup.save(mFragmentActivity);
                            repoGroup.liveDataGroupChanged.postValue(new DataRepoGroup.GroupChangeEvent(2, mGroup.getId()));
                            ActivityNavigator.finishWithResult(mFragmentActivity, Activity.RESULT_OK, new Intent());
                        }
                    }
                }).show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Logs the group's stored device ids when the activity stops; the null check covers a
        // screen that finished early in initData.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onStop() {
                super.onStop();
                if (mGroup != null) {
                    AppLog.info(TAG + ":onStop() group devices = " + mGroup.getDeviceIds());
                }
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        ViewClipUtil.clipRoundCorner(vh.vDisband, DensityUtil.dpToPx(mFragmentActivity, 11));
        ViewClipUtil.clipRoundCorner(vh.vOk, DensityUtil.dpToPx(mFragmentActivity, 11));
        vh.vTitle.setText(groupName);
        // Uses the list prepared in initData, so a preselected device is already counted here.
        setViewCount(mGroupDeviceList.size());
        // The adapter receives the group id and mode along with the device rows built in initData.
        adapter = new AdapterGroupDevicesSelector(mDeviceList, mGroup.getId(), mMode);
        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vDeviceList, adapter);
        vh.vDeviceList.addItemDecoration(new ItemDecorationDivider(mFragmentActivity));
        // When opened from the play source the disband button is hidden; INVISIBLE keeps its
        // layout space.
        if (TextUtils.equals(mSource, SOURCE_PLAY)) {
            vh.vDisband.setVisibility(View.INVISIBLE);
        }
    }

}

/*
 * Lets the user rename the device whose id DataRepoDeviceSetting holds, by typing or by picking a
 * preset room name. onAfterUIInited pre-fills the field with the current name, a TextWatcher
 * updates a validity line on each edit, and confirm runs its own checks before calling the SDK
 * rename on a worker thread behind the shared progress modal. On success the cached device and the
 * device list are refreshed, the dialog closes and the OnStringResult listener gets the new name;
 * on failure a toast is shown and the dialog stays open.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import base.common.log.AppLog;
import lib.common.util.keyboard.KeyboardUtil;
import base.kit.ui.listener.SimpleTextWatcher;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkVerify;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.adapter.AdapterName;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogRename;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Rename dialog
 */
public class DialogRename extends DialogFragmentPromptRound {
    private static final String TAG = "DialogRename: ";
    private VhDialogRename vh;
    private View.OnClickListener eventCancel;
    private OnStringResult onResult;

    public static DialogRename newInstance() {
        return new DialogRename();
    }

    /**
     * Checks run in priority order and the first match wins: empty text shows the default-to-uuid
     * hint, then over-length, then text that passes verifyLegalChar with no 4-byte UTF-8 character
     * is marked valid. Anything else, such as a name with a character outside the Basic
     * Multilingual Plane like many emoji, is reported as invalid chars. Only the status line is
     * updated here.
     */
    private void refreshValidPrompt(String text) {
        if (TextUtils.isEmpty(text)) {
            vh.vPromptError.setText(R.string.str_default_to_uuid);
            int invalidColor = ResourceUtil.resolveAttrColor(getContext(), R.attr.color_default_content_invalid);
            vh.vPromptError.setTextColor(invalidColor);
        } else if (!PwSdkVerify.PwVerifyDevice.verifyLegalLength(text)) {
            vh.vPromptError.setText(R.string.str_too_long);
            int invalidColor = ResourceUtil.resolveAttrColor(getContext(), R.attr.color_default_content_invalid);
            vh.vPromptError.setTextColor(invalidColor);
        } else if (PwSdkVerify.PwVerifyDevice.verifyLegalChar(text) && !PwSdkVerify.PwVerifyDevice.verifyByte4Utf8Char(text)) {
            vh.vPromptError.setText(R.string.str_valid);
            int validColor = ResourceUtil.resolveAttrColor(getContext(), R.attr.color_default_content_valid);
            vh.vPromptError.setTextColor(validColor);
        } else {
            vh.vPromptError.setText(R.string.str_invalid_chars);
            int invalidColor = ResourceUtil.resolveAttrColor(getContext(), R.attr.color_default_content_invalid);
            vh.vPromptError.setTextColor(invalidColor);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_rename;
    }

    @Override
    protected void onAfterUIInited() {
        // Reads the device from DataRepoDevices, whereas confirm reads it through DeviceManager's
        // data source; when no device is found the field stays empty and no keyboard is shown.
        final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device != null) {
            String deviceName = device.getDeviceName();
            vh.vNewName.setText(deviceName);
            vh.vNewName.requestFocus();
            // Selecting all lets the first keystroke replace the whole current name.
            vh.vNewName.selectAll();
            KeyboardUtil.showKeyboard(getActivity(), vh.vNewName);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogRename(view);

        // Preset names come from string resources, so they follow the app's locale.
        List<String> names = new ArrayList<>();
        names.add(mFragmentActivity.getString(R.string.str_prename_babyroom));
        names.add(mFragmentActivity.getString(R.string.str_prename_kitchen));
        names.add(mFragmentActivity.getString(R.string.str_prename_living_room));
        names.add(mFragmentActivity.getString(R.string.str_prename_dining_room));
        BaseQuickAdapter<String, BaseViewHolder> adapterName = new AdapterName(names);
        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vRecyclerView, adapterName);
        adapterName.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String name = (String) adapter.getItem(position);
                // Setting the text fires the TextWatcher below, so the validity line also updates
                // for a picked preset.
                vh.vNewName.setText(name);
            }
        });

        vh.vNewName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String newText = s.toString();
                refreshValidPrompt(newText);
            }
        });

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Here the cancel listener runs before close() and is not cleared after use.
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                }
                close();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The device id is read again at tap time rather than kept from when the dialog
                // opened.
                final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                final PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
                if (device == null) {
                    ToastUtil.show(getContext(), R.string.str_failed);
                    return;
                }
                String newName = vh.vNewName.getText().toString();
                // An empty field falls back to the device MAC, which then goes through the same
                // checks below.
                if (TextUtils.isEmpty(newName) && newName != null) {
                    newName = device.getMac();
                }
                // The final checks are length, verifyDeviceName and then uniqueness, made here
                // independently of what the live prompt showed; each failure shows a toast and
                // leaves the dialog open.
                if (!PwSdkVerify.PwVerifyDevice.verifyLegalLength(newName)) {
                    ToastUtil.show(getContext(), R.string.str_deivce_name_length_invalid);
                    return;
                }
                if (!PwSdkVerify.PwVerifyDevice.verifyDeviceName(newName)) {
                    ToastUtil.show(getContext(), R.string.str_device_name_invalid);
                    return;
                }
                if (DataRepoDevices.getInstance().checkDeviceNameExist(deviceId, newName)) {
                    ToastUtil.show(getContext(), R.string.str_device_name_has_exist);
                    return;
                }

                // getInstance returns the shared modal, so the worker's closeProgress closes the
                // same fragment shown here.
                DialogProgressModal.getInstance().show(getActivity());
                // A separate final copy is needed because newName is reassigned above, and the
                // anonymous Runnable can only capture effectively final locals.
                String finalNewName = newName;
                ThreadExeUtil.execGlobal("Rename", new Runnable() {
                    private void closeProgress() {
                        DialogProgressModal.getInstance().close();
                    }

                    @Override
                    public void run() {
                        AppLog.i(TAG + "rename device,new name=%s", finalNewName);
                        // Runs on the worker thread; a result of 0 is treated as success and any
                        // other value is logged as the failure code.
                        int result = PwSdk.PwModuleDevice.rename(deviceId, finalNewName);
                        if (result == 0) {
                            AppLog.i(TAG + "rename device,device=", device);
                            device.setDeviceName(finalNewName);
                            // postValue rather than setValue because this runs off the main
                            // thread; LiveData delivers the value to observers on the main thread.
                            DataRepoDevices.getInstance().liveDataDeviceRename.postValue(device);//rename ok
                            DataRepoDevices.getInstance().getDevices(false, null, true);
                            closeProgress();
                            // The progress modal closes first, then this dialog, and the result
                            // listener fires only after both.
                            close();
                            if(onResult!=null){
                                onResult.onResult(finalNewName);
                            }

                            AppLog.print(TAG + "rename device dialog finished");
                        } else {
                            // On failure only the progress modal closes, so the user can edit the
                            // name and try again.
                            closeProgress();
                            ToastUtil.show(getContext(), R.string.str_failed);
                            AppLog.e(TAG + "rename failed,code=%d", result);
                        }
                    }
                });

            }
        });
    }

    public DialogRename setOnCancelEvent(View.OnClickListener onClickListener) {
        eventCancel = onClickListener;
        return this;
    }

    /**
     * The listener receives the name sent to the SDK, which is the MAC when the field was left
     * empty.
     */
    public DialogRename setOnResult(OnStringResult listener) {
        onResult = listener;
        return this;
    }
}

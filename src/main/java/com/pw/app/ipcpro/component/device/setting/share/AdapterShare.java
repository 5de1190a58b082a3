/*
 * Binds each shared-account record to a list row and handles removing that share. Each row shows
 * the sharee name with the "#AppTypePrefix#" marker stripped. Its delete button leads to a confirm
 * dialog. On confirm, a worker thread asks the SDK to remove the sharee from the device currently
 * held in DataRepoDeviceSetting. On success the view model reloads the list, and on failure a
 * toast is shown. The VmShare comes from the activity's ViewModelProvider, so a refresh here
 * reaches any other component of the same activity that observes it.
 */
package com.pw.app.ipcpro.component.device.setting.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemSharedAccount;
import com.pw.app.ipcpro.viewmodel.device.setting.share.VmShare;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.init.PwMetaConfig;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModShareDeviceInfo;

import java.util.List;

public class AdapterShare extends BaseQuickAdapter<PwModShareDeviceInfo, VhItemSharedAccount> {
    private FragmentActivity mFragmentActivity;
    /**
     * Activity-scoped, so this is the same VmShare instance that other
     * ViewModelProvider(activity).get(VmShare.class) calls return.
     */
    VmShare vm;

    public AdapterShare(FragmentActivity activity, List<PwModShareDeviceInfo> data) {
        super(data);
        this.mFragmentActivity = activity;
        vm = new ViewModelProvider(activity).get(VmShare.class);
    }

    @Override
    protected void convert(VhItemSharedAccount account, PwModShareDeviceInfo sharedAccount) {

        // For example, if the prefix were P, a stored name "#P#alice" is shown as "alice".
        // String.replace removes every occurrence of the marker, not only a leading one.
        String accountPrefix = "#" + PwMetaConfig.AppTypePrefix + "#";
        if (sharedAccount.getmShareeName().startsWith(accountPrefix)) {
            String name = sharedAccount.getmShareeName().replace(accountPrefix, "");
            account.vAccount.setText(name);
        } else {
            account.vAccount.setText(sharedAccount.getmShareeName());
        }

        // The listener captures sharedAccount, so the confirm dialog acts on the row's record as
        // it was bound in this convert call.
        account.vDelete.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogConfirmOrCancel.getInstance()
                        .setContentText(mFragmentActivity.getResources().getString(R.string.str_sentence_confirm_delete_shared_account))
                        .setOnConfirmEvent(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                // removeSharee is called on a worker thread and its result
                                // decides whether the list is reloaded from the view model or a
                                // failure toast is shown.
                                final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                                ThreadExeUtil.execGlobal("RemoveSharee", new Runnable() {
                                    @Override
                                    public void run() {
                                        // This runs off the UI thread, so the SDK call does not
                                        // block the screen. The device id was read on the UI
                                        // thread when the user confirmed.
                                        boolean flag = PwSdk.PwModuleDevice.removeSharee(deviceId, sharedAccount.getmShareeID());
                                        if (flag) {
                                            vm.refreshShareAccount();
                                        } else {
                                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                        }
                                    }
                                });
                            }
                        }).show(mFragmentActivity);
            }
        });
    }

    @Override
    protected VhItemSharedAccount onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // mContext is the base adapter's context field. Inflating with attachToRoot false lets the
        // RecyclerView attach the row itself.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.layout_item_shared_account, parent, false);
        VhItemSharedAccount accountShared = new VhItemSharedAccount(itemView);
        return accountShared;
    }
}

/*
 * Opens the group-editing screen run by PresenterGroupDevices. The static newIntent overloads are
 * how its Intent gets built, and each overload builds on the shorter one.
 */
package com.pw.app.ipcpro.component.device.group;

import android.content.Context;
import android.content.Intent;

import com.pw.app.ipcpro.presenter.device.group.PresenterGroupDevices;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityGroupDevices extends ActivityWithPresenter {

    PresenterGroupDevices presenter;

    public static Intent newIntent(Context context, String groupName) {
        // Without a device or a source, the presenter gets selectDeviceId 0 and no source extra.
        return newIntent(context, groupName, 0);
    }

    /**
     * selectDeviceId is preselected when it is in no group; 0 preselects nothing.
     */
    public static Intent newIntent(Context context, String groupName, int selectDeviceId) {
        Intent intent = new Intent(context, ActivityGroupDevices.class);
        intent.putExtra(PresenterGroupDevices.INTENT_KEY_GROUP_NAME, groupName);
        intent.putExtra(PresenterGroupDevices.INTENT_KEY_SELECT_DEVICE_ID, selectDeviceId);
        return intent;
    }

    /**
     * source PresenterGroupDevices.SOURCE_PLAY ("play") hides the disband button.
     */
    public static Intent newIntent(Context context, String groupName, int selectDeviceId, String source) {
        Intent intent = newIntent(context, groupName, selectDeviceId);
        // The source is added on top of the two extras above; a null source still puts the key,
        // with a null value.
        intent.putExtra(PresenterGroupDevices.INTENT_KEY_SOURCE, source);
        return intent;
    }
}

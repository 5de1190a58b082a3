/*
 * Turns device ids into [deviceId, lens] pairs for a group view. Ids whose device isn't in the
 * repository are skipped.
 */
package com.pw.sdk.android.ext.biz;

import base.common.log.AppLog;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.core.model.PwDevice;

import java.util.ArrayList;
import java.util.List;

public class BizGroupUtil {
    private static final String TAG = "BizGroupUtil";

    /**
     * 将设备ID列表转换为视图组数据需要的格式
     */
    public static ArrayList<int[]> convertToGroupChannelList(List<Integer> deviceIdList) {
        ArrayList<int[]> channelList = new ArrayList<>();
        if (deviceIdList == null) {
            return channelList;
        }
        // For example, ids [7, 9] where only 7 has a second lens give [[7,1],[7,0],[9,0]]. The
        // second lens comes before the main lens for each device, and a null list gives an empty
        // list.
        for (Integer deviceId : deviceIdList) {
            int[] channel = new int[2];
            PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
            if (device == null) {
                AppLog.warnFormat("%s:setViewData: Device (%d) is null.", TAG, deviceId);
                continue;
            }
            if (device.hasSecondLens()) {
                channel[0] = deviceId;
                channel[1] = 1;
                channelList.add(channel);
            }
            // A new array is needed because the first one is already held by the list.
            channel = new int[2];
            channel[0] = deviceId;
            channel[1] = 0;
            channelList.add(channel);
        }
        return channelList;
    }
}

/*
 * Adapts a core PwDeviceGroup to the same list entity as ModelDevice. convert copies the id, name
 * and device ids, while the item type is stored separately and stays 0 until setType is called.
 */
package com.pw.sdk.android.ext.model.base.item;

import com.pw.sdk.core.model.PwDeviceGroup;

import java.util.List;

public class ModelDeviceGroup extends PwDeviceGroup implements PlayMultiItemEntity {
    private boolean mPlaying;
    private int type;

    public static ModelDeviceGroup convert(PwDeviceGroup deviceGroup) {
        if (deviceGroup == null) {
            // A null group converts to null instead of throwing.
            return null;
        }
        ModelDeviceGroup modelDeviceGroup = new ModelDeviceGroup();
        modelDeviceGroup.setId(deviceGroup.getId());
        modelDeviceGroup.setName(deviceGroup.getName());
        modelDeviceGroup.setDeviceIds(deviceGroup.getDeviceIds());
        return modelDeviceGroup;
    }

    public int getItemType() {
        return this.type;
    }

    public long getTagLongId() {
        int itemType = getItemType();
        // Uses the same scheme as the device key: type 1 with group id 4 gives 10000000004.
        return ((long) itemType) * 10000000000L + ((long) getId());
    }

    public boolean isPlaying() {
        return this.mPlaying;
    }

    public void setPlaying(boolean playing) {
        this.mPlaying = playing;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Shows the identity hash in hex with the id and device list, and leaves out the name.
     */
    public String toString() {
        List deviceIds = getDeviceIds();
        return "ModelDeviceGroup@" + Integer.toHexString(hashCode()) + "{id=" + getId() + ", devices =" + deviceIds + '}';
    }
}

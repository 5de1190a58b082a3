/*
 * Wraps one alarm record as an expandable list entry that always reports item type 1 and level 1,
 * so a multi-type adapter can choose its row layout and nesting depth.
 */
package com.pw.sdk.android.ext.uicompenent.recycleviewitem;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.pw.sdk.core.model.PwModAlarmItem;

public class ItemAlarmContent extends AbstractExpandableItem implements MultiItemEntity {
    PwModAlarmItem data;

    public ItemAlarmContent(PwModAlarmItem data) {
        this.data = data;
    }

    public PwModAlarmItem getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}

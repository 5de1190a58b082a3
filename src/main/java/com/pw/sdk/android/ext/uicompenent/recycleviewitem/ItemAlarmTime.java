/*
 * An expandable header that holds a half-open index range and its child alarm items, as the
 * adapter needs. The range is fixed when built and only read after that.
 */
package com.pw.sdk.android.ext.uicompenent.recycleviewitem;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of an expandable alarm list: a time range of alarm indexes, [startIndex, endIndex),
 * whose sub items are the alarms in it. Type and level are both fixed at 0.
 */
public class ItemAlarmTime extends AbstractExpandableItem<ItemAlarmContent> implements MultiItemEntity {
    int startIndex;
    int endIndex;

    /**
     * For example, (0, 10) covers indexes 0 to 9 under the half-open range.
     */
    public ItemAlarmTime(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public int getItemType() {
        // A fixed 0 puts every header under one view type in the multi-type adapter.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}

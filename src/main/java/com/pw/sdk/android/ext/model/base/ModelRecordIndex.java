/*
 * Collects record indexes in the order they are added, with a byte flag for each. The type and the
 * cleared flag are set at construction.
 */
package com.pw.sdk.android.ext.model.base;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ModelRecordIndex {
    SparseArray<Byte> dataIndex = new SparseArray<>();
    List<Integer> indexArray = new ArrayList();
    private boolean mClearedIndexData;
    int type;

    public ModelRecordIndex(int type, boolean clearedIndexData) {
        this.type = type;
        this.mClearedIndexData = clearedIndexData;
    }

    /**
     * The index goes into the list and the SparseArray separately. A repeated index therefore
     * appears twice in getIndex, while its flag is overwritten by the later one.
     */
    public void add(int index, byte flag) {
        this.indexArray.add(Integer.valueOf(index));
        this.dataIndex.put(index, Byte.valueOf(flag));
    }

    public List<Integer> getIndex() {
        return this.indexArray;
    }

    /**
     * An index that was never added gives 0.
     */
    public byte getIndexType(int index) {
        return ((Byte) this.dataIndex.get(index, (byte) 0)).byteValue();
    }

    public int getType() {
        return this.type;
    }

    public boolean isClearedIndexData() {
        return this.mClearedIndexData;
    }

    public void setType(int type) {
        this.type = type;
    }
}

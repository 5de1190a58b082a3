/*
 * Shows up to four camera tiles, either as a 2x2 grid or as one full-size tile, and passes play,
 * stop and tap handling out to them. The four IpcView children are created once and pinned to the
 * four corners, so switching modes only changes their layout sizes. Group data sizes each tile to
 * half the parent minus a margin. Single-device data makes the first tile fill the parent and
 * hides the others. onMeasure caches the parent size and resizes the tiles in group mode when it
 * changes. The data setters and play control share mLock, and taps on every tile go to one
 * OnItemClick listener.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.log.AppLog;
import lib.common.util.display.DensityUtil;

import com.pw.sdk.android.ext.biz.BizGroupUtil;

import java.util.ArrayList;
import java.util.List;

public class IpcGroupView extends FrameLayout {
    private static final String TAG = "IpcGroupView";
    /**
     * Number of tiles and the length of ipcViews, so no more than this many entries from a group
     * list are ever shown.
     */
    public static final int MAX_SIZE = 4;

    private Context mContext;
    /**
     * Filled once in init and never replaced. Indexes 0 to 3 sit at top-start, top-end,
     * bottom-start and bottom-end, matching the gravities set there.
     */
    private IpcView[] ipcViews;
    /**
     * Gap between tiles in pixels, converted from 1 dp once in init.
     */
    private int mItemMargin;

    private int mGroupId;
    /**
     * Last size seen by onMeasure. setViewData sizes tiles from these fields, so before the first
     * measure they are 0.
     */
    private int mMeasuredHeight;
    private int mMeasuredWidth;
    /**
     * True after setData with a list and false after setData with one device. It decides whether
     * onMeasure resizes the tiles and which multiChannel flag each tile receives.
     */
    private boolean mGroupMode;
    /**
     * Serialises access to the tile array for setData, startPlay, stopPlay and
     * isAsyncTasksCompleted.
     */
    private final Object mLock = new Object();
    private OnItemClick mOnItemClick;


    public IpcGroupView(@NonNull Context context) {
        this(context, null);
    }

    public IpcGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpcGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mContext = context;
        mItemMargin = DensityUtil.dpToPx(context, 1);

        ipcViews = new IpcView[IpcGroupView.MAX_SIZE];
        for (int i = 0; i < ipcViews.length; i++) {
            ipcViews[i] = new IpcView(mContext);
        }

        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.TOP
        );
        addView(ipcViews[0], layoutParams);

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP
        );
        addView(ipcViews[1], layoutParams);

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.BOTTOM
        );
        addView(ipcViews[2], layoutParams);

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM
        );
        addView(ipcViews[3], layoutParams);
    }

    /**
     * Each call builds a new GestureDetector and replaces the tile's touch listener, so taps
     * report the deviceId from the latest call. mGroupId is read when the tap happens, so it
     * reflects the current group rather than the group at binding time.
     */
    private void setItemData(IpcView ipcView, int deviceId, int channelNumber, boolean multiChannel) {
        ipcView.setData(deviceId, channelNumber, multiChannel);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnItemClick != null) {
                    return mOnItemClick.onDoubleTap(ipcView, mGroupId, deviceId);
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                AppLog.log("onSingleTapConfirmed() called with: e = [" + e + "]");
                if (mOnItemClick != null) {
                    return mOnItemClick.onSingleTapConfirmed(ipcView, mGroupId, deviceId);
                }
                return false;
            }
        };

        GestureDetector gestureDetector = new GestureDetector(mContext, simpleOnGestureListener);

        // Returning true consumes every touch on the tile, including ones the detector does not
        // treat as a tap, so they are not passed up to this view.
        ipcView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Tiles pinned to opposite corners leave exactly the margin between them. With a 1081 px width
     * and a 3 px margin, each tile is (1081 - 3) / 2 = 539 px, and 1081 - 2 * 539 = 3.
     */
    private void setSplitItemLayoutParams(int measuredWidth, int measuredHeight, IpcView ipcView) {
        ViewGroup.LayoutParams layoutParams = ipcView.getLayoutParams();
        layoutParams.width = (int) ((measuredWidth - mItemMargin) / 2F);
        layoutParams.height = (int) ((measuredHeight - mItemMargin) / 2F);
        ipcView.setLayoutParams(layoutParams);
    }

    /**
     * Each pair from convertToGroupChannelList is read as {deviceId, channelNumber}. Tiles past
     * the end of the list get device 0 and channel 0 but stay visible, and pairs beyond the fourth
     * are not shown. For example, three pairs fill tiles 0 to 2 and leave tile 3 empty.
     */
    private void setViewData(@NonNull List<Integer> deviceIds) {
        ArrayList<int[]> groupList = BizGroupUtil.convertToGroupChannelList(deviceIds);
        int size = groupList.size();

        int index = 0;
        for (IpcView ipcView : ipcViews) {
            setSplitItemLayoutParams(mMeasuredWidth, mMeasuredHeight, ipcView);
            ipcView.setDeviceNameVisibility(View.VISIBLE);
            if (index < size) {
                int[] array = groupList.get(index);
                setItemData(ipcView, array[0], array[1], mGroupMode);
            } else {
                setItemData(ipcView, 0, 0, mGroupMode);
            }
            ipcView.setViewVisibility(View.VISIBLE);
            index++;
        }
    }

    /**
     * Returns true only when every tile, including hidden ones, reports its own async tasks as
     * complete.
     */
    public boolean isAsyncTasksCompleted() {
        synchronized (mLock) {
            for (IpcView ipcView : ipcViews) {
                if (!ipcView.isAsyncTasksCompleted()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.log("onAttachedToWindow() called," + hashCode());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.log("onDetachedFromWindow() called," + hashCode());
    }

    /**
     * super.onMeasure has already measured the children with their old sizes, so after the resize
     * measure runs again to apply the new ones. That nested call finds the cached size unchanged
     * and returns at the early exit, which ends the recursion. In single-device mode only the
     * cache is updated.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        AppLog.log("IpcGroupView::onMeasure() called with: widthMeasureSpec = [" + measuredWidth + "], heightMeasureSpec = [" + measuredHeight + "]");
        if (measuredHeight == mMeasuredHeight && measuredWidth == mMeasuredWidth) {
            return;
        }

        mMeasuredHeight = measuredHeight;
        mMeasuredWidth = measuredWidth;

        if (mGroupMode) {
            for (IpcView ipcView : ipcViews) {
                setSplitItemLayoutParams(measuredWidth, measuredHeight, ipcView);
            }
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A null list leaves the group id, the mode and the tiles unchanged. The mode is set before
     * setViewData so that every tile receives multiChannel true.
     */
    public void setData(int groupId, @Nullable List<Integer> deviceIds) {
        AppLog.log("setData() called with: groupId = [" + groupId + "], deviceIds = [" + deviceIds + "]");
        synchronized (mLock) {
            if (deviceIds == null) {
                return;
            }

            mGroupId = groupId;
            mGroupMode = true;
            setViewData(deviceIds);
        }
    }

    /**
     * Clears the group id and rebinds tiles 1 to 3 to device 0, so their data and tap listeners no
     * longer refer to an earlier group.
     */
    public void setData(int deviceId) {
        synchronized (mLock) {
            mGroupMode = false;
            mGroupId = 0;

            setItemData(ipcViews[0], deviceId, 0, false);
            // MATCH_PARENT replaces the half size set in group mode. onMeasure skips resizing
            // while mGroupMode is false, so the tile keeps filling the parent.
            ViewGroup.LayoutParams layoutParams = ipcViews[0].getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ipcViews[0].setLayoutParams(layoutParams);
            ipcViews[0].setDeviceNameVisibility(View.GONE);
            ipcViews[0].setViewVisibility(View.VISIBLE);

            for (int i = 1; i < ipcViews.length; i++) {
                setItemData(ipcViews[i], 0, 0, mGroupMode);
                ipcViews[i].setViewVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * Starts all four tiles whatever the mode, so hidden tiles are started too. count always ends
     * at MAX_SIZE.
     */
    public void startPlay() {
        AppLog.log("IpcGroupView:startPlay() called, this=" + hashCode() + ", parent=" + getParent());
        synchronized (mLock) {
            int count = 0;
            for (IpcView ipcView : ipcViews) {
                count++;
                ipcView.startPlay();
            }
            AppLog.log("IpcGroupView:startPlay() called, this=" + hashCode() + ", startCount=" + count);
        }
    }

    /**
     * The both flag is passed unchanged to every tile, hidden ones included.
     */
    public void stopPlay(boolean both) {
        AppLog.log("IpcGroupView:stopPlay() called with: stopStream = [" + both + "], this=" + hashCode());
        synchronized (mLock) {
            int count = 0;
            for (IpcView ipcView : ipcViews) {
                count++;
                ipcView.stopPlay(both);
            }
            AppLog.log("IpcGroupView:stopPlay() called, this=" + hashCode() + ", stopCount=" + count);
        }
    }

    /**
     * The boolean returned becomes the gesture listener's result for that tap.
     */
    public interface OnItemClick {
        boolean onDoubleTap(IpcView ipcView, int groupId, int deviceId);
        boolean onSingleTapConfirmed(IpcView ipcView, int groupId, int deviceId);
    }
}

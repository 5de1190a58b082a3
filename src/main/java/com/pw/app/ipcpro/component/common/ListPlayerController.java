/*
 * Plays devices inline inside the device list using two reusable views. mIpcGroupView shows the
 * main stream and mIpcSecondView shows a second channel, and both are moved between rows'
 * FrameLayouts. Playing a device group uses only the main view; playing a single device also binds
 * channel 1 to the second view. isItemPlaying() re-attaches the views when a recycled row is bound
 * to the playing item. stop() and onActivityPaused() halt and detach both views. Play-state
 * changes of mPlayEntity go to the ItemPlayStateListener, and per-channel stream states from the
 * SDK are passed on to the second view.
 */
package com.pw.app.ipcpro.component.common;

import android.content.ComponentName;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import base.common.log.AppLog;
import base.frame.activity.result.ActivityResultHost;

import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.sdk.android.ext.model.base.item.ModelDevice;
import com.pw.sdk.android.ext.model.base.item.ModelDeviceGroup;
import com.pw.sdk.android.ext.model.base.item.PlayMultiItemEntity;
import com.pw.sdk.android.ext.widget.IpcGroupView;
import com.pw.sdk.android.ext.widget.IpcSecondView;

/**
 * 描述：设备列表内部播放流输出
 */
public class ListPlayerController implements ListPlayerControllerInterface {
    private static final String TAG = "ListPlayerController";

    private FragmentActivity mActivity;

    private ItemPlayStateListener mItemChangedListener;

    /**
     * Created on the first play() and reused after that. While it is null, stop() does nothing and
     * isPlaying() returns false.
     */
    private IpcGroupView mIpcGroupView;
    private IpcSecondView mIpcSecondView;
    private IpcGroupView.OnItemClick mOnItemClick;
    private PlayMultiItemEntity mPlayEntity;

    public ListPlayerController(FragmentActivity activity, ItemPlayStateListener listener){
        mActivity = activity;
        mItemChangedListener = listener;
        // Only the constructor assigns the second view, so play(ModelDevice) can use it without a
        // null check.
        mIpcSecondView = new IpcSecondView(mActivity);
    }

    private IpcGroupView createIpcGroupView(){
        IpcGroupView groupView = new IpcGroupView(mActivity);
        groupView.setOnItemClick(mOnItemClick);
        return groupView;
    }

    /**
     * 判断播放器的异步任务是否已全部完成
     * @return true 已完成或播放器不存在
     */
    public synchronized boolean isAsyncTaskCompleted(){
        // Returns true when no player has been created yet, because nothing can still be pending.
        if(mIpcGroupView != null){
            return mIpcGroupView.isAsyncTasksCompleted();
        }
        return true;
    }

    /**
     * 判断是否正在播放指定item
     * @param item 指定item
     * @param firstParent  播放器要显示加载等VIew item的父布局
     * @param secondParent 第二路要显示加载等VIew item的父布局
     * @return 正在播放 为true
     */
    public boolean isItemPlaying(PlayMultiItemEntity item, FrameLayout firstParent, FrameLayout secondParent){
        boolean flag = false;
        if(item != null && isPlaying()){
            if(mPlayEntity != null){
                if(item.getTagLongId() == mPlayEntity.getTagLongId()){
                    item.setPlaying(mPlayEntity.isPlaying());
                    flag = item.isPlaying();
                }
                AppLog.info(TAG + ":isItemPlaying: " + flag);
                // The early return keeps the shared views out of rows that show another item.
                if(!flag){
                    return flag;
                }
                // Moves the main view into this row. It is removed from its previous parent first,
                // because a view can have only one parent.
                if(firstParent != null && mIpcGroupView != null && firstParent.indexOfChild(mIpcGroupView) < 0) {
                    ViewParent parent = mIpcGroupView.getParent();
                    if(parent instanceof ViewGroup){
                        ((ViewGroup) parent).removeView(mIpcGroupView);
                    }
                    firstParent.addView(mIpcGroupView);
                    AppLog.info(TAG + ":isItemPlaying: add GroupView.");
                }
                // Same move for the second-channel view, into its own container.
                if(secondParent != null && mIpcSecondView != null && secondParent.indexOfChild(mIpcSecondView) < 0) {
                    ViewParent parent = mIpcSecondView.getParent();
                    if(parent instanceof ViewGroup){
                        ((ViewGroup) parent).removeView(mIpcSecondView);
                    }
                    secondParent.addView(mIpcSecondView);
                    AppLog.info(TAG + ":isItemPlaying: add SecondView");
                }
            }
        }
        return flag;
    }

    /**
     * 判断播放器存在且播放项目正在播放
     * @return true 正在播放
     */
    public boolean isPlaying(){
        return (mIpcGroupView != null) && (mPlayEntity != null && mPlayEntity.isPlaying());
    }

    @Override
    public void onActivityPaused() {
        //如果是跳转到播放页面就不销毁对象
        if(mIpcGroupView != null){
            // This stays true unless the last activity started from the host is ActivityPlay. In
            // that case stopPlay(false) tells the view that playback continues in the full player.
            boolean isAppBackground = true;
            if(mActivity instanceof ActivityResultHost){
                ActivityResultHost activityResultHost = (ActivityResultHost) mActivity;
                ComponentName componentName = activityResultHost.getStartedComponentName();
                if(componentName != null){
                    String playPageClassName = ActivityPlay.class.getName();
                    if(TextUtils.equals(componentName.getClassName(), playPageClassName)){
                        isAppBackground = false;
                    }
                }
            }
            stop(isAppBackground);
        }
    }

    protected void onPlayStateChanged(boolean isPlaying){
        if(mPlayEntity != null){
            mPlayEntity.setPlaying(isPlaying);
            if(mItemChangedListener != null){
                mItemChangedListener.onItemPlayStateChanged(mPlayEntity);
            }
        }
    }

    @Override
    public void onPlayStopBySdk(final int error) {
        AppLog.debug(TAG + ":onWanVideoOutTime() called.");
        // Stopping changes the view tree, so it is posted to the UI thread, and it is skipped
        // while the activity is finishing.
        if(!mActivity.isFinishing()){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mIpcGroupView != null){
                        stop();
                    }

                }
            });
        }
    }

    @Override
    public void onStateChanged(int vChId, int state, int info) {
        AppLog.debugFormat("%s:onStateChanged(%d, %d, %d)", TAG, vChId, state, info);
        // Channel states go only to the second view. The main view gets nothing from this
        // callback.
        if(mIpcSecondView != null){
            mIpcSecondView.onPlayStateChanged(vChId, state, info);
        }
    }

    public void play(FrameLayout parent, ModelDeviceGroup data){
        AppLog.debug(TAG + ":play() called with: data = [" + "ModelDeviceGroup] start.");
        if(parent != null && data != null) {
            mPlayEntity = data;
            onPlayStateChanged(true);

            // When reused, the main view is stopped before it receives new data. The second view
            // is stopped and detached too, because a group has no second channel and it would
            // otherwise keep showing the previous device.
            if(mIpcGroupView == null){
                mIpcGroupView = createIpcGroupView();
            }else{
                mIpcGroupView.stopPlay(true);
                mIpcSecondView.stopPlay();
                ViewParent secondParentTemp = mIpcSecondView.getParent();
                if(secondParentTemp instanceof ViewGroup){
                    ((ViewGroup) secondParentTemp).removeView(mIpcSecondView);
                }
            }
            ViewParent tempParent = mIpcGroupView.getParent();
            if(tempParent instanceof ViewGroup){
                ((ViewGroup) tempParent).removeView(mIpcGroupView);
            }
            parent.addView(mIpcGroupView);

            // The group is identified by its id together with the ids of its member devices.
            mIpcGroupView.setData(data.getId(), data.getDeviceIds());
            mIpcGroupView.startPlay();
            AppLog.debug(TAG + ":play() called with: data = [" + "ModelDeviceGroup] end.");
        }
    }

    public void play(FrameLayout firstParent, FrameLayout secondParent, ModelDevice data){
        AppLog.debug(TAG + ":play() called with: data = [" + "ModelDevice] start.");
        if(firstParent != null && data != null) {
            mPlayEntity = data;
            onPlayStateChanged(true);

            if(mIpcGroupView == null){
                mIpcGroupView = createIpcGroupView();
            }else{
                // Only the main view is stopped here. The second view is rebound and restarted
                // below for the new device.
                mIpcGroupView.stopPlay(true);
            }
            ViewParent tempParent = mIpcGroupView.getParent();
            if(tempParent instanceof ViewGroup){
                ((ViewGroup) tempParent).removeView(mIpcGroupView);
            }
            firstParent.addView(mIpcGroupView);

            mIpcGroupView.setData(data.getDeviceId());
            mIpcGroupView.startPlay();

            //第二路
            mIpcSecondView.bindDevice(data.getDeviceId(), 1);
            // The second view is started before it is attached. It is then moved out of its old
            // parent into secondParent.
            mIpcSecondView.startPlay();
            ViewParent secondParentTemp = mIpcSecondView.getParent();
            if(secondParentTemp instanceof ViewGroup){
                ((ViewGroup) secondParentTemp).removeView(mIpcSecondView);
            }
            secondParent.addView(mIpcSecondView);
            //默认显示为“加载中”
            mIpcSecondView.showLoadingView();
            AppLog.debug(TAG + ":play() called with: data = [" + "ModelDevice] end.");
        }
    }

    /**
     * The listener is stored for a main view created later and is also applied to both existing
     * views.
     */
    public void setOnItemClick(IpcGroupView.OnItemClick onItemClick){
        mOnItemClick = onItemClick;
        if(mIpcGroupView != null){
            mIpcGroupView.setOnItemClick(onItemClick);
        }
        if(mIpcSecondView != null){
            mIpcSecondView.setOnItemClick(onItemClick);
        }
    }

    public void stop(){
        stop(true);
    }

    /**
     * Order of steps: stop the main stream, stop and detach the second view, detach the main view,
     * then report the item as stopped. Nothing happens if play() was never called.
     */
    private void stop(boolean isAppBackground){
        AppLog.debug(TAG + ":stop() called start.");
        if(mIpcGroupView == null){
            return;
        }
        mIpcGroupView.stopPlay(isAppBackground);
        if(mIpcSecondView != null){
            mIpcSecondView.stopPlay();
            ViewParent secondParent = mIpcSecondView.getParent();
            if(secondParent instanceof ViewGroup){
                ((ViewGroup) secondParent).removeView(mIpcSecondView);
            }
        }
        ViewParent parent = mIpcGroupView.getParent();
        if(parent instanceof ViewGroup){
            ((ViewGroup) parent).removeView(mIpcGroupView);
        }
        onPlayStateChanged(false);
        AppLog.debug(TAG + ":stop() called end.");
    }
}

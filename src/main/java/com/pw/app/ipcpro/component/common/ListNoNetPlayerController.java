/*
 * Plays a no-network device inside the device list. One reusable IpcNoNetGroupView is moved into
 * whichever row's FrameLayout is playing. play() attaches and starts it, isItemPlaying()
 * re-attaches it when a recycled row is bound again to the playing item, and stop() halts and
 * detaches it. mPlayEntity and the view are shared by these calls. Every start or stop is reported
 * to the ItemPlayStateListener so the list can refresh that row.
 */
package com.pw.app.ipcpro.component.common;

import android.content.ComponentName;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import base.frame.activity.result.ActivityResultHost;

import com.pw.app.ipcpro.component.device.play.ActivityNoNetPlay;
import com.pw.sdk.android.ext.model.base.item.ModelNoNetDevice;
import com.pw.sdk.android.ext.model.base.item.PlayMultiItemEntity;
import com.pw.sdk.android.ext.widget.IpcNoNetGroupView;

import java.util.Locale;

/**
 * <p>描述：设备列表内部播放流输出</p>
 */
public class ListNoNetPlayerController implements ListPlayerControllerInterface {
    private static final String TAG = "ListNoNetPlayerCtrl";

    private FragmentActivity mActivity;

    private ItemPlayStateListener mItemChangedListener;

    private IpcNoNetGroupView mIpcNoNetGroupView;
    private IpcNoNetGroupView.OnItemClick mOnItemClick;
    private PlayMultiItemEntity mPlayEntity;
    /**
     * Key of the current device in the form "type_id", set by play() and reset to null by stop().
     */
    private String mPlayingTag = null;

    public ListNoNetPlayerController(FragmentActivity activity, ItemPlayStateListener listener){
        mActivity = activity;
        mItemChangedListener = listener;
    }

    /**
     * The view is created lazily on the first play and then reused. The click listener stored
     * earlier is applied here, so a setOnItemClick() made before the first play still takes
     * effect.
     */
    private IpcNoNetGroupView createIpcNoNetGroupView(){
        IpcNoNetGroupView groupView = new IpcNoNetGroupView(mActivity);
        groupView.setOnItemClick(mOnItemClick);
        return groupView;
    }

    /**
     * For example, type 2 and id 15 give "2_15". A fixed locale keeps the digits formatted the
     * same on every device.
     */
    private String generateTag(int type, int id){
        return String.format(Locale.CHINA, "%d_%d", type, id);
    }

    /**
     * 判断是否正在播放指定item
     * @param item 指定item
     * @param parentLayout 要显示加载等VIew item的父布局
     * @return 正在播放 为true item要为PlayMultiItemEntity
     */
    public boolean isItemPlaying(PlayMultiItemEntity item, FrameLayout parentLayout){
        Log.d(TAG, "isItemPlaying: enter ");
        boolean flag = false;
        // isPlaying() also requires the view to exist, so this returns false before the first
        // play() and after any stop.
        if(item != null && isPlaying()){
            if(mPlayEntity != null){
                // Items match by tag id. The entity's playing flag is copied into the bound item
                // so the recycled row shows the live state.
                if(item.getTagLongId() == mPlayEntity.getTagLongId()){
                    item.setPlaying(mPlayEntity.isPlaying());
                    flag = item.isPlaying();
                    Log.d(TAG, "isItemPlaying: result : " + flag);
                }
                Log.d(TAG, "isItemPlaying: " + flag);
                // A view can have only one parent, so it is removed from its old row before being
                // added here. The indexOfChild check avoids re-adding it when this row already
                // holds it.
                if(flag && parentLayout != null && mIpcNoNetGroupView != null && parentLayout.indexOfChild(mIpcNoNetGroupView) < 0) {
                    if(mIpcNoNetGroupView.getParent() instanceof ViewGroup){
                        ((ViewGroup) mIpcNoNetGroupView.getParent()).removeView(mIpcNoNetGroupView);
                    }
                    parentLayout.addView(mIpcNoNetGroupView);
                    Log.d(TAG, "isItemPlaying: add View");
                }
            }
        }
        return flag;
    }

    public boolean isPlaying(){
        return (mIpcNoNetGroupView != null) && (mPlayEntity != null && mPlayEntity.isPlaying());
    }

    @Override
    public void onActivityPaused() {
        //如果是跳转到播放页面就不销毁对象
        if(mIpcNoNetGroupView != null){
            // This stays true unless the last activity started from the host is ActivityNoNetPlay.
            // In that case the view is told that playback moves to the full player rather than to
            // the background.
            boolean isAppBackground = true;
            if(mActivity instanceof ActivityResultHost){
                ActivityResultHost activityResultHost = (ActivityResultHost) mActivity;
                ComponentName componentName = activityResultHost.getStartedComponentName();
                if(componentName != null){
                    String playPageClassName = ActivityNoNetPlay.class.getName();
                    if(TextUtils.equals(componentName.getClassName(), playPageClassName)){
                        isAppBackground = false;
                    }
                }
            }
            stop(isAppBackground);
        }
    }

    /**
     * Updates the entity's flag first and then notifies the listener with that same entity.
     * Nothing happens when no item has been played.
     */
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
        Log.d(TAG, ":onWanVideoOutTime() called.");
        // The SDK callback may arrive off the UI thread, and stop() changes the view tree, so the
        // work is posted to the UI thread. It is skipped once the activity is finishing.
        if(!mActivity.isFinishing()){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mIpcNoNetGroupView != null){
                        stop();
                    }

                }
            });
        }
    }

    @Override
    public void onStateChanged(int vChId, int state, int info) {

    }

    public void play(FrameLayout parentLayout, ModelNoNetDevice data){
        Log.d(TAG, ":play() called with: data = [" + "ModelDevice] start.");
        if(parentLayout != null && data != null) {
            // The entity is stored before onPlayStateChanged(true) so that the listener receives
            // the newly played item.
            mPlayEntity = data;
            onPlayStateChanged(true);
            if(mIpcNoNetGroupView == null){
                mIpcNoNetGroupView = createIpcNoNetGroupView();
            }
            // Detaches the view from the row it last played in, so that addView below does not
            // fail on a view that already has a parent.
            if(mIpcNoNetGroupView.getParent() instanceof ViewGroup){
                ((ViewGroup) mIpcNoNetGroupView.getParent()).removeView(mIpcNoNetGroupView);
            }
            Log.d(TAG, "play: data.getItemType() : " + data.getItemType() +
                    "  data.getDeviceId() : " + data.getDeviceId());
            mPlayingTag = generateTag(data.getItemType(), data.getDeviceId());

            // The view must be attached before setData() and startPlay() are called on it.
            parentLayout.addView(mIpcNoNetGroupView);
            mIpcNoNetGroupView.setData(data);
            mIpcNoNetGroupView.startPlay();
            Log.d(TAG, ":play() called with: data = [" + "ModelDevice] end.");
        }
    }

    public void setOnItemClick(IpcNoNetGroupView.OnItemClick onItemClick){
        mOnItemClick = onItemClick;
        if(mIpcNoNetGroupView != null){
            mIpcNoNetGroupView.setOnItemClick(onItemClick);
        }
    }

    /**
     * A public stop always treats the app as going to the background.
     */
    public void stop(){
        stop(true);
    }

    /**
     * Returns early if play() was never called. Otherwise it stops the stream, clears the tag,
     * detaches the view and reports the item as stopped.
     */
    private void stop(boolean isAppBackground){
        Log.d(TAG, ":stop() called start.");
        if(mIpcNoNetGroupView == null){
            return;
        }
        mIpcNoNetGroupView.stopPlay(isAppBackground);
        mPlayingTag = null;
        if(mIpcNoNetGroupView.getParent() instanceof ViewGroup){
            ((ViewGroup) mIpcNoNetGroupView.getParent()).removeView(mIpcNoNetGroupView);
        }
        onPlayStateChanged(false);
        Log.d(TAG, ":stop() called end.");
    }
}

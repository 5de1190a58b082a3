/*
 * Runs a device image-stitching ("union") screen: it builds a grid of 21 cells and a progress bar,
 * then starts the SDK union on a background thread, which writes one temp image per index and a
 * final destination file. An inner subscriber gets the SDK callbacks: each received index updates
 * the counter LiveData, fills the matching cell once its temp file exists, and re-arms a timeout
 * on a main-looper handler. The timeout stops the union and calls the subscriber's onStop. On
 * success the result is saved to the album and opened full-screen; on failure a one-button dialog
 * sends the user back. startUnion passes mUnionSubscriber, which initDataEvent creates, so it
 * depends on initDataEvent having run first.
 */
package com.pw.app.ipcpro.presenter.device.union;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;
import app.device.ApiLevelUtils;
import app.device.AppFolderUtil;
import lib.core.common.media.MediaSaveUtil;
import lib.common.ui.res.ResourceUtil;
import app.files.FileUtils;
import base.common.ui.navigation.ActivityNavigator;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.pw.app.ipcpro.component.device.union.ActivityDeviceUnionBigPicture;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.ActivityNoNetLogin;
import com.pw.app.ipcpro.viewholder.VhDeviceUnionImages;
import com.pw.app.ipcpro.viewmodel.device.union.VmDeviceUnionImages;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelUnionImage;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceUnion;
import com.pw.sdk.core.model.PwModClientInfo;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// 设备拼图
/// </summary>
public class PresenterDeviceUnionImages extends PresenterAndroidBase {
    /// <summary>
    /// VH
    /// </summary>
    private VhDeviceUnionImages vh;
    /// <summary>
    /// VM
    /// </summary>
    private VmDeviceUnionImages vm;

    private final int imageCount = 21;
    private int minProgress = 0;
    /**
     * Sets the cell count, the progress bar maximum and the index at which onReceive stops
     * re-arming the timeout.
     */
    private int maxProgress = 21;
    private int progress = 0;
    private List<ModelUnionImage> unionImages;
    private AdapterUnionImage adapter;
    private UnionImageSubscriber mUnionSubscriber;

    private Handler mHandler;
    private Runnable mTimeOutRunnable;
    private int mDeviceId;

    /**
     * Allows 10 seconds between received images; onStart allows four times this (40 seconds)
     * before the first one.
     */
    private static final int TIMEOUT_DURATION = 10000;

    /**
     * 空间分隔
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        //item间距
        private int space;
        //列数
        private int column;
        //最后一列的额外偏移量
        private int remainder;

        //构造函数
        SpaceItemDecoration(int column, int space, int remainder) {
            this.space = space;
            this.column = column;
            this.remainder = remainder;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //item的位置，平均偏移量
            int pos = parent.getChildAdapterPosition(view) + 1;
            // Example with 3 columns: adapter position 5 gives pos 6, and 6 % 3 == 0 maps it to
            // column 3; position 0 gives column 1.
            pos = (pos % column == 0 ? column : pos % column);
            // Example: density 3 gives space 6 and perSpace 2, so each column gets 4 px of
            // horizontal offset in total (col 1: left 0 right 4, col 2: left 2 right 2, col 3:
            // left 4 right 0).
            int perSpace = space / column;
            //为每个item设置偏移量
            if (remainder > 0 && pos == column) {
                // Only the last column also takes the screen-width remainder on its left side.
                outRect.left = remainder + (pos - 1) * perSpace;
            } else {
                outRect.left = (pos - 1) * perSpace;
            }

            outRect.right = perSpace * (column - pos);
            // Vertical gaps come only from the bottom offset.
            outRect.bottom = space;
        }
    }

    /**
     * Reads the finished union path from the SDK for the current device. If the path is non-empty
     * it copies the file into the album, then opens the big-picture screen.
     */
    private void getUnionPicture() {
        PwDeviceUnion devUnion = PwSdk.PwModuleDevice.getUnion(DataRepoDeviceSetting.getInstance().getDeviceId());
        String account = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount();
        String path = devUnion.getPath();

        if (!TextUtils.isEmpty(path)) {
            // 保存到本地相册
            String dstRelativePath = String.format("%s/%s/%s/", Environment.DIRECTORY_PICTURES
                    , AppFolderUtil.getAppFolderName(mFragmentActivity)
                    , account);

            MediaSaveUtil.saveToAlbum(mFragmentActivity, path, dstRelativePath);
        }

        Intent intent = new Intent(mFragmentActivity, ActivityDeviceUnionBigPicture.class);
        // The activity is launched with the path even when the path is empty and nothing was
        // saved.
        intent.putExtra("imagePath", devUnion.getPath());
        mFragmentActivity.startActivity(intent);
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        vm.liveDataGetImageCount.observe(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer integer) {
                // Receives 0 from startUnion and each received index from onReceive.
                vh.vProgressText.setText(String.format("%d", integer));
            }
        });

        mUnionSubscriber = new UnionImageSubscriber();
        // Uses the main looper so the timeout runs on the UI thread, whichever thread the SDK
        // callbacks that post or cancel it come from.
        mHandler = new Handler(Looper.getMainLooper());
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                AppLog.log("[Union]union timeout.");
                // Stops the SDK union for the device that startUnion recorded, then calls onStop
                // directly so the retry dialog appears. If the SDK also reports onStop,
                // retryShowing keeps the dialog from showing twice.
                PwSdk.PwModuleDevice.stopUnion(mDeviceId);

                mUnionSubscriber.onStop();
            }
        };
    }

    /**
     * Resets the counter and records mDeviceId for the timeout and for the retry in onAfterInit.
     * Returns the SDK's start result.
     */
    private boolean startUnion() {
        vm.liveDataGetImageCount.postValue(0);

        PwModClientInfo modelClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        String tempPath = BizFileUtil.getUnionTempFullPath(mFragmentActivity, modelClientInfo.getAccount());
        mDeviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice dev;
        // The "_local_" account means no-network mode, so the device comes from the no-net
        // repository instead of the device list.
        if("_local_".equals(modelClientInfo.getAccount())) {
            dev = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        } else {
            dev = DataRepoDevices.getInstance().getDevice(mDeviceId);
        }

        Log.d("nonettest", "startUnion: modClientInfo.getAccount() : " + modelClientInfo.getAccount());

        // Empties the temp directory first so leftover images from an earlier run cannot pass the
        // exists() check in onReceive.
        FileUtils.clearDirectoryPath(tempPath);

        return PwSdk.PwModuleDevice.startUnion(dev, tempPath
                , BizFileUtil.getUnionDstFullPath(mFragmentActivity, modelClientInfo.getAccount(), mDeviceId)
                , mUnionSubscriber);
    }

    private class UnionImageSubscriber implements PwSdkCb.PwUnionSubscriber {
        boolean isSuc = false;
        boolean retryShowing = false;

        @Override
        public void onErr(int err) {
            // Only logs; the failure dialog is reached through onStop or the timeout.
            AppLog.logFormat("union err (%d).", err);
        }

        @Override
        public void onReceive(final int index) {
            // Cancels the pending timeout first, so every callback restarts the waiting window.
            mHandler.removeCallbacks(mTimeOutRunnable);
            // Indices are 1-based; cell index - 1 shows image index.
            if (index < 1)
                return;

            // Example: index 20 re-arms the 10-second timeout; index 21 arms none, so no timeout
            // fires after the final image.
            if(index < maxProgress) {
                mHandler.postDelayed(mTimeOutRunnable, TIMEOUT_DURATION);
            }

            // The text counter advances even when the image file is not present yet.
            vm.liveDataGetImageCount.postValue(index);

            PwModClientInfo modelClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
            String tmpPath = BizFileUtil.getUnionTempFullPath(mFragmentActivity, modelClientInfo.getAccount(), index);

            // 只有临时图片已存在时才刷新对应的格子
            if (com.blankj.utilcode.util.FileUtils.getFileByPath(tmpPath).exists()) {
                // The adapter holds this same list, so changing the path here is what the cell
                // shows after notifyItemChanged. An index above 21 would throw
                // IndexOutOfBoundsException.
                unionImages.get(index - 1).setPath(tmpPath);

                // Views may only be touched on the UI thread, so the cell refresh and the progress
                // bar update are posted there.
                mFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(index - 1);
                        vh.vProgressBar.setProgress(index);
                    }
                });
            }
        }

        @Override
        public void onStart() {
            AppLog.log("start union");
            mHandler.postDelayed(mTimeOutRunnable, TIMEOUT_DURATION * 4);
        }

        @Override
        public void onStop() {
            mHandler.removeCallbacks(mTimeOutRunnable);
            // Once onSuc has set isSuc, a later stop shows nothing.
            if(!isSuc) {
                if(retryShowing) {
                    AppLog.log("[Union]union onStop retry showing.");
                    return;
                }

                // Set before posting, so a second onStop (from the SDK and from the timeout)
                // returns early. It is never reset, so the dialog appears at most once per
                // presenter.
                retryShowing = true;

                mFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogSingleButton.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_union_fail_retry))
                                .setOnSingleEvent(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same routing as the back button: no-network users go to
                                        // the offline login screen, and everyone else goes to the
                                        // main screen.
                                        PwModClientInfo mci = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                                        String account = mci.getAccount();

                                        if("_local_".equals(account)) {
                                            ActivityNavigator.navigateTo(mFragmentActivity, ActivityNoNetLogin.class);
                                        } else {
                                            ActivityNavigator.navigateTo(mFragmentActivity, ActivityMain.class);
                                        }
                                    }
                                }).show(mFragmentActivity);
                    }
                });
            }
        }

        @Override
        public void onSuc() {
            AppLog.log("union success");
            // Cancels the timeout so it cannot call onStop after success, and sets isSuc so any
            // later onStop is ignored.
            mHandler.removeCallbacks(mTimeOutRunnable);
            isSuc = true;
            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On Android 10 and above the result is saved and shown directly. Below that,
                    // the storage permission group is requested first.
                    if (ApiLevelUtils.isAndroid10OrAbove()) {
                        getUnionPicture();
                    } else {
                        PermissionUtils.FullCallback callback = new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                getUnionPicture();
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                // 权限被拒绝
                                mFragmentActivity.finish();
                            }
                        };

                        PermissionUtils permissionUtils = PermissionUtils.permission("android.permission-group.STORAGE");
                        permissionUtils.callback(callback);
                        permissionUtils.request();
                    }
                }
            });
        }
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View sender) {
                // Back sends users to the same screen as the failure dialog does.
                PwModClientInfo mci = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                String account = mci.getAccount();

                if("_local_".equals(account)) {
                    ActivityNavigator.navigateTo(mFragmentActivity, ActivityNoNetLogin.class);
                } else {
                    ActivityNavigator.navigateTo(mFragmentActivity, ActivityMain.class);
                }


            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Runs on a global worker thread because startUnion clears files and calls into the SDK.
        // If the first start fails, it stops recording on the device, waits one second and tries
        // once more; the second result is ignored.
        ThreadExeUtil.execGlobal("StartUnion", new Runnable() {
            @Override
            public void run() {
                // 启动拼图

                if (!startUnion()) {
                    AppLog.log("StartUnion: false. stop and restart.");
                    PwSdk.PwModuleMedia.stopRecord(mDeviceId);
                    ThreadExeUtil.sleep(1000);
                    startUnion();
                }
            }
        });

        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onDestroy() {
                super.onDestroy();

                if (mHandler != null) {
                    // Removing every pending callback keeps the timeout from firing after the
                    // screen is gone.
                    mHandler.removeCallbacksAndMessages(null);
                }

                // Uses the device id from the settings repository, not mDeviceId.
                PwSdk.PwModuleDevice.stopUnion(DataRepoDeviceSetting.getInstance().getDeviceId());
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // The maximum matches the 21 cells, so setProgress(index) fills the bar when the last
        // image arrives.
        vh.vProgressBar.setMax(maxProgress);

        int i = 0;
        unionImages = new ArrayList<>();
        // Builds 21 models with indices 0 to 20; cell i later shows image i + 1.
        for (i = 0; i < maxProgress; i++) {
            ModelUnionImage modelUnionImage = new ModelUnionImage();
            modelUnionImage.setIndex(i);
            unionImages.add(modelUnionImage);
        }

        // 关闭item变更动画
        ((SimpleItemAnimator) vh.vRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置item间距
        int span = 3;
        // Converts 2 dp to pixels, e.g. density 3 gives 6 px.
        int space = (int) (ScreenUtils.getScreenDensity() * 2);
        // The leftover of ScreenUtils.getScreenWidth() after dividing by span is passed in as extra left offset for the
        // last column.
        int remainder = ScreenUtils.getScreenWidth() % span;
        vh.vRecyclerView.addItemDecoration(new SpaceItemDecoration(span, space, remainder));

        // Three columns give 7 rows for the 21 cells.
        vh.vRecyclerView.setLayoutManager(new GridLayoutManager(mFragmentActivity, span));
        adapter = new AdapterUnionImage(mFragmentActivity, unionImages);
        adapter.bindToRecyclerView(vh.vRecyclerView);
    }
}

/*
 * Runs the two-lens matching setup for one device and reports its progress. initialize starts a
 * dedicated handler thread that asks the device to reset its PTZ and then polls until the reset
 * reports complete. Once it is complete, it starts stream 0 through the shared multi-stream
 * repository. A media subscriber turns each first-frame event into a capture on the same thread,
 * saving channel 0 as lens A and any other channel as lens B. Setup completes when both paths
 * exist. A 30-second timer drives a 0–100 progress value in parallel. requestCustomLensLocation
 * maps a point in a view onto the recorded stream-1 frame size. onCleared unregisters the
 * subscriber and tears everything down.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.lens;

import android.app.Application;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.livedata.ThreadSafeLiveData;

import base.common.log.AppLog;
import lib.log.core.writer.LogWriter;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.core.jni.ClientQueryPtzResetResult;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.param.response.ResponseObject;

import java.lang.ref.WeakReference;

public class VmLensMatching extends AndroidViewModel {
    private static final String TAG = "VmLensMatching";
    /**
     * Length of the progress timer in milliseconds. Progress reaches 100 after 30000 ms unless
     * both captures finish first.
     */
    private static final long DURATION = 30000L;

    private int mDeviceId;
    private HandlerThread mHandlerThread;
    private PtzInitHandler mWorkHandler;
    private CountDownTimer mCameraInitTimer;

    private final ThreadSafeLiveData<Integer> liveDataInitPercent = new ThreadSafeLiveData<>();

    private PwSdkCb.EmptyMediaSubscriber mMediaSubscriber;
    private boolean mTargetChanged = false;
    /**
     * Frame size of stream 1, recorded by onFrameSizeChanged. Both stay 0 until the first report,
     * and requestCustomLensLocation refuses to run while either is 0.
     */
    private int mVideoBWidth = 0,mVideoBHeight = 0;
    private boolean mInitComplete = false;
    /**
     * Both paths stay null until a capture for that channel succeeds. checkCapture treats two
     * non-empty paths as completion.
     */
    private String mLensAFilePath ;
    private String mLensBFilePath ;

    public VmLensMatching(Application application) {
        super(application);
    }


    /**
     * Runs on the handler thread in response to a CAPTURE message. It builds the file path from
     * the signed-in account plus the device's id, MAC, name and channel, then captures up to two
     * times. It returns silently if there is no client info or the device is unknown.
     */
    private void capture(int deviceId, int channelId){
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if(clientInfo == null){
            LogWriter.write("VmLensMatching:capture() clientInfo is null.");
            return;
        }
        String account = clientInfo.getAccount();

        PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);

        if(device == null){
            LogWriter.write("VmLensMatching:capture() device is null.");
            return;
        }

        String path = BizFileUtil.getCaptureFullPath(this.getApplication(),account,deviceId, device.getMac(),device.getDeviceName(),
                channelId,true);

        boolean result = PwSdk.PwModuleMedia.capture(deviceId,channelId,path,false);

        // one retry if the first capture fails
        if(!result){
            result = PwSdk.PwModuleMedia.capture(deviceId,channelId,path,false);
        }

        if(result) {
            LogWriter.write("VmLensMatching:capture " + deviceId + ", " + channelId + " to " + path);
            // Channel 0 fills lens A and every other channel fills lens B, so a second frame on
            // the same channel overwrites that path.
            if(channelId == 0) mLensAFilePath = path;
            else mLensBFilePath = path;
            checkCapture();
        }
    }

    /**
     * Removing queued messages stops the endless INIT/QUERY polling before the thread quits. The
     * timer is cancelled so no further progress is posted.
     */
    private void finishInit(){
        stopPlay();
        if(mWorkHandler != null){
            mWorkHandler.removeCallbacksAndMessages(null);
        }

        if(mHandlerThread != null){
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        if(mCameraInitTimer != null){
            mCameraInitTimer.cancel();
        }
    }

    private void initCameraPosition(){
        liveDataInitPercent.setValue(0);

        // The timer ticks every 50 ms.
        mCameraInitTimer = new CountDownTimer(DURATION, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppLog.verbose("VmLensMatching:onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                // Worked example: with 15000 ms remaining, (30000 − 15000) / 30000 × 100 = 50.
                liveDataInitPercent.postValue((int) ((double) (DURATION - millisUntilFinished) / DURATION * 100));
            }

            @Override
            public void onFinish() {
                AppLog.debug("VmLensMatching:onFinish().");
                liveDataInitPercent.setValue(100);
            }
        };

        mCameraInitTimer.start();
    }

    /**
     * Called on the handler thread after the poll sees the reset complete. Starting playback is
     * what eventually triggers the first-frame captures.
     */
    private void onResetComplete() {
        AppLog.info(TAG + ": onResetComplete.");
        startPlay();
    }

    private ResponseObject queryResetPtzResult(int deviceId) {
        return PwSdk.PwModuleDevice.netQueryResetPtzResult(deviceId);
    }

    private boolean resetPtz(int deviceId) {
        return PwSdk.PwModuleDevice.netResetPtz(deviceId);
    }

    private void startPlay(){
        // Queued on the repository's executor: it reads the saved decode-type preference, sets up
        // the decoder handler, and then starts stream 0.
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                int decodeType = BizSpConfig.getVideoDecodeType(getApplication());
                DataRepoMultiStream.getInstance().setupHandler(mDeviceId,decodeType);
                DataRepoMultiStream.getInstance().startStream(mDeviceId,0);
            }
        });
    }


    private void stopPlay(){
        // Stops the stream before releasing its handler, using the same executor that startPlay
        // queues work on.
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                DataRepoMultiStream.getInstance().stopStream(mDeviceId);
                DataRepoMultiStream.getInstance().releaseHandler(mDeviceId);
            }
        });
    }

    /**
     * The timer is dereferenced here, so this must only run after initialize has created it.
     * onFinish is called directly after cancelling so that progress jumps to 100 as soon as both
     * captures exist.
     */
    public void checkCapture(){
        if(!TextUtils.isEmpty(mLensAFilePath) && !TextUtils.isEmpty(mLensBFilePath)){
            this.mInitComplete = true;
            stopPlay();
            mCameraInitTimer.cancel();
            mCameraInitTimer.onFinish();
        }
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public String getLensAFilePath(){
        return mLensAFilePath;
    }

    public String getLensBFilePath(){
        return mLensBFilePath;
    }

    /**
     * All setup runs even when deviceId is 0; the return value only reports whether the id is
     * non-zero. The thread name includes hashCode so that threads from separate instances can be
     * told apart.
     */
    public boolean initialize(int deviceId) {
        AppLog.info("VmLensMatching:initialize() called with: deviceId = [" + deviceId + "]");

        this.mDeviceId = deviceId;

        mHandlerThread = new HandlerThread("PtzInit_" + hashCode());
        mHandlerThread.start();
        mWorkHandler = new PtzInitHandler(mHandlerThread.getLooper(), this);
        mWorkHandler.sendEmptyMessage(PtzInitHandler.INIT);

        mMediaSubscriber = new PwSdkCb.EmptyMediaSubscriber() {
            @Override
            public void onFirstFramePacket(int iCameraID, int iStreamID) {
                super.onFirstFramePacket(iCameraID, iStreamID);

                // Events for other devices are ignored. The capture is handed to the work handler
                // with the device id in arg1 and the stream id in arg2, so it runs on the handler
                // thread.
                if (iCameraID == mDeviceId) {
                    Message message = Message.obtain();
                    message.what = PtzInitHandler.CAPTURE;
                    message.arg1 = mDeviceId;
                    message.arg2 = iStreamID;
                    mWorkHandler.sendMessage(message);
                }
            }

            @Override
            public void onFrameSizeChanged(int iCameraID, int iWidth, int iHeight, int iStreamID) {
                AppLog.debug("onFrameSizeChanged() called with: deviceId = [" + iCameraID + "], channelId = [" + iStreamID + "], width = [" + iWidth + "], height = [" + iHeight + "]");
                super.onFrameSizeChanged(iCameraID, iWidth, iHeight, iStreamID);

                // Only the stream-1 size is kept, because it is the frame that
                // requestCustomLensLocation scales onto.
                if (iCameraID == mDeviceId && iStreamID == 1) {
                    mVideoBWidth = iWidth;
                    mVideoBHeight = iHeight;
                }
            }
        };

        PwSdk.PwModuleSubscriber.registerMediaSubscriber(mMediaSubscriber);

        initCameraPosition();

        return mDeviceId != 0;
    }

    public boolean isInitComplete(){
        return this.mInitComplete;
    }

    public boolean isTargetChanged(){
        return this.mTargetChanged;
    }

    public void observeCameraInitPercent(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        liveDataInitPercent.observe(lifecycleOwner, observer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // The subscriber is unregistered first, so no new CAPTURE messages are posted while
        // finishInit clears the handler.
        PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mMediaSubscriber);
        finishInit();
    }

    /**
     * Takes a point inside a view rectangle of size w×h. It returns false without contacting the
     * device if the stream-1 size is unknown or the rectangle is empty.
     */
    public boolean requestCustomLensLocation(int x,int y,int w,int h){
        AppLog.debug("requestCustomLensLocation() called with: pX = [" + x + "], pY = [" + y + "], rectX = [" + w + "], rectY = [" + h + "]");

        if(mVideoBHeight <=0 || mVideoBWidth <=0){
            LogWriter.write("requestCustomLensLocation failed. h=" + mVideoBHeight + ",w=" + mVideoBWidth);
            return false;
        }

        if(w <=0 || h <=0){
            LogWriter.write("requestCustomLensLocation failed. rectX=" + w + ",rectY=" + h);
            return false;
        }

        // Clamps the point into the rectangle; for example, with a 960×540 rectangle, (-5, 600)
        // becomes (0, 540).
        x = x < 0 ? 0 : x > w ? w : x;
        y = y < 0 ? 0 : y > h ? h : y;

        // map view coordinates onto the lens B video frame
        x = (int)(mVideoBWidth * ((double)x/w));
        y = (int)(mVideoBHeight * ((double)y/h));

        return PwSdk.PwModuleDevice.ptzCustomLensLocation(this.mDeviceId,x,y);
    }

    public void setTargetChanged(boolean changed){
        this.mTargetChanged = changed;
    }

    /**
     * A message-driven state machine on the worker thread. INIT moves to QUERY, and QUERY moves to
     * INIT_SUCCESS, while the subscriber injects CAPTURE. The WeakReference lets the view model be
     * collected even while messages are still queued; once it is gone, messages are dropped.
     */
    private static class PtzInitHandler extends Handler {
        public static final int INIT = 0;
        public static final int QUERY = 1;
        public static final int INIT_SUCCESS = 2;

        public static final int CAPTURE = 3;

        private WeakReference<VmLensMatching> mCallback;

        public PtzInitHandler(Looper looper, VmLensMatching callback) {
            super(looper);

            mCallback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VmLensMatching client = mCallback.get();
            if (client == null) {
                return;
            }

            switch (msg.what) {
                case INIT:
                    init(client);
                    break;
                case QUERY:
                    query(client);
                    break;
                case INIT_SUCCESS:
                    client.onResetComplete();
                    break;
                case CAPTURE:
                    client.capture(msg.arg1,msg.arg2);
                    break;
            }
        }

        /**
         * A rejected reset re-queues INIT immediately, with no delay, so it retries until the
         * device accepts or finishInit clears the queue.
         */
        private void init(VmLensMatching client) {
            AppLog.info("PtzInitHandler: init.");
            if (client.resetPtz(client.getDeviceId())) {
                sendEmptyMessage(QUERY);
            } else {
                sendEmptyMessage(INIT);
            }
        }

        /**
         * An unsuccessful response, a null result and an incomplete reset each re-queue QUERY
         * immediately. Polling continues until the reset completes or the queue is cleared.
         */
        private void query(VmLensMatching client) {
            AppLog.info("PtzInitHandler: query.");
            ResponseObject ro = client.queryResetPtzResult(client.getDeviceId());
            if (!ro.isSuc()) {
                sendEmptyMessage(QUERY);
                return;
            }

            ClientQueryPtzResetResult res = (ClientQueryPtzResetResult) ro.getResponseObject0();
            if (res == null) {
                sendEmptyMessage(QUERY);
                return;
            }

            if (!res.isComplete()) {
                sendEmptyMessage(QUERY);
                return;
            }

            sendEmptyMessage(INIT_SUCCESS);
        }
    }
}

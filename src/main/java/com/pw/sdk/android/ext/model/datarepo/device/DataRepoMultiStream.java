/*
 * Keeps one DataRepoStream per device id in a shared repository and starts, restarts and stops
 * live playback through PwSdkPlayerManager, tracking each stream's player and stream workflow
 * states. SDK media callbacks arrive through mediaSubscriber. Each one looks up the stream by
 * device id, updates its state, frame count or error and delay records, and passes state changes
 * on to the registered StreamStateListeners. After a start or restart, the stream posts a check on
 * a dedicated HandlerThread; if too few video frames arrived by then, it restarts and posts
 * another check. setup must run before setupHandler so new streams get that handler, and release
 * unregisters the subscribers and ends the thread.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import base.common.log.AppLog;
import lib.log.core.writer.LogWriter;
import app.invite.common.InviteConstants;
import app.date.DateFormatter;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.PwSqlDataManager;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowStream;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.player.PwSdkPlayerManager;
import com.pw.sdk.android.stream.PwStreamHandler;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataRepoMultiStream {
    /**
     * Single shared repository, built lazily by getInstance; volatile so the double-checked
     * locking there sees a fully built object.
     */
    private static volatile DataRepoMultiStream sInstance = null;

    /**
     * Only drops the cached reference; the next getInstance builds a fresh repository with an
     * empty stream map, which needs its own setup call before its streams get a restart handler.
     */
    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoMultiStream.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoMultiStream getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoMultiStream.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoMultiStream();
                }
            }
        }
        return sInstance;
    }

    /**
     * Per-device playback state: the player and stream workflow states, the chosen definition, a
     * video frame counter and the timestamps used by the delayed restart check. Instances are
     * created by setupHandler and post their checks to the repository's restart handler.
     */
    public static class DataRepoStream {
        private static long RESTART_PLAY_MIN_DELAY;
        private static long RESTART_PLAY_DELAY;

        static {
            // A restart check runs this many milliseconds after a start. A check that finds less
            // than 7000 ms since the latest start belongs to an older start and is ignored.
            // Example: a start at 0 and a restart at 3000 leave the first check at 8000 seeing
            // only 5000 ms, so it returns and the check posted for 11000 decides.
            RESTART_PLAY_DELAY = 8000; // 8S
            RESTART_PLAY_MIN_DELAY = RESTART_PLAY_DELAY - 1000;
        }

        private WorkFlowStream workFlowStream = new WorkFlowStream();

        private WorkFlowPlay mWorkFlowPlay = new WorkFlowPlay();
        private PwStreamHandler mStreamHandler;
        private int definition = 0;
        /**
         * Elapsed-realtime of the latest startStream or reStartStream; the delayed checks read it
         * on the handler thread, hence volatile.
         */
        private volatile long mLastStartTime;
        private final int mDeviceId;
        /**
         * Per-channel flag that blocks a second capture while one is still running; only channels
         * 0 and 1 are accepted.
         */
        private final boolean[] mCapturings = new boolean[2];
        /**
         * Set by startStream and noNetStartStream and cleared by stopStream; a second start while
         * it is set does nothing. reStartStream leaves it untouched.
         */
        private volatile boolean mStarted;
        /**
         * Counts video frames since the latest start or restart. The delayed check treats
         * FRAME_COUNT_MIN or fewer as a stalled stream, so 5 frames trigger a restart and 6 do
         * not.
         */
        private long framCount = 0;
        private final long FRAME_COUNT_MIN = 5;

        private boolean mStreamSecurity;
        private Handler mHandler;
        /**
         * Set when onStreamTime records a delay and cleared by onFirstFramePacket, so a delay is
         * recorded at most once per first-frame cycle.
         */
        private volatile boolean mStreamDelayEventRecorded;
        /**
         * Wall-clock time of the latest startStream. It stays 0 until then, which makes
         * onFirstFramePacket skip its no-image check.
         */
        private long startPlayTime = 0l;

        /**
         * Replaced with a zeroed record on each startStream; while it is still null,
         * onErrorStreamType ignores errors for this device.
         */
        private volatile StreamErrorTypeRecord streamErrorTypeRecord;


        /**
         * handler is null when the repository was not set up, and postDelayEvent then skips every
         * restart check for this stream.
         */
        public DataRepoStream(int deviceId, Handler handler) {
            mDeviceId = deviceId;
            mStreamHandler = new PwStreamHandler(deviceId);
            mHandler = handler;
        }

        // The runnable is held by the handler queue until it runs
        private void postDelayEvent(long delay, Runnable runnable) {
            Handler handler = mHandler;
            if (handler != null) {
                // The handler queue keeps the runnable alive until the delay ends, so the event
                // runs even when nothing else refers to it.
                handler.postDelayed(runnable, delay);
            }
        }

        /**
         * Called from onVideoFramePacket for each video frame; start and restart reset the counter
         * to 0.
         */
        public void addVideoFramCount() {
            framCount++;
        }

        /**
         * Runs only while the player workflow state is 1 and for channel 0 or 1. The flag is
         * claimed under the array lock so two calls for one channel can't both start a capture.
         * The capture itself runs on a global thread named after the device and channel.
         */
        public void capture(final int channelId) {
            int currentState = mWorkFlowPlay.getCurrentState();
            if (currentState != 1) return;

            if (channelId < 0 || channelId >= mCapturings.length) return;
            synchronized (mCapturings) {
                if (mCapturings[channelId]) return;
                mCapturings[channelId] = true;
            }
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    AppLog.logMessage("Capture (" + mDeviceId + "," + channelId + ") real live.");
                    // Without a logged-in client there is no user name for the thumbnail path, so
                    // the capture is skipped.
                    final PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                    if (clientInfo == null) return;
                    String userName = clientInfo.getAccount();
                    String filePath = BizFileUtil.getThumbnailFullPath(PwSdk.getAppContext(), userName, mDeviceId, channelId);
                    PwSdk.PwModuleMedia.capture(mDeviceId, channelId, filePath, true);
                    // Posting the device id tells observers of the thumbnail LiveData that this
                    // device's thumbnail file changed.
                    DataRepoDevices.getInstance().liveDataDeviceThumb.postValue(mDeviceId);
                    // Clearing the flag after the capture lets the next capture call for this
                    // channel go ahead.
                    synchronized (mCapturings) {
                        mCapturings[channelId] = false;
                    }
                }
            };
            ThreadExeUtil.execGlobal("Capture_" + mDeviceId + "_" + channelId, run);
        }

        public int getDeviceId() {
            return mDeviceId;
        }

        public long getStartPlayTime() {
            return startPlayTime;
        }

        public StreamErrorTypeRecord getStreamErrorTypeRecord() {
            return streamErrorTypeRecord;
        }

        public boolean isPlaying() {
            return mStarted;
        }

        public boolean isStreamDelayEventRecorded() {
            return mStreamDelayEventRecorded;
        }

        public boolean isStreamSecurity() {
            return mStreamSecurity;
        }

        /**
         * Starts playback by device id and MAC and retries once after 50 ms if the first startPlay
         * returns false. Unlike startStream, it records no start times, resets no frame counter,
         * stores no definition and posts no restart check.
         */
        public void noNetStartStream(int deviceId, String deviceMac) {
            AppLog.logFormat("stream  noNetStartStream deviceId=%d,mac=%s,mStarted=%b", deviceId, deviceMac, mStarted);
            if (mStarted) {
                return;
            }
            mStarted = true;
            int streamState = workFlowStream.getCurrentState();
            AppLog.logFormat("stream  noNetStartStream deviceId=%d,mac=%s", deviceId, deviceMac);
            // State 4 is the value onFirstFramePacket sets; that state is kept, and any other
            // state becomes 1.
            if (streamState != 4) {
                workFlowStream.setCurrentState(1);
            }
            boolean result = PwSdkPlayerManager.getInstance().startPlay(deviceId, deviceMac);
            LogWriter.write(String.format("[stream] PwSdk.PwModuleMedia.startPlay  1 time result=%b", result));
            if (!result) {
                ThreadExeUtil.sleep(50l);
                result = PwSdkPlayerManager.getInstance().startPlay(deviceId, deviceMac);
                LogWriter.write(String.format("[stream] PwSdk.PwModuleMedia.startPlay  2 time result=%b", result));
            }
            mWorkFlowPlay.setCurrentState(1);
        }

        /**
         * Stops and restarts playback with the definition stored by startStream, then posts its
         * own check. While frames stay at or below FRAME_COUNT_MIN and the guards pass, the stream
         * therefore restarts every eight seconds.
         */
        public void reStartStream() {
            int flowPlayState = mWorkFlowPlay.getCurrentState();
            int streamState = workFlowStream.getCurrentState();
            AppLog.logFormat("reStartStream deviceId = %d,cur streamState = %d,flowPlayState=%d, stream after 8 seconds but but has  %d video frames .",
                    mDeviceId, streamState, flowPlayState, framCount);

            // Stream state 11 is set by stopStream, so a stopped stream is not restarted here. A
            // restart also needs player state 1 and a real-play status other than 0 from
            // DataRepoPlay.
            if (streamState == 11) {
                return;
            }

            if (flowPlayState != 1) {
                return;
            }
            if (DataRepoPlay.getInstance().getmWorkFlowPlayTab().getRealPlayStatus() == 0) {
                return;
            }

            AppLog.logFormat("reStartStream begin deviceId=%d: ", mDeviceId);
            // Resetting the counter before startPlay makes the next check count only the frames of
            // this new start.
            framCount = 0;
            workFlowStream.setCurrentState(1);
            PwSdkPlayerManager.getInstance().stopPlay(mDeviceId);
            PwSdkPlayerManager.getInstance().startPlay(mDeviceId, definition, true);
            // The new start time makes any check still queued from an earlier start see less than
            // RESTART_PLAY_MIN_DELAY and return.
            mLastStartTime = SystemClock.elapsedRealtime();
            mWorkFlowPlay.setCurrentState(1);
            AppLog.logFormat("reStartStream end deviceId=%d: ", mDeviceId);

            postDelayEvent(RESTART_PLAY_DELAY, new Runnable() {
                public void run() {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long delay = elapsedRealtime - mLastStartTime;
                    if (delay < RESTART_PLAY_MIN_DELAY) {
                        AppLog.logLine("[DataRepoMultiStream] restart just delay=" + delay + ",return from Restart.");
                        return;
                    }

                    // The guards are checked again when the check runs, because the stream may
                    // have been stopped or the player may have left state 1 during the eight
                    // seconds. This check also needs DataRepoPlay's workflow state to be 1.
                    if (framCount <= FRAME_COUNT_MIN) {

                        int flowPlayState = mWorkFlowPlay.getCurrentState();
                        int streamState = workFlowStream.getCurrentState();
                        AppLog.logFormat("reStartStream deviceId = %d,cur streamState = %d,flowPlayState=%d, stream after 8 seconds but but has  %d video frames .",
                                mDeviceId, streamState, flowPlayState, framCount);
                        if (streamState == 11) {
                            return;
                        }

                        if (flowPlayState != 1) {
                            return;
                        }
                        int workFlowState = DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState();
                        if (workFlowState != 1) {
                            return;
                        }
                        if (DataRepoPlay.getInstance().getmWorkFlowPlayTab().getRealPlayStatus() == 0) {
                            return;
                        }
                        reStartStream();
                    }
                }
            });
        }

        /**
         * Releases the PwStreamHandler created in the constructor; releaseHandler and
         * releaseAllHandler call it.
         */
        public void releaseStreamHandler() {
            mStreamHandler.releaseHandler();
        }

        public void setStreamDelayEventRecorded(boolean streamDelayEventRecorded) {
            mStreamDelayEventRecorded = streamDelayEventRecorded;
        }

        public void setStreamSecurity(boolean streamSecurity) {
            mStreamSecurity = streamSecurity;
        }

        public void setupStreamHandler(int definition) {
            mStreamHandler.setupHandler(definition);
        }

        /**
         * Starts playback once per started period and returns at once if the stream is already
         * started. It records both elapsed and wall-clock start times, resets the frame count and
         * error record, stores the definition for later restarts and posts the first restart
         * check.
         */
        public void startStream(int definition) {
            AppLog.logFormat("startStream begin deviceId=%d: ", mDeviceId);
            if (mStarted) {
                return;
            }
            mStarted = true;
            // As in noNetStartStream, a stream already in state 4 keeps it, and any other state
            // becomes 1.
            if (workFlowStream.getCurrentState() != 4) {
                workFlowStream.setCurrentState(1);
            }
            PwSdkPlayerManager.getInstance().startPlay(mDeviceId, definition, false);
            mLastStartTime = SystemClock.elapsedRealtime();
            startPlayTime = System.currentTimeMillis();
            AppLog.logFormat("setting deviceId=%d,startPlayTime=%d", mDeviceId, startPlayTime);

            framCount = 0;
            mWorkFlowPlay.setCurrentState(1);
            this.definition = definition;
            // A fresh record with both times at 0 makes the next onErrorStreamType open a new
            // ten-second window.
            streamErrorTypeRecord = new StreamErrorTypeRecord();
            streamErrorTypeRecord.setCurrentTime(0);
            streamErrorTypeRecord.setFirstErrorTime(0);
            streamErrorTypeRecord.setDeviceId(mDeviceId);
            AppLog.logFormat("startStream end deviceId=%d: ", mDeviceId);
            // This check is held by the handler queue until it runs, so the anonymous runnable
            // stays alive for the whole delay.
            postDelayEvent(RESTART_PLAY_DELAY, new Runnable() {
                public void run() {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long delay = elapsedRealtime - mLastStartTime;
                    if (delay < RESTART_PLAY_MIN_DELAY) {
                        AppLog.logLine("[DataRepoMultiStream] restart just delay=" + delay + ",return from start.");
                        return;
                    }

                    // This first check has fewer guards than the one posted by reStartStream, but
                    // reStartStream itself still returns when DataRepoPlay reports real-play
                    // status 0.
                    if (framCount <= FRAME_COUNT_MIN) {
                        int flowPlayState = mWorkFlowPlay.getCurrentState();
                        int streamState = workFlowStream.getCurrentState();
                        AppLog.logFormat("startStream deviceId = %d,cur streamState = %d,flowPlayState=%d, stream after 8 seconds but but has  %d video frames .",
                                mDeviceId, streamState, flowPlayState, framCount);
                        if (streamState == 11) {
                            return;
                        }

                        if (flowPlayState != 1) {
                            return;
                        }
                        reStartStream();
                    }
                }
            });
        }

        /**
         * Holds the static lock, so stops run one at a time across all devices. A started stream
         * first gets a thumbnail captured for every lens of its device. Then mStarted is cleared,
         * state 11 is set so pending restart checks return, and playback and recording are
         * stopped.
         */
        public void stopStream() {
            synchronized (lock) {
                AppLog.logLine("stopStream: mWorkFlowPlay.getCurrentState() : " + mWorkFlowPlay.getCurrentState());
                if (mStarted) {
                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(mDeviceId);
                    if (ObjectUtil.isNotNull(pwDevice)) {
                        for (int channelId = 0; channelId < pwDevice.getLensNum(); channelId++) {
                            // The user name is read inside the loop, once per lens.
                            String userName = AppClient.getInstance(PwSdk.getAppContext()).getUserName();
                            String filePath = BizFileUtil.getThumbnailFullPath(PwSdk.getAppContext(), userName, mDeviceId, channelId);
                            AppLog.logLine("stopPlay stopStream filePath " + filePath);
                            PwSdk.PwModuleMedia.capture(mDeviceId, channelId, filePath, true);
                        }
                        DataRepoDevices.getInstance().liveDataDeviceThumb.postValue(mDeviceId);
                    }
                }
                // Cleared even when the stream was never started, so calling stop again is
                // harmless.
                mStarted = false;

                int type = mWorkFlowPlay.getCurrentState();

                workFlowStream.setCurrentState(11);
                AppLog.logFormat("stopPlay stopStream deviceId=%d,playType=%d", mDeviceId, type);
                PwSdkPlayerManager.getInstance().stopPlay(mDeviceId);
                PwSdk.PwModuleMedia.stopRecord(mDeviceId);
            }
        }
    }

    /**
     * Callbacks for stream events. onStateChanged receives channel 0 from start, stop, restart,
     * play-stop and disconnect events, and the frame's channel from onFirstFramePacket.
     */
    public interface StreamStateListener {
        void onPlayStopBySdk(int deviceId);

        void onStateChanged(int deviceId, int channelId, int state);
    }

    /**
     * Tracks a run of stream-type errors for one device: firstErrorTime marks the start of the run
     * and currentTime the latest error. startStream sets both to 0.
     */
    static class StreamErrorTypeRecord {
        private int deviceId;
        private long firstErrorTime;
        private long currentTime;

        public long getCurrentTime() {
            return currentTime;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public long getFirstErrorTime() {
            return firstErrorTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setFirstErrorTime(long firstErrorTime) {
            this.firstErrorTime = firstErrorTime;
        }
    }

    /**
     * Static and shared by every repository instance; DataRepoStream.stopStream synchronizes on
     * it.
     */
    private static byte[] lock = new byte[0];
    /**
     * Maps device id to stream; concurrent so callback lookups can run alongside setupHandler and
     * removals.
     */
    private ConcurrentHashMap<Integer, DataRepoStream> mStreamMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so notifications can iterate while listeners are added or removed;
     * addStreamStateListener keeps duplicates out.
     */
    private List<StreamStateListener> mStreamStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Single-thread executor exposed through getExecutors, so tasks handed to it run one after
     * another in submission order.
     */
    private ExecutorService mExecutors = Executors.newSingleThreadExecutor();

    /**
     * Created by setup and quit by release; its looper runs the delayed restart checks of every
     * stream that got mHandler.
     */
    private HandlerThread mRestartThread = null;
    private Handler mHandler = null;

    /**
     * Returns true without adding a listener that is already registered, so each listener is
     * notified once per event.
     */
    public boolean addStreamStateListener(StreamStateListener l) {
        if (mStreamStateListeners.contains(l)) {
            return true;
        }
        return mStreamStateListeners.add(l);
    }

    /**
     * Returns the definition stored by the stream's last startStream, or 0 when no stream exists
     * for the device.
     */
    public int getDefinition(int deviceId) {
        DataRepoStream stream = mStreamMap.get(deviceId);
        return stream != null ? stream.definition : 0;
    }

    public ExecutorService getExecutors() {
        return mExecutors;
    }

    public DataRepoStream getHandleDataRepoStream(int deviceId) {
        return mStreamMap.get(deviceId);
    }

    public WorkFlowStream getStreamState(int deviceId) {
        DataRepoStream stream = mStreamMap.get(deviceId);
        return stream != null ? stream.workFlowStream : null;
    }

    public boolean isPlaying(int deviceId) {
        DataRepoStream stream = mStreamMap.get(deviceId);
        return stream != null ? stream.isPlaying() : false;
    }

    public boolean isStreamSecurity(int deviceId) {
        DataRepoStream stream = mStreamMap.get(deviceId);
        return stream == null ? false : stream.isStreamSecurity();
    }

    /**
     * Needs setupHandler first; when no stream exists for the device, it only logs.
     */
    public void noNetStartStream(int deviceId, String deviceMac) {
        AppLog.logFormat("stream  noNetStartStream deviceId=%d,mac=%s", deviceId, deviceMac);
        final DataRepoStream stream = mStreamMap.get(deviceId);
        if (stream == null) {
            AppLog.logMessage("noNetStartStream: stream not setup.");
            return;
        }
        stream.noNetStartStream(deviceId, deviceMac);
    }

    /**
     * Unregisters both SDK subscribers, drops all listeners, removes every queued restart check
     * and quits the restart thread. The stream map and each stream's handler are kept;
     * releaseAllHandler clears those.
     */
    public void release() {
        LogWriter.write("[DataRepoMultiStream]release.");
        PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mediaSubscriber);
        PwSdk.PwModuleSubscriber.unregisterStreamOldPwdSubscriber(oldPwdSubscriber);
        if (ObjectUtil.isNotNull(mStreamStateListeners)) {
            mStreamStateListeners.clear();
        }
        if (ObjectUtil.isNotNull(mHandler)) {
            // A null token removes all pending callbacks and messages on this handler, including
            // restart checks that have not run yet.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mRestartThread != null) {
            LogWriter.write("[DataRepoMultiStream]release: Thread=" + mRestartThread);
            mRestartThread.quit();
            mRestartThread = null;
        }
    }

    /**
     * Releases the handler of every stream before clearing the map.
     */
    public void releaseAllHandler() {
        Collection<DataRepoStream> c = mStreamMap.values();
        for (DataRepoStream stream : c) {
            stream.releaseStreamHandler();
        }
        mStreamMap.clear();
    }

    /**
     * The stream is removed before its handler is released, so callbacks that arrive afterwards no
     * longer find it.
     */
    public void releaseHandler(int deviceId) {
        DataRepoStream stream = mStreamMap.remove(deviceId);
        if (stream != null) {
            stream.releaseStreamHandler();
        }
    }

    /**
     * Removes the map entry only when this exact stream object is stored; unlike releaseHandler,
     * it does not release the stream handler.
     */
    public void removeHandler(DataRepoStream handle) {
        if (handle == null) {
            return;
        }
        if (mStreamMap.containsValue(handle)) {
            mStreamMap.remove(handle.mDeviceId);
        }
    }

    public boolean removeStreamStateListener(StreamStateListener l) {
        return mStreamStateListeners.remove(l);
    }

    /**
     * Listeners get channel 0 and the state the stream holds after the restart attempt, which is 1
     * when the restart went ahead.
     */
    public void restartStream(int deviceId) {
        DataRepoStream stream = mStreamMap.get(deviceId);
        if (stream != null) {
            stream.reStartStream();
            notifyStreamStateChanged(deviceId, 0, stream.workFlowStream.getCurrentState());
        }
    }

    /**
     * Registers the SDK subscribers and starts the restart thread only if none exists; repeated
     * calls reuse the thread but build a new Handler. Streams created before this call keep a null
     * handler.
     */
    public void setup() {
        LogWriter.write("[DataRepoMultiStream]setup.");
        PwSdk.PwModuleSubscriber.registerMediaSubscriber(mediaSubscriber);
        PwSdk.PwModuleSubscriber.registerStreamOldPwdSubscriber(oldPwdSubscriber);
        if (mRestartThread == null) {
            mRestartThread = new HandlerThread("StreamRestartThread-" + hashCode());
            LogWriter.write("[DataRepoMultiStream]setup: new Thread=" + mRestartThread);
            mRestartThread.start();
        } else {
            AppLog.logLine("[DataRepoMultiStream]setup: RestartThread is not null.");
        }
        mHandler = new Handler(mRestartThread.getLooper());
    }

    /**
     * Reuses the stream already stored for the device and only sets up its handler again with the
     * new definition; a new stream takes the current restart handler.
     */
    public DataRepoStream setupHandler(int deviceId, int definition) {
        DataRepoStream stream = mStreamMap.get(deviceId);
        if (stream == null) {
            stream = new DataRepoStream(deviceId, mHandler);
            mStreamMap.put(deviceId, stream);
        }
        stream.setupStreamHandler(definition);
        return stream;
    }

    /**
     * After starting, records a play-time row in the local database and notifies listeners with
     * the resulting stream state.
     */
    public void startStream(int deviceId, int definition) {
        final DataRepoStream stream = mStreamMap.get(deviceId);
        if (stream == null) {
            AppLog.logMessage("startStream: stream not setup.");
            return;
        }
        stream.startStream(definition);
        PwSqlDataManager.insertUserPlayTime(PwSdk.getAppContext(), deviceId);
        notifyStreamStateChanged(deviceId, 0, stream.workFlowStream.getCurrentState());
    }

    /**
     * Stops every stored stream and notifies listeners once per stream; the streams stay in the
     * map.
     */
    public void stopAllStream() {
        Collection<DataRepoStream> c = mStreamMap.values();
        for (final DataRepoStream stream : c) {
            stream.stopStream();
            notifyStreamStateChanged(stream.getDeviceId(), 0, stream.workFlowStream.getCurrentState());
        }
    }

    public void stopStream(int deviceId) {
        AppLog.logFormat("[stream] stopPlay stopStream deviceId=%d", deviceId);
        final DataRepoStream stream = mStreamMap.get(deviceId);
        if (stream == null) {
            AppLog.logMessage("stopStream: stream not setup.");
            return;
        }
        stream.stopStream();
        notifyStreamStateChanged(deviceId, 0, stream.workFlowStream.getCurrentState());
    }

    /**
     * Routes SDK media callbacks to the matching DataRepoStream by device id; for a device with no
     * stored stream, a callback only logs or notifies.
     */
    PwSdkCb.PwMediaSubscriber mediaSubscriber = new PwSdkCb.EmptyMediaSubscriber() {

        // Reads the player workflow state from DataRepoPlay; here it appears only in log lines.
        private int getPlayType() {
            return DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState();
        }

        @Override
        public void onErrorStreamType(int deviceId) {
            // Once errors have gone on for more than ten seconds after the first one, every
            // further error tells listeners the SDK stopped play. Example: a first error at 1000
            // ms and a later one at 11500 ms give 10500 > 10000, so listeners get onPlayStopBySdk.
            // The window starts again only with the next startStream.
            long currentTime = System.currentTimeMillis();

            DataRepoStream dataRepoStream = mStreamMap.get(deviceId);
            if (dataRepoStream != null) {
                StreamErrorTypeRecord streamErrorTypeRecord = dataRepoStream.getStreamErrorTypeRecord();
                if (ObjectUtil.isNull(streamErrorTypeRecord)) {
                    return;
                }
                streamErrorTypeRecord.setCurrentTime(currentTime);
                if (streamErrorTypeRecord.getFirstErrorTime() == 0) {
                    streamErrorTypeRecord.setFirstErrorTime(currentTime);
                }
                long lastCurrentTime = streamErrorTypeRecord.getFirstErrorTime();
                if (currentTime - lastCurrentTime > 10 * 1000) {
                    AppLog.logFormat("deviceId=%d错误流类型-----10秒，，curTime=%s,lastCurrentTime=%s需要退出======================", deviceId,
                            DateFormatter.formatFileName(currentTime), DateFormatter.formatFileName(lastCurrentTime));
                    for (StreamStateListener l : mStreamStateListeners) {
                        l.onPlayStopBySdk(deviceId);
                    }
                }
            }

        }

        // Sets stream state 4, marks the channel ready and re-arms delay recording. If the first
        // frame arrives more than NO_IMAGE_TIME_MS after startStream while the player state is 1,
        // a no-image event is recorded. Listeners are notified with state 4 even when no stream is
        // stored.
        @Override
        public void onFirstFramePacket(int deviceId, int channelId) {
            String str = "[Stream]onFirstFramePacket: (" + deviceId + ", " + channelId + ") stream:" + getPlayType();
            AppLog.logLine(str);
            DataRepoStream dataRepoStream = mStreamMap.get(deviceId);
            if (dataRepoStream != null) {
                dataRepoStream.workFlowStream.setCurrentState(4);
                dataRepoStream.workFlowStream.updateChannelStreamReady(channelId);
                dataRepoStream.setStreamDelayEventRecorded(false);
                long startPlayTime = dataRepoStream.getStartPlayTime();
                AppLog.logFormat("[Stream]onFirstFramePacket: deviceId=%d,startPlayTime=%d", deviceId, startPlayTime);
                int currentState = dataRepoStream.mWorkFlowPlay.getCurrentState();
                if (startPlayTime > 0 && currentState == 1) {
                    long curTime = System.currentTimeMillis();
                    AppLog.logFormat("[Stream]onFirstFramePacket: deviceId=%d,curTime=%d,startPlayTime=%d,curTime-startPlayTime=%d,NO_IMAGE_TIME_MS=%d", deviceId, curTime, startPlayTime, curTime - startPlayTime, InviteConstants.NO_IMAGE_TIME_MS);
                    if (curTime - startPlayTime > InviteConstants.NO_IMAGE_TIME_MS) {
                        PwSqlDataManager.insertUserPlayNoImage(PwSdk.getAppContext(), deviceId);
                        AppLog.logFormat("[Stream]onFirstFramePacket: deviceId=%d,curTime=%d,startPlayTime=%d,curTime-startPlayTime=%d,NO_IMAGE_TIME_MS=%d insertUserPlayNoImage", deviceId, curTime, startPlayTime, curTime - startPlayTime, InviteConstants.NO_IMAGE_TIME_MS);
                    }
                }

            }
            notifyStreamStateChanged(deviceId, channelId, 4);
        }

        @Override
        public void onFrameSizeChanged(int deviceId, int fw, int fh, int lensID) {
        }

        @Override
        public void onOutVideoCountStatistic(int deviceId, int tot, int inc, int totBlk, int chkBlk) {
            AppLog.logFormat("[Stream]onOutVideoCountStatistic: " + deviceId
                    + ",stream statistic totFrame=%d,incFrame=%d,totBlk=%d,expectBlk=%d", tot, inc,totBlk,chkBlk);
        }

        // Listeners get state 11 here, but the stream's own workflow state is left unchanged.
        @Override
        public void onPlayStop(int deviceId) {
            AppLog.logLine("[Stream]onPlayStop: " + deviceId + ",stream:" + getPlayType());
            notifyStreamStateChanged(deviceId, 0, 11);
        }

        @Override
        public void onPlayStopBySdk(int deviceId) {
            AppLog.logLine("[Stream]onPlayStopBySdk: " + deviceId + ",stream:" + getPlayType());
            for (StreamStateListener l : mStreamStateListeners) {
                l.onPlayStopBySdk(deviceId);
            }
        }

        @Override
        public void onSecurityErr(int deviceId) {

        }

        // Connect sets state 2 without notifying anyone, while disconnect sets 3 and also notifies
        // listeners.
        @Override
        public void onStreamConnect(int deviceId) {
            AppLog.logLine("[Stream]onStreamConnect: " + deviceId + ",stream:" + getPlayType());
            DataRepoStream dataRepoStream = mStreamMap.get(deviceId);
            if (dataRepoStream != null) {
                dataRepoStream.workFlowStream.setCurrentState(2);
            }
        }

        @Override
        public void onStreamDisconnect(int deviceId) {
            AppLog.logLine("[Stream]onStreamDisconnect: " + deviceId + ",stream:" + getPlayType());
            DataRepoStream dataRepoStream = mStreamMap.get(deviceId);
            if (dataRepoStream != null) {
                dataRepoStream.workFlowStream.setCurrentState(3);
            }
            notifyStreamStateChanged(deviceId, 0, 3);
        }

        @Override
        public void onStreamBps(int paramInt1, int paramInt2) {
        }

        @Override
        public void onStreamPanTilt(int paramInt1, int paramInt2, int paramInt3) {
        }

        // Feeds the frame counter that the delayed restart checks read.
        @Override
        public void onVideoFramePacket(int deviceId) {
            DataRepoStream dataRepoStream = mStreamMap.get(deviceId);
            if (ObjectUtil.isNotNull(dataRepoStream)) {
                dataRepoStream.addVideoFramCount();
            }

        }

        @Override
        public void onStreamSecurity(int deviceId, boolean isSecurity) {
            DataRepoStream dataRepoStream = mStreamMap.get(deviceId);
            if (dataRepoStream != null) {
                dataRepoStream.setStreamSecurity(isSecurity);
            }
        }

        // Acts only while DataRepoPlay's workflow state is 1. Stream times whose formatted date
        // starts with 1970 or 2017 are ignored. A gap from the local clock above DELAY_TIME_MS, in
        // either direction, records one delay event until the next first frame re-arms it.
        @Override
        public void onStreamTime(int deviceId, long paramLong) {
            DataRepoStream dataRepoStream = mStreamMap.get(deviceId);
            if (dataRepoStream == null) {
                return;
            }

            int workFlowState = DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState();
            if (workFlowState != 1) {
                return;
            }

            long curTime = System.currentTimeMillis();
            String timeStr = DateFormatter.formatYyyyMMdd(paramLong);
            if (timeStr.startsWith("1970")) {
                return;
            }
            if (timeStr.startsWith("2017")) {
                return;
            }
            if (Math.abs(curTime - paramLong) > InviteConstants.DELAY_TIME_MS) {
                AppLog.logFormat("onStreamTime has playHasDelay deviceId=%d,curTime=%d,streamTime=%d,abs(curTime-streamTime)=%d,Constant.DELAY_TIME_MS=%d", deviceId,
                        curTime, paramLong, Math.abs(curTime - paramLong), InviteConstants.DELAY_TIME_MS);
                if (!dataRepoStream.isStreamDelayEventRecorded()) {
                    dataRepoStream.setStreamDelayEventRecorded(true);
                    PwSqlDataManager.insertUserPlayDelay(PwSdk.getAppContext(), deviceId);
                }
            }
        }

    };

    /**
     * Runs each listener in registration order, on the thread that raised the event.
     */
    private void notifyStreamStateChanged(int deviceId, int channelId, int state) {
        for (StreamStateListener l : mStreamStateListeners) {
            l.onStateChanged(deviceId, channelId, state);
        }
    }

    /**
     * When the SDK reports an old stream password, resets the device's stream encryption to its
     * default and logs the result.
     */
    PwSdkCb.PwDeviceStreamPswdBeOldSubscriber oldPwdSubscriber = new PwSdkCb.PwDeviceStreamPswdBeOldSubscriber() {
        @Override
        public void onOldPwd(int deviceId) {
            AppLog.logMessage("[DEBUG][DataRepoMultiStream]oldPwdSubscriber: onOldPwd  result=" + PwSdk.PwModuleDevice.setStrmEncryptDefault(deviceId));
        }
    };

}

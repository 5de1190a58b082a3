/*
 * Plays Wi-Fi binding data as sound through a static state machine guarded by syncObj. init moves
 * it from uninitialized to initialized; start hands a reusable runnable to a global thread and
 * marks it started; the runnable's exit listener returns it to initialized after stop. The
 * runnable builds three encoded packets from the ParamBind and the SDK's voice bind data, and
 * player callbacks rotate them so they play in turn. The callbacks and the run loop share only
 * boolean flags, which the loop polls. Calls must follow init, start, stop, release, because each
 * method acts only in one expected state.
 */
package com.pw.sdk.android.binder;

import app.net.IpUtils;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModVoiceBindData;
import com.pw.sdk.core.param.bind.ParamBind;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Queue;

import codec.StringEncoder;
import voice.encoder.VoiceEncoder;
import voice.encoder.VoicePlayListener;
import voice.encoder.VoicePlayer;

public class PwSdkVoiceBinder {

    // 一类互斥锁
    private static final Object syncObj = new Object();
    private static class State {
        public static final int sErr = -1;
        public static final int sUninit = 0;
        public static final int sInited = 1;
        public static final int sStarted = 2;
    }

    /**
     * Bind parameters kept from init until release; start passes them to the runnable each time it
     * runs.
     */
    private static ParamBind param;
    private static int state = State.sUninit;

    private static XmVoicePlayRunnable mVoicePlayRunnable;

    /**
     * 获取必要的信息
     */
    public static void init(ParamBind paramBind) {

        synchronized (syncObj) {

            // Only a call made while uninitialized takes effect, so a repeated init keeps the
            // first ParamBind and runnable.
            if (State.sUninit == state) {
                mVoicePlayRunnable = new XmVoicePlayRunnable();
                param = paramBind;
                state = State.sInited;
            }
        }
    }
    public static void release() {
        synchronized (syncObj) {
            // Release works only from the initialized state, so a started session must finish
            // stopping, which sets sInited through the exit listener, before anything is cleared.
            if (State.sInited == state) {
                param = null;
                mVoicePlayRunnable = null;
                state = State.sUninit;
            }
        }
    }

    /**
     * Returns false unless initialized, including while a stop is still waiting for the loop to
     * end; the same runnable is cleared, given fresh parameters and a new player, then submitted
     * again.
     */
    public static boolean start() {
        synchronized (syncObj) {
            if (State.sInited == state) {
                mVoicePlayRunnable.reset();
                mVoicePlayRunnable.setInfo(param);
                ThreadExeUtil.execGlobal("StartVoiceBind",mVoicePlayRunnable);
                state = State.sStarted;
                return true;
            }
        }
        return false;
    }

    public static void stop() {
        synchronized (syncObj) {
            if (State.sStarted == state) {
                // The state is not changed here; only the listener, called after the run loop
                // breaks, moves it back to sInited, so start keeps returning false until then.
                mVoicePlayRunnable.exit(new OnXmVoicePlayExitListener() {
                    @Override
                    public void onEnd() {
                        state = State.sInited;
                    }
                });
            }
        }
    }

    interface OnXmVoicePlayExitListener {
        void onEnd();
    }

    private static class XmVoicePlayRunnable implements Runnable {

        /**
         * Encoded packets played round-robin: onPlayStart moves the head to the tail, so the next
         * peek yields the following packet.
         */
        private Queue<String> mPkgQueue = new LinkedList<>();
        private boolean mPause = false;
        private boolean mExit = false;
        /**
         * Set when a packet ends while paused; the run loop replays the head packet once pause is
         * cleared.
         */
        private boolean mWaitContine = false;
        /**
         * Set two seconds after a packet ends unpaused, telling the run loop to play the next
         * packet.
         */
        private boolean mPlayedOver = false;
        private boolean mIsRunning = false;
        private boolean mIsPlaying = false;

        private OnXmVoicePlayExitListener mEndLis;

        private VoicePlayer mVoicePlayer;
        private XmVoicePlayListener mLis;

        ParamBind mParam;

        /**
         * Lets VoiceEncoder convert text as UTF-8, using the platform charset only when UTF-8 is
         * reported unsupported.
         */
        private class MyStringEncoder implements StringEncoder {
            @Override
            public byte[] string2Bytes(String s) {
                byte[] bytes = null;
                try
                {
                    bytes = s.getBytes("UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                }
                if (bytes == null)
                {
                    bytes = s.getBytes();
                }
                return bytes;
            }

            public String bytes2String(byte[] bytes, int offset, int len) {
                String string = null;
                try
                {
                    string = new String(bytes, offset, len, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                }
                if (string == null)
                {
                    string = new String(bytes, offset, len);
                }
                return string;
            }
        }

        /**
         * Renders each byte as two lowercase hex digits, padding single digits with a zero: {0x0A,
         * 0xFF} gives "0aff".
         */
        private String bcdTo16Hexstr(byte[] bcd)
        {
            String str = "";
            for (int i = 0; i < bcd.length; i++)
            {
                String tmpStr = Integer.toHexString(bcd[i] & 0XFF);
                if (tmpStr.length() == 1)
                {
                    str = str + "0" + tmpStr;
                } else
                {
                    str = str + tmpStr;
                }
            }
            return str;
        }

        /**
         * Builds three text layers, each led by the hex digits of its command constant ("13",
         * "22", "33"), encodes them and queues them in that order. Layer two joins the gateway IP,
         * manager IP and user id as eight hex digits each with the server code, language and
         * password as given; the BSSID loses its colons. If the SDK returns no voice bind data,
         * nothing is queued.
         */
        private void makeConfigStr(ParamBind info)
        {
            //ssid 名字
            String strLayer1 = Integer.toHexString(0X13) + info.ssid;

            //第二层
            //命令号
            String strCmdLayer2 = Integer.toHexString(0X22);
            //流媒体IP dns
            long ip = IpUtils.ipToInt(info.gateWayIpStr);


            PwModVoiceBindData voiceBindData = PwSdk.PwModuleBind.getVoiceBindData();
            if (null == voiceBindData)
                return;

            String strLayer2 = strCmdLayer2 +
                    bcdTo16Hexstr(ipTo8421BCD(ip)) +
                    bcdTo16Hexstr(ipTo8421BCD(voiceBindData.mgrIp)) +
                    info.serverCode +
                    info.lang +
                    bcdTo16Hexstr(ipTo8421BCD(voiceBindData.userId)) +
                    info.psw;
            //bssid
            String strLayer3 = Integer.toHexString(0X33) +
                    info.bssidStr.replace(":", "");

            StringEncoder stringEncoder = new MyStringEncoder();
            // The encoder is set statically on VoiceEncoder before the encode calls so every layer
            // is converted by MyStringEncoder.
            VoiceEncoder.setStringEncoder(stringEncoder);

            String pkg1 = VoiceEncoder.encode(strLayer1);
            String pkg2 = VoiceEncoder.encode(strLayer2);
            String pkg3 = VoiceEncoder.encode(strLayer3);

            mPkgQueue.offer(pkg1);
            mPkgQueue.offer(pkg2);
            mPkgQueue.offer(pkg3);

        }
        /**
         * Creates a new player for each session with 19 tone frequencies spaced 150 Hz apart, from
         * 4000 Hz at i = 0 to 6700 Hz at i = 18.
         */
        private void voicePlayConfig() {
            mVoicePlayer = new VoicePlayer();
            mLis = new XmVoicePlayListener();
            mVoicePlayer.setListener(mLis);
            int[] freqs = new int[19];
            for (int i = 0; i < 19; ++i)
            {
                freqs[i] = 4000 + i * 150;
            }
            mVoicePlayer.setFreqs(freqs);
        }
        /**
         * Splits the low 32 bits into four bytes, most significant first: 0xC0A80001 becomes
         * {0xC0, 0xA8, 0x00, 0x01}.
         */
        private byte[] ipTo8421BCD(long ip)
        {
            byte[] ipb = new byte[4];
            ipb[0] = (byte)((ip >> 24) & 0xFF);
            ipb[1] = (byte)((ip >> 16) & 0xFF);
            ipb[2] = (byte)((ip >> 8) & 0xFF);
            ipb[3] = (byte)(ip & 0xFF);
            return ipb;
        }


        /**
         * Stopping the player lets onPlayEnd clear mIsPlaying; with mExit set it returns early,
         * and the run loop breaks on its next pass and then calls lis.
         */
        public void exit(OnXmVoicePlayExitListener lis)
        {
            mEndLis = lis;
            mExit = true;
            mVoicePlayer.stop();
        }
        public void pause(boolean pause)
        {
            mPause = pause;
        }
        /**
         * Must run before each reuse so flags from the previous session, above all mExit, do not
         * end the new loop at once.
         */
        public void reset()
        {
            mPause = false;
            mExit = false;
            mWaitContine = false;
            mPlayedOver = false;
            mIsRunning = false;
            mIsPlaying = false;
        }

        /**
         * Empties the queue so run rebuilds the packets from the new parameters, and replaces the
         * player.
         */
        public void setInfo(ParamBind param)
        {
            mParam = param;
            mPkgQueue.clear();
            voicePlayConfig();
        }

        @Override
        public void run() {
            Thread.currentThread().setName("voice_bind");
            mIsRunning = true;
            System.currentTimeMillis();
            // Packets are built here on the bind thread, since setInfo only empties the queue.
            if (mPkgQueue.size() == 0)
            {
                makeConfigStr(mParam);
            }
            if (mPkgQueue.size() == 0)
            {
                makeConfigStr(mParam);
            }

            // Starts the first packet; the loop below then reacts to the flags the player listener
            // sets.
            mVoicePlayer.play(mPkgQueue.peek());
            while (true)
            {
                // The loop ends only once exit is requested and no packet is still playing.
                if (mExit && !mIsPlaying)
                    break;
                if (mWaitContine && !mPause)
                {
                    mWaitContine = false;
                    mVoicePlayer.play(mPkgQueue.peek());
                }
                //表明播放完毕，可以换一包新的继续播了
                if (mPlayedOver)
                {
                    try
                    {
                        Thread.sleep(100);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // onPlayStart clears mPlayedOver and rotates the queue, so with three packets
                    // the order runs 1, 2, 3, 1, and so on.
                    mVoicePlayer.play(mPkgQueue.peek());
                }
                try
                {
                    // Polling interval for the flags checked above.
                    Thread.sleep(200);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            mIsRunning = false;

            // Tells stop's listener the loop has ended, which returns the binder to sInited.
            if (mEndLis != null)
            {
                mEndLis.onEnd();
            }
        }


        /**
         * Player callbacks that track playback and rotate the queue; run reads the flags they set.
         */
        class XmVoicePlayListener implements VoicePlayListener {

            public void onPlayStart(VoicePlayer player) {
                mIsPlaying = true;
                mPlayedOver = false;
                // 将当前包移到队尾，轮流播放
                String bb = mPkgQueue.poll();
                mPkgQueue.offer(bb);
            }

            /**
             * Unless exiting or paused, sleeps two seconds before flagging the end, so consecutive
             * packets start at least two seconds apart.
             */
            public void onPlayEnd(VoicePlayer player) {
                mIsPlaying = false;
                if (mExit) return;
                if (mPause) {
                    mWaitContine = true;
                } else {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPlayedOver = true;
                }

            }

        }

    }
}

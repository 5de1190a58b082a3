// Stand-in for the sound-wave Wi-Fi library (voice.encoder), which no registry serves: written from
// this project's caller. Plays a packet from VoiceEncoder through AudioTrack on its own thread: a
// start tone, one tone per hex digit (freqs[digit]; a digit equal to the one before uses the
// repeat tone), an end tone. The listener hears onPlayStart, then onPlayEnd when the packet is done
// or stop() cut it short.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {
    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_MS = 50;
    private static final int START = 16;
    private static final int END = 17;
    private static final int REPEAT = 18;

    private int[] freqs = new int[19];
    private VoicePlayListener listener;
    private volatile boolean stopped;
    private Thread playThread;

    public VoicePlayer() {
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = 4000 + i * 150;
        }
    }

    public void setListener(VoicePlayListener listener) {
        this.listener = listener;
    }

    public void setFreqs(int[] freqs) {
        if (freqs != null && freqs.length > 0) {
            this.freqs = freqs.clone();
        }
    }

    public synchronized void play(final String packet) {
        if (packet == null) {
            return;
        }
        stop();
        stopped = false;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                playPacket(packet);
            }
        }, "voice_player");
        playThread.start();
    }

    public void stop() {
        stopped = true;
    }

    private void playPacket(String packet) {
        VoicePlayListener l = listener;
        if (l != null) {
            l.onPlayStart(this);
        }
        int toneSamples = SAMPLE_RATE * TONE_MS / 1000;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, toneSamples * 2, AudioTrack.MODE_STREAM);
        try {
            track.play();
            writeTone(track, freq(START), toneSamples);
            int last = -1;
            for (int i = 0; i < packet.length() && !stopped; i++) {
                int digit = Character.digit(packet.charAt(i), 16);
                if (digit < 0) {
                    continue;
                }
                writeTone(track, freq(digit == last ? REPEAT : digit), toneSamples);
                last = digit == last ? -1 : digit;
            }
            if (!stopped) {
                writeTone(track, freq(END), toneSamples);
            }
            track.stop();
        } finally {
            track.release();
            if (l != null) {
                l.onPlayEnd(this);
            }
        }
    }

    private int freq(int index) {
        return freqs[Math.min(index, freqs.length - 1)];
    }

    private static void writeTone(AudioTrack track, int freq, int samples) {
        short[] buffer = new short[samples];
        for (int i = 0; i < samples; i++) {
            buffer[i] = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
        }
        track.write(buffer, 0, samples);
    }
}

// Stand-in for the sound-wave Wi-Fi library (voice.encoder), which no registry serves: written from
// this project's caller. Told when a VoicePlayer starts and ends playing a packet.
package voice.encoder;

public interface VoicePlayListener {
    void onPlayStart(VoicePlayer player);

    void onPlayEnd(VoicePlayer player);
}

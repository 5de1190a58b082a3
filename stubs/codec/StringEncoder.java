// Stand-in for the string codec of the sound-wave Wi-Fi library (voice.encoder), which no registry
// serves: written from this project's caller. Turns text into the bytes VoiceEncoder encodes.
package codec;

public interface StringEncoder {
    byte[] string2Bytes(String s);

    String bytes2String(byte[] bytes, int offset, int len);
}

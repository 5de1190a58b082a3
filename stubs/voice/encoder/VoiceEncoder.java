// Stand-in for the sound-wave Wi-Fi library (voice.encoder), which no registry serves: written from
// this project's caller. The maker's encoding is not rebuilt: a packet is the hex digits of the
// text's bytes (from the StringEncoder set here, else UTF-8), which VoicePlayer plays as tones.
package voice.encoder;

import java.nio.charset.StandardCharsets;

import codec.StringEncoder;

public class VoiceEncoder {
    private static volatile StringEncoder sStringEncoder;

    public static void setStringEncoder(StringEncoder encoder) {
        sStringEncoder = encoder;
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        StringEncoder encoder = sStringEncoder;
        byte[] bytes = encoder != null ? encoder.string2Bytes(text) : text.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}

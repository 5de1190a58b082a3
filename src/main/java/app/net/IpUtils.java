/*
 * Packs the four numbers into one int, first number in the lowest byte, and unpacks them the same
 * way. For valid text the two methods undo each other.
 */
package app.net;

/**
 * IPv4 addresses between dotted text and the int form that Android's DhcpInfo and the SDK use,
 * with the first number in the lowest byte: "192.168.1.1" is 0x0101A8C0.
 */
public class IpUtils {

    public static String intToIp(int ip) {
        // Each & 0xFF keeps one byte, and >>> on the top byte keeps a last number of 128 or more
        // from coming out negative.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * Returns 0 for text that is not four numbers from 0 to 255 separated by dots.
     */
    public static int ipToInt(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int result = 0;
        try {
            for (int i = 0; i < 4; i++) {
                int part = Integer.parseInt(parts[i]);
                if (part < 0 || part > 255) {
                    return 0;
                }
                result |= part << (8 * i);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return result;
    }
}

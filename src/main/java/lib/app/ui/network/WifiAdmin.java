/*
 * Reads the Wi-Fi DHCP lease from WifiManager on every call and turns its packed integer addresses
 * into dotted text through IpUtils.intToIp. Nothing is cached, so each getter sees the lease as it
 * is at that moment. A zero address counts as no lease. Only the netmask takes a second path: on
 * Android M and later, when the lease's mask is 0, it takes the first network with Wi-Fi transport
 * from ConnectivityManager and builds the mask from the prefix length of its first IPv4 link
 * address. isMobileNetwork is static and needs no instance.
 */
package lib.app.ui.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.net.IpUtils;

/**
 * The addresses of the Wi-Fi network the phone is on, from its DHCP lease: the gateway (a camera's
 * own access point has the camera there), the phone's address and the netmask, as dotted text.
 * Each is "" when the phone has no Wi-Fi lease.
 */
public class WifiAdmin {
    private final Context context;

    public WifiAdmin(Context context) {
        // The application context is kept, so an activity passed in is not held by this object.
        this.context = context.getApplicationContext();
    }

    public String getGateway() {
        DhcpInfo dhcp = dhcpInfo();
        return dhcp == null || dhcp.gateway == 0 ? "" : IpUtils.intToIp(dhcp.gateway);
    }

    public String getLocalIp() {
        DhcpInfo dhcp = dhcpInfo();
        return dhcp == null || dhcp.ipAddress == 0 ? "" : IpUtils.intToIp(dhcp.ipAddress);
    }

    /**
     * Newer releases leave the lease's netmask at 0; the prefix length of the Wi-Fi network's
     * address gives it then.
     */
    public String getNetmask() {
        DhcpInfo dhcp = dhcpInfo();
        // A mask without an address is not reported: no lease or a zero ipAddress gives "" here,
        // as in the other getters.
        if (dhcp == null || dhcp.ipAddress == 0) {
            return "";
        }
        if (dhcp.netmask != 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return IpUtils.intToIp(dhcp.netmask);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = null;
        if (cm != null) {
            // The first network with Wi-Fi transport wins. When there is none, network stays null
            // and the method ends with "".
            for (Network candidate : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(candidate);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    network = candidate;
                    break;
                }
            }
        }
        LinkProperties link = network == null ? null : cm.getLinkProperties(network);
        if (link != null) {
            for (LinkAddress address : link.getLinkAddresses()) {
                // Only 4-byte (IPv4) addresses are used; 16-byte IPv6 addresses of the same
                // network are skipped.
                if (address.getAddress().getAddress().length == 4) {
                    int prefix = address.getPrefixLength();
                    // Worked example: prefix 24 gives 0xFFFFFFFF << 8, which is 0xFFFFFFFF00; cut
                    // to 32 bits that is 0xFFFFFF00, or 255.255.255.0. Prefix 0 gives 0.0.0.0.
                    long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
                    // The highest byte is written first, so the first octet is the top 8 bits of
                    // the mask.
                    return ((mask >> 24) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
                }
            }
        }
        return "";
    }

    /** True when the phone's active network is mobile data. */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only TYPE_MOBILE counts. A connected Wi-Fi network, or no active network at all, gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private DhcpInfo dhcpInfo() {
        // With no WifiManager this returns null, and every getter then returns "".
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getDhcpInfo();
    }
}

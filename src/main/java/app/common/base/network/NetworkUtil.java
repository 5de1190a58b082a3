/*
 * Reads connectivity from the system services on each call and keeps no state. A missing service
 * always counts as no network. hasValidNet uses the active network's capabilities from API 23 on,
 * and falls back to isNetworkAvailable below that.
 */
package app.common.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's network state, from Android's connectivity and Wi-Fi services.
 */
public class NetworkUtil {

    /** True when the phone has a connected network of any kind. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only says the Wi-Fi radio is switched on; the phone may still have no Wi-Fi connection.
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * True when the default network reaches the internet as Android has checked it (validated); on
     * releases without that check, when a network is connected.
     */
    public static boolean hasValidNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetwork and the validated capability exist only from API 23, so older releases
        // get the NetworkInfo check.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return isNetworkAvailable(context);
        }
        Network network = cm.getActiveNetwork();
        // The network can go away between these two calls, so null capabilities read as no
        // internet.
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // A captive-portal Wi-Fi has INTERNET but not VALIDATED until the user signs in, so it
        // gives false here.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}

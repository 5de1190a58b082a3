/*
 * Turns Wi-Fi on where the platform still lets an app do it, then pins the whole process's network
 * traffic to the first Wi-Fi network the system lists. prepare() is the only entry point and can
 * be called again; each call rebinds to whichever Wi-Fi network comes first at that moment.
 */
package base.lib.util.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Readies the phone's Wi-Fi before a bind talks to a camera on it: Wi-Fi is turned on where an app
 * may still do that, and the app's traffic is bound to the Wi-Fi network, since a camera's access
 * point has no internet and the system would otherwise send it over mobile data.
 */
public class WifiPrepare {
    private final Context context;

    public WifiPrepare(Context context) {
        // The application context is kept so the object can outlive the activity that created it.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public void prepare() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // From Android Q (API 29) on, setWifiEnabled no longer switches Wi-Fi for regular apps, so
        // the call is made only below that level.
        if (wm != null && !wm.isWifiEnabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wm.setWifiEnabled(true);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        // The first network with a Wi-Fi transport wins; if none is connected yet, the process
        // binding is left as it was.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }
}

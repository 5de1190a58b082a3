/*
 * One process-wide instance keeps the context, the access point's name and the live
 * NetworkCallback. connect registers a request for that name. The system calls onAvailable once
 * the phone has joined, and the process is then bound to that network; onLost unbinds it.
 * disconnect unregisters the callback, restoreNetwork unbinds the process, and release does both
 * and forgets the name. The methods are synchronized, but the callbacks run on a system thread
 * outside that lock.
 */
package base.lib.util.wifi;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

/**
 * Joins a camera's open access point on Android 10 and later, where an app asks the system for a
 * Wi-Fi network by name: while joined, the app's traffic goes over the access point, which has no
 * internet. Older releases use LegacyWifiConnector.
 */
@TargetApi(Build.VERSION_CODES.Q)
public class WifiConnector {
    private static volatile WifiConnector instance;

    private Context context;
    private String ssid;
    /**
     * Non-null exactly while a request is registered; disconnect uses it to unregister.
     */
    private ConnectivityManager.NetworkCallback callback;

    private WifiConnector() {
    }

    public static WifiConnector getInstance() {
        if (instance == null) {
            synchronized (WifiConnector.class) {
                if (instance == null) {
                    instance = new WifiConnector();
                }
            }
        }
        return instance;
    }

    /** Remembers the access point that connect() joins. */
    public synchronized void prepare(Context context, String ssid) {
        this.context = context.getApplicationContext();
        this.ssid = ssid;
    }

    /**
     * Asks the system for the access point; once it is joined, the process is bound to it. An
     * earlier request is dropped first.
     */
    public synchronized void connect() {
        if (context == null || ssid == null) {
            return;
        }
        // Drops any earlier request first, so at most one callback is ever registered.
        disconnect();
        // Kept in a final local, so the callbacks use it without touching context, which release
        // may set to null.
        final ConnectivityManager cm = connectivity();
        // The INTERNET capability is removed because the access point has no internet; a request
        // that kept it would not match that network.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(new WifiNetworkSpecifier.Builder().setSsid(ssid).build())
                .build();
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binding makes sockets opened by the process go over the access point, even
                // though it is not the phone's default network.
                cm.bindProcessToNetwork(network);
            }

            @Override
            public void onLost(Network network) {
                // Unbinding returns the process to the default network when the access point goes
                // away.
                cm.bindProcessToNetwork(null);
            }
        };
        cm.requestNetwork(request, callback);
    }

    /** Drops the request, so the system leaves the access point. */
    public synchronized void disconnect() {
        if (callback == null) {
            return;
        }
        try {
            // Unregistering releases the request, so the system is free to leave the access point;
            // the exception is caught so repeated calls do not fail.
            connectivity().unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
        callback = null;
    }

    /** The app's traffic uses the phone's default network again. */
    public synchronized void restoreNetwork() {
        if (context != null) {
            // Only unbinds the process; a registered request stays in place until disconnect.
            connectivity().bindProcessToNetwork(null);
        }
    }

    /** Leaves the access point, restores the default network and forgets the access point. */
    public synchronized void release() {
        // The request is dropped before unbinding, so a late onAvailable cannot bind the process
        // again after the restore.
        disconnect();
        restoreNetwork();
        context = null;
        ssid = null;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

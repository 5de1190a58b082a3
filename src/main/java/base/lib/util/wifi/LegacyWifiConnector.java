/*
 * One process-wide instance keeps the access point's name, the network id the phone had at
 * prepare, and the id that connect added, with -1 meaning none for both ids. Calls go prepare,
 * then connect, then release, or disconnect and restoreNetwork. Every method is synchronized on
 * the instance. Those that use WifiManager return early while context is null, so nothing runs
 * before prepare.
 */
package base.lib.util.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Joins a camera's open access point before Android 10, where an app may add and enable Wi-Fi
 * networks itself, and goes back to the network the phone was on before.
 */
@SuppressWarnings("deprecation")
public class LegacyWifiConnector {
    private static volatile LegacyWifiConnector instance;

    private Context context;
    private String ssid;
    private int previousNetworkId = -1;
    private int addedNetworkId = -1;

    private LegacyWifiConnector() {
    }

    public static LegacyWifiConnector getInstance() {
        if (instance == null) {
            synchronized (LegacyWifiConnector.class) {
                if (instance == null) {
                    instance = new LegacyWifiConnector();
                }
            }
        }
        return instance;
    }

    /** Remembers the access point to join and the network the phone is on now. */
    public synchronized void prepare(Context context, String ssid) {
        this.context = context.getApplicationContext();
        this.ssid = ssid;
        WifiInfo info = wifi().getConnectionInfo();
        // getNetworkId is -1 when the phone is on no Wi-Fi network, which later makes
        // restoreNetwork do nothing.
        previousNetworkId = info == null ? -1 : info.getNetworkId();
    }

    /** Turns Wi-Fi on if needed, adds the open access point and switches to it. */
    public synchronized void connect() {
        if (context == null || ssid == null) {
            return;
        }
        WifiManager wm = wifi();
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a text SSID in double quotes, so an ssid of Cam is stored as
        // "Cam" with the quotes.
        config.SSID = "\"" + ssid + "\"";
        // KeyMgmt.NONE with no key set describes an open network.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        addedNetworkId = wm.addNetwork(config);
        // addNetwork returns -1 when the system rejects the configuration. Nothing is then
        // switched, and disconnect later has nothing to remove.
        if (addedNetworkId == -1) {
            return;
        }
        wm.disconnect();
        // Passing true disables every other configured network, so the phone does not drift back
        // to the old one; restoreNetwork enables that one again.
        wm.enableNetwork(addedNetworkId, true);
        wm.reconnect();
    }

    /** Leaves and forgets the access point that connect() added. */
    public synchronized void disconnect() {
        if (context == null || addedNetworkId == -1) {
            return;
        }
        WifiManager wm = wifi();
        wm.disableNetwork(addedNetworkId);
        wm.removeNetwork(addedNetworkId);
        addedNetworkId = -1;
    }

    /** Switches back to the network the phone was on at prepare(). */
    public synchronized void restoreNetwork() {
        if (context == null || previousNetworkId == -1) {
            return;
        }
        WifiManager wm = wifi();
        wm.enableNetwork(previousNetworkId, true);
        wm.reconnect();
    }

    /** Leaves the access point, goes back to the earlier network and forgets both. */
    public synchronized void release() {
        // disconnect runs first, so the access point is gone before the earlier network is enabled
        // again.
        disconnect();
        restoreNetwork();
        context = null;
        ssid = null;
        previousNetworkId = -1;
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}

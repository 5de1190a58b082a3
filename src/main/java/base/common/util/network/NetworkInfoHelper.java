/*
 * Answers both questions from a stored context, delegating to NetworkUtil and to a new WifiAdmin
 * on each call, so nothing is cached between calls.
 */
package base.common.util.network;

import android.content.Context;

import app.common.base.network.NetworkUtil;
import lib.app.ui.network.WifiAdmin;

/**
 * Network state for one screen: whether the phone is connected, and the gateway of its Wi-Fi.
 */
public class NetworkInfoHelper {
    private final Context context;

    public NetworkInfoHelper(Context context) {
        // The application context is kept, so the helper does not hold on to the screen that
        // created it.
        this.context = context.getApplicationContext();
    }

    public boolean isConnected() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /** The Wi-Fi gateway as dotted text, "" without a Wi-Fi lease. */
    public String getGatewayIp() {
        return new WifiAdmin(context).getGateway();
    }
}

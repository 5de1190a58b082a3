/*
 * The only step is handing off to IntentHelper.openWifiSettings, and no result is awaited.
 */
package lib.app.component.launch;

import android.content.Context;

import lib.app.system.intent.IntentHelper;

/**
 * Starts adding a camera in no-network mode: the phone joins the camera's own access point in
 * the system Wi-Fi settings, and the device list finds it there on return.
 */
public class AddDeviceLauncher {

    public static void start(Context context) {
        IntentHelper.openWifiSettings(context);
    }
}

/*
 * Static helpers that build an intent and start it, either straight from a Context or through an
 * ActivityResultHost when a result is wanted. A context that is not an Activity gets
 * FLAG_ACTIVITY_NEW_TASK, because Android requires it to start an activity from outside an
 * activity.
 */
package lib.app.system.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import base.frame.activity.result.ActivityResultHost;
import common.kit.activity.result.ActivityResultCallback;

/**
 * Opens system screens and other apps through intents.
 */
public class IntentHelper {

    /**
     * Opens the system Wi-Fi settings, where the phone can join a camera's access point.
     */
    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            // Without this flag, starting from an application or service context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the system Wi-Fi settings, as openWifiSettings.
     */
    public static void launch(Context context) {
        // Same as openWifiSettings.
        openWifiSettings(context);
    }

    /**
     * Lets the user pick an image from the gallery; callback gets the result, whose data holds
     * the image's uri (data is null when nothing was picked).
     */
    public static void pickImage(ActivityResultHost host, ActivityResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The host starts the intent, and the callback gets its result.
        host.startActivityForResult(intent, callback);
    }

    public static void openGallery(ActivityResultHost host, ActivityResultCallback callback) {
        // Same as pickImage.
        pickImage(host, callback);
    }

    /**
     * Offers the file at uri, of MIME type type, to the apps that can receive it, under a chooser
     * titled title.
     */
    public static void shareFile(Context context, String title, String type, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the uri without holding its own permission for it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser is shown every time, even when a default app is set.
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof android.app.Activity)) {
            // The flag goes on the chooser because the chooser is what is started.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}

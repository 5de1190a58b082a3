package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelUtils {

    /**
     * Creates a notification channel on Android 8 and above.
     *
     * @param name            e.g downloading progress
     * @param description     e.g downloading progress of a file
     * @param lockscreenVisibility e.g Notification.VISIBILITY_PUBLIC
     */
    public static void createNotificationChannel(Context context,
                                                 String channelId,
                                                 String name,
                                                 String description,
                                                 int lockscreenVisibility) {
        // NotificationChannel exists only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel has been created, the system keeps its importance, so changing it
            // here does not affect a channel that already exists.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Calling this again with an existing channelId updates that channel's name and
            // description rather than adding a new channel.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.setLockscreenVisibility(lockscreenVisibility);
            // Register the channel with the system.
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // If the service is not available, the method returns without creating the channel and
            // without an error.
            if (nm == null) {
                return;
            }
            nm.createNotificationChannel(channel);
        }
    }

}

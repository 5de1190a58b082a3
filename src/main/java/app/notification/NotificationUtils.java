/*
 * Posts a built notification under an id; posting again with the same id replaces the shown
 * notification instead of adding one.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    public static void showNotification(Context context, int notificationId, Notification downloadNotification) {
        NotificationManagerCompat.from(context).notify(notificationId, downloadNotification);
    }
}

/*
 * Assembles a NotificationCompat notification with icon, title and text for one channel, dismissed
 * when tapped; it is only built here.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationBuilderUtils {


    /**
     * Builds an auto-cancelling notification for the given channel.
     */
    public static Notification buildNotification(Context context,
                                                 String channelId,
                                                 int smallIcon,
                                                 String contextTitle,
                                                 String contextText) {
        // On Android 8 and above the channel id must name a registered channel for the
        // notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(contextTitle);
        builder.setContentText(contextText);
        builder.setAutoCancel(true);
        return builder.build();
    }

}

/*
 * Derives the folder name from the app label that the package manager loads. getAppFolderName and
 * getAppFolder always return the same text.
 */
package app.device;

import android.content.Context;

/**
 * The name of the app's own folder in the shared Pictures and Movies collections: the app's name
 * without spaces.
 */
public class AppFolderUtil {

    public static String getAppFolderName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Only plain spaces go: "My App" becomes "MyApp", and tabs stay.
        return label.toString().replace(" ", "");
    }

    /**
     * The folder that the album screens list, whichever collection (Pictures or Movies) a file was
     * saved to.
     */
    public static String getAppFolder(Context context) {
        return getAppFolderName(context);
    }
}

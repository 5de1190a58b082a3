/*
 * Resolves the app-private directory for the app's files, preferring the external one and falling
 * back to internal storage; getRootDir returns the same path as getBaseDir.
 */
package base.util.storage.path;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files (captures, thumbnails, records, the SDK's data): the app's
 * directory on external storage, or its internal files directory when there is none.
 */
public class StoragePaths {

    /** The directory that stored paths are made relative to. */
    public static String getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, for example when
        // it is unmounted.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** The root under which the app's file tree is laid out. */
    public static String getRootDir(Context context) {
        return getBaseDir(context);
    }
}

/*
 * saveToAlbum copies a file into shared storage. From Android 10 it inserts a pending MediaStore
 * row, writes the bytes and then publishes the row. Before that it writes into the public
 * directory and asks the media scanner to index the file. query lists rows from both the image and
 * video collections by matching their path with LIKE. deleteMediaFolder uses that list to delete
 * row by row. The MIME type, taken from the file extension, decides the collection throughout.
 */
package lib.core.common.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the app's captures and recordings into the phone's shared Pictures and Movies collections,
 * and lists and deletes them there. Relative paths look like "Pictures/&lt;app folder&gt;/&lt;account&gt;/".
 * From Android 10 this goes through MediaStore alone; before, through the public directories and
 * the media scanner.
 */
@SuppressWarnings("deprecation")
public class MediaSaveUtil {
    /**
     * The order counts: collectionOf takes index 0 for images and index 1 for videos.
     */
    private static final Uri[] COLLECTIONS = {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};

    /**
     * Copies the file into the collection that its type belongs to, under relativePath. The source
     * file is left in place. False when it cannot be read or written.
     */
    public static boolean saveToAlbum(Context context, String srcPath, String relativePath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        String mimeType = mimeTypeOf(src.getName());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // relativePath is joined straight to the file name, so it must end with "/"; for
            // example, "Pictures/App/acc/" plus "a.jpg". A file of the same name already there is
            // overwritten.
            File dst = new File(Environment.getExternalStorageDirectory(), relativePath + src.getName());
            File dir = dst.getParentFile();
            // mkdirs returning false is a failure only when the directory still does not exist.
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return false;
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // The scan runs in the background and has no callback, so true is returned before
            // indexing ends, and a listing made right after may not show the file yet.
            MediaScannerConnection.scanFile(context, new String[]{dst.getAbsolutePath()}, new String[]{mimeType}, null);
            return true;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // IS_PENDING 1 hides the row from other apps while its bytes are written; the value is set
        // back to 0 at the end.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(collectionOf(mimeType), values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                // A null stream is turned into an IOException so that it goes through the same
                // cleanup as a failed copy.
                throw new IOException("no output stream for " + uri);
            }
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            // The half-written row is deleted, so no empty entry is left in the collection.
            resolver.delete(uri, null, null);
            return false;
        }
        values.clear();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        // The result of the update is not checked, so true is returned once the copy has
        // succeeded.
        resolver.update(uri, values, null, null);
        return true;
    }

    public static boolean saveToMedia(Context context, String srcPath, String relativePath) {
        return saveToAlbum(context, srcPath, relativePath);
    }

    public static boolean deleteMedia(Context context, long id, String mimeType) {
        // mimeType picks the collection. A video id given with an image type builds a URI in the
        // image collection, deletes nothing and returns false.
        Uri uri = ContentUris.withAppendedId(collectionOf(mimeType), id);
        return context.getContentResolver().delete(uri, null, null) > 0;
    }

    /** Deletes every picture and video saved under the relative path. */
    public static void deleteMediaFolder(Context context, String relativePath) {
        // suffix false: from Android 10 the pattern has no wildcard, so only RELATIVE_PATH equal
        // to relativePath matches and subfolders are left out. Before that, the path may appear
        // anywhere in DATA.
        for (MediaFileInfo info : query(context, relativePath, false)) {
            deleteMedia(context, info.getId(), info.getMimeType());
        }
    }

    /**
     * The pictures and videos in any collection whose folder ends with the given path, for
     * example "&lt;app folder&gt;/&lt;account&gt;/".
     */
    public static List<MediaFileInfo> listFiles(Context context, String folder) {
        return query(context, folder, true);
    }

    public static List<MediaFileInfo> queryMediaFiles(Context context, String folder) {
        return listFiles(context, folder);
    }

    /**
     * folder goes into a LIKE pattern, so a "%" or "_" in it also works as a wildcard.
     */
    private static List<MediaFileInfo> query(Context context, String folder, boolean suffix) {
        List<MediaFileInfo> result = new ArrayList<>();
        String column;
        String arg;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            column = MediaStore.MediaColumns.RELATIVE_PATH;
            // For example, folder "App/acc/" becomes "%App/acc/", which matches both
            // "Pictures/App/acc/" and "Movies/App/acc/".
            arg = suffix ? "%" + folder : folder;
        } else {
            column = MediaStore.MediaColumns.DATA;
            // DATA is the full file path. "%/App/acc/%" matches ".../Pictures/App/acc/a.jpg", and
            // the leading "/" keeps "OtherApp/acc/" out.
            arg = "%" + (suffix ? "/" + folder : folder) + "%";
        }
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED};
        // Images come before videos in the result; within each collection the provider's order is
        // kept, since no sort order is given.
        for (Uri collection : COLLECTIONS) {
            try (Cursor cursor = context.getContentResolver().query(collection, projection,
                    column + " LIKE ?", new String[]{arg}, null)) {
                // A collection whose query returns no cursor is skipped, and the others are still
                // read.
                if (cursor == null) {
                    continue;
                }
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    result.add(new MediaFileInfo(id, ContentUris.withAppendedId(collection, id),
                            cursor.getString(1), cursor.getLong(2) * 1000L));
                }
            }
        }
        return result;
    }

    private static Uri collectionOf(String mimeType) {
        // Everything not starting with "video/", null included, goes to the image collection.
        return mimeType != null && mimeType.startsWith("video/") ? COLLECTIONS[1] : COLLECTIONS[0];
    }

    private static String mimeTypeOf(String name) {
        // A name with no dot gives lastIndexOf -1, so the whole name is taken as the extension.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            // Unknown extensions fall back: "mp4" to video/mp4, anything else to image/jpeg.
            type = "mp4".equals(ext) ? "video/mp4" : "image/jpeg";
        }
        return type;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until end of stream. The callers' try-with-resources close both
        // streams.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}

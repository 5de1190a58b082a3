/*
 * Immutable record of one shared-media row, built by MediaSaveUtil's query. The id and MIME type
 * together pick the row again for deletion.
 */
package lib.core.common.media;

import android.net.Uri;

/**
 * One picture or video of the shared media collections, as the album screens list it.
 */
public class MediaFileInfo {
    private final long id;
    private final Uri uri;
    private final String mimeType;
    /**
     * query sets this from DATE_ADDED, which is in seconds, multiplied by 1000.
     */
    private final long time;

    public MediaFileInfo(long id, Uri uri, String mimeType, long time) {
        this.id = id;
        this.uri = uri;
        this.mimeType = mimeType;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** When the file was added, in milliseconds. */
    public long getTime() {
        return time;
    }

    public boolean isImage() {
        // Decided by the type prefix alone, so a null type is neither an image nor a video.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}

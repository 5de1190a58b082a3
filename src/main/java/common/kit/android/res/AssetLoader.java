/*
 * Reads a whole asset into memory. The stream is closed on every path, and any read error comes
 * back as an empty array.
 */
package common.kit.android.res;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files packed in the app's assets.
 */
public class AssetLoader {

    /** The whole asset; empty when it is missing or cannot be read. */
    public static byte[] readBytes(Context context, String path) {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the asset in chunks of 8192 bytes until read returns -1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("AssetLoader", "cannot read asset " + path, e);
            // An asset that is really empty also gives an empty array, so callers can't tell the
            // two cases apart.
            return new byte[0];
        }
    }
}

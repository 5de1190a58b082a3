package com.pw.sdk.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's media store (the "media" content provider that Android's media
 * provider app serves): the shared Pictures and Movies collections that the app saves captures and
 * recordings into and that its album lists. Rows live in memory, each with its file under the
 * app's cache folder (a test registers it as MediaStore.AUTHORITY); insert, open for writing, update, query by a column LIKE one value, delete.
 */
public class MediaStoreStandIn extends ContentProvider {
    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private final Map<Long, String> collections = new LinkedHashMap<>();
    private long nextId = 1;

    /** The files saved under a relative path such as "Pictures/app/account/", oldest first. */
    public synchronized List<File> files(String relativePath) {
        List<File> out = new ArrayList<>();
        for (Map.Entry<Long, ContentValues> e : rows.entrySet()) {
            if (relativePath.equals(e.getValue().getAsString(MediaStore.MediaColumns.RELATIVE_PATH))) {
                out.add(fileOf(e.getKey()));
            }
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File fileOf(long id) {
        return new File(new File(getContext().getCacheDir(), "media-standin"), String.valueOf(id));
    }

    /** The collection path of a collection or item uri: "external/images/media" and the like. */
    private static String collectionOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() < 3 ? uri.getPath() : segments.get(0) + "/" + segments.get(1) + "/" + segments.get(2);
    }

    private static long idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 3 ? Long.parseLong(segments.get(3)) : -1;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000L);
        rows.put(id, row);
        collections.put(id, collectionOf(uri));
        File file = fileOf(id);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = idOf(uri);
        if (!rows.containsKey(id)) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(fileOf(id), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(idOf(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = idOf(uri);
        if (rows.remove(id) == null) {
            return 0;
        }
        collections.remove(id);
        fileOf(id).delete();
        return 1;
    }

    /** Rows of the collection; a selection "column LIKE ?" keeps those whose column matches the pattern. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String column = null;
        String regex = null;
        if (selection != null && selection.endsWith(" LIKE ?") && selectionArgs != null && selectionArgs.length == 1) {
            column = selection.substring(0, selection.length() - " LIKE ?".length()).trim();
            regex = java.util.regex.Pattern.quote(selectionArgs[0]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map.Entry<Long, ContentValues> e : rows.entrySet()) {
            ContentValues row = e.getValue();
            if (!collectionOf(uri).equals(collections.get(e.getKey()))) {
                continue;
            }
            if (column != null) {
                String value = MediaStore.MediaColumns.DATA.equals(column) ? fileOf(e.getKey()).getPath() : row.getAsString(column);
                if (value == null || !value.matches(regex)) {
                    continue;
                }
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = MediaStore.MediaColumns._ID.equals(projection[i]) ? e.getKey() : row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(idOf(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }
}

package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.main.appsetting.album.ActivityAppSettingAlbum;
import com.pw.app.ipcpro.component.main.appsetting.album.ActivityAppSettingAlbumViewpager;
import com.pw.sdk.standin.CameraCloud;

import app.date.CalendarUtils;
import app.device.AppFolderUtil;
import lib.core.common.media.MediaSaveUtil;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.pw.sdk.android.ext.model.base.item.ModelAlbumDate;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumFile;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumItem;
import com.pw.sdk.android.ext.model.dataadapter.AdapterAlbumItemList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Job 44: the album lists what the app saved, by date; the pager opens and deletes. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /** Saves a file into the shared collection as the player does, under the account's folder. */
    static void saved(String dir, String name, String account) throws IOException {
        // The file is first written to the app's cache dir because saveToAlbum takes the path of
        // an existing file. Its content is its own name, so every saved file is non-empty and
        // distinct.
        File src = new File(AppStart.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(name.getBytes());
        }
        // Gives <dir>/<app folder>/<account>/. A file saved for another account lands in a sibling
        // folder, which is why other.jpg never shows in the logged-in account's list below.
        String folder = dir + "/" + AppFolderUtil.getAppFolderName(AppStart.app()) + "/" + account + "/";
        assertTrue(MediaSaveUtil.saveToAlbum(AppStart.app(), src.getPath(), folder));
    }

    /**
     * Counts every row of a media store collection, with no projection or selection.
     * Try-with-resources closes the cursor.
     */
    static int count(android.net.Uri collection) {
        try (Cursor c = AppStart.app().getContentResolver().query(collection, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** The album's rows in order: a date header's date, else the file's type. */
    static List<String> rows(AppStart app) {
        // Reads the adapter's data list rather than the laid-out views, so rows are seen even
        // before the RecyclerView has been measured.
        RecyclerView rv = app.view(R.id.vAlbumList);
        List<String> out = new ArrayList<>();
        AdapterAlbumItemList adapter = (AdapterAlbumItemList) rv.getAdapter();
        for (ModelAlbumItem item : adapter.getData()) {
            out.add(item instanceof ModelAlbumDate ? ((ModelAlbumDate) item).getDate() : ((ModelAlbumFile) item).getMimeType());
        }
        return out;
    }

    /** Job 44: pictures and a video the app saved are listed under their dates; the pager shows one and deletes it. */
    @Test
    public void albumListsByDateAndDeletes() throws IOException {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("anna@example.com", "secret12");
        AppStart.withMediaStore();
        saved(Environment.DIRECTORY_PICTURES, "new.jpg", "anna@example.com");
        saved(Environment.DIRECTORY_MOVIES, "clip.mp4", "anna@example.com");
        saved(Environment.DIRECTORY_PICTURES, "old.jpg", "anna@example.com");
        saved(Environment.DIRECTORY_PICTURES, "other.jpg", "bob@example.com");
        // DATE_ADDED is in seconds, hence the division by 1000. 3 * 24 * 3600 = 259200 seconds
        // puts the picture on a different day; it is multiplied back by 1000 when formatted below.
        long threeDaysAgo = System.currentTimeMillis() / 1000L - 3 * 24 * 3600;
        ContentValues back = new ContentValues();
        back.put(MediaStore.MediaColumns.DATE_ADDED, threeDaysAgo);
        // The selection on DISPLAY_NAME backdates only old.jpg, so it alone falls under a second
        // date header.
        AppStart.app().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, back,
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{"old.jpg"});

        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        JobSteps.openSettings(app);
        app.click(R.id.vAlbum);
        app.waitFor(ActivityAppSettingAlbum.class);
        String today = CalendarUtils.formatDateSlashFromMillis(System.currentTimeMillis());
        String before = CalendarUtils.formatDateSlashFromMillis(threeDaysAgo * 1000L);
        // newest first: today's picture and video (in either order), then the older picture under its date
        app.waitUntil("dates listed", () -> rows(app).size() == 5);
        List<String> rows = rows(app);
        // Positions 0, 3 and 4 are fixed by date order, while positions 1 and 2 share a date and
        // are compared as a set on the next line.
        assertEquals(Arrays.asList(today, before, "image/jpeg"), Arrays.asList(rows.get(0), rows.get(3), rows.get(4)));
        assertEquals(new HashSet<>(Arrays.asList("image/jpeg", "video/mp4")), new HashSet<>(rows.subList(1, 3)));
        // Position 4 is old.jpg, so the pager's title must show the earlier date.
        app.clickItem(R.id.vAlbumList, 4);
        app.waitFor(ActivityAppSettingAlbumViewpager.class);
        assertEquals(before, app.<TextView>view(R.id.vTitle).getText().toString());
        app.click(R.id.vDelete);
        assertEquals(AppStart.app().getString(R.string.str_success), AppStart.lastToast());
        // Three pictures were saved (new, old, other) and one is deleted, leaving 2. The video
        // sits in a different collection and is not counted.
        assertEquals(2, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        app.click(R.id.vBack);
        app.waitFor(ActivityAppSettingAlbum.class);
        // Back in the list, three rows remain: today's header and its two files. The earlier
        // header goes with its only file.
        app.waitUntil("the deleted one gone", () -> rows(app).size() == 3 && !rows(app).contains(before));
        // a long press on a date header starts editing without selecting the header as a file
        RecyclerView rv = app.view(R.id.vAlbumList);
        // The list must be measured and laid out before findViewHolderForAdapterPosition returns a
        // holder. The size matches what clickItem uses.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        app.settle();
        // The long press on the header leaves the list at its three rows.
        assertEquals(3, rows(app).size());
    }
}

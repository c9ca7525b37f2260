/*
 * Robolectric tests of the long-press menu on a grid cell: setting a photo as wallpaper, with or
 * without the storage permission, and sharing it. setUp registers PhoneMediaStore under the media
 * authority before the launch, so the app's media inserts and lookups reach it throughout each
 * test. choose() long-presses a cell, clicks a menu entry and runs the main looper so posted work
 * finishes. photo() reads the expected bytes from the source assets, which ties the tests to the
 * module directory as the working directory.
 */
package com.briritra.wallpaperhd;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMenuTest {

    /**
     * Positions in the menu's list, not menu item ids; both entries have item id 1.
     */
    static final int SET_WALLPAPER = 0, SHARE = 1;
    static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE};

    /**
     * Host's part: a phone's media store keeps the _data path that the app inserts and finds it
     * by that path; Robolectric's refuses it.
     */
    static class PhoneMediaStore extends ContentProvider {
        /**
         * A path's row id is its index plus one, so the first insert gets id 1 and the second id
         * 2.
         */
        final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // args[0] is taken as the searched path. A known path yields one row holding its id;
            // an unknown one yields a cursor with the requested columns and no rows.
            if (paths.contains(args[0])) cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, paths.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    Application app = RuntimeEnvironment.getApplication();
    Gallery127145 activity;

    @Before
    public void setUp() throws Exception {
        // Registered before launch, so the replacement is in place before the activity can reach
        // the media store.
        ShadowContentResolver.registerProviderInternal("media", new PhoneMediaStore());
        activity = GalleryTest.launch();
    }

    /** Long-presses the cell at position and picks entry of its context menu. */
    AlertDialog choose(int position, int entry) {
        activity.recyclerView.getChildAt(position).performLongClick();
        // The long press opens the menu as an AlertDialog, which is read back as the latest one.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(entry);
        // Runs whatever the click posted to the main looper, so its effects can be checked right
        // after.
        ShadowLooper.idleMainLooper();
        // The menu itself is returned; a dialog opened by the click is read with
        // getLatestAlertDialog instead.
        return menu;
    }

    static byte[] photo(int position) throws Exception {
        // Position 0 maps to photo_1.jpg; the path is relative to the working directory.
        return Files.readAllBytes(Paths.get("src/main/assets/Gallery127145/gallery_740687_578290_127145/photo_" + (position + 1) + ".jpg"));
    }

    static File saved(String name) {
        // The file the app is expected to write under the public Pictures folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Venom Wallpaper HD/" + name);
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItThroughAttachData() throws Exception {
        // Granting first means the permission request and explanation paths are not taken.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ListView entries = choose(1, SET_WALLPAPER).getListView();
        assertEquals("Photo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2, entries.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            MenuItem item = (MenuItem) entries.getAdapter().getItem(i);
            // Both entries have item id 1 and differ only in group id: 1 for the first and 3 for
            // the second.
            assertEquals(1, item.getItemId());
            assertEquals(i == 0 ? 1 : 3, item.getGroupId());
        }
        // Cell 1's bytes must be copied unchanged.
        assertArrayEquals(photo(1), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        // The started activity is a chooser, and the attach intent it wraps points at the media
        // row of the copy.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://media/external/images/media/1", attach.getDataString());

        choose(2, SET_WALLPAPER);
        // A second save must not overwrite the first: it takes wallpaper1.jpg and gets a new media
        // row, id 2.
        assertArrayEquals(photo(2), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://media/external/images/media/2", attach.getDataString());
    }

    @Test
    public void withNoAppForAttachDataTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checks on, an intent that no app handles throws instead of being recorded,
        // so attach data finds no app and the direct path is taken.
        shadowOf(app).checkActivities(true);
        choose(2, SET_WALLPAPER);
        // Cell 2's colour must end up in the system wallpaper.
        GalleryTest.assertColour(GalleryTest.COLOURS[2],
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast waits for the system's wallpaper-changed broadcast, which is sent by
        // hand here.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));   // nothing pending now
        ShadowLooper.idleMainLooper();
        // Still one toast: the first broadcast used up the pending state, so the second shows
        // nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantResumesWithThatPhoto() throws Exception {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        choose(3, SET_WALLPAPER);
        // The app must ask with request code 2, the code that onRequestPermissionsResult is later
        // called with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result, as when the request is cancelled, must be ignored just like a denial.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(saved("wallpaper.jpg").exists());

        // The grant must also be on record, because the resumed save checks it.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        // The save resumes with the photo of cell 3, the one chosen before the request. It writes
        // wallpaper.jpg because nothing was saved before.
        assertArrayEquals(photo(3), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
    }

    @Test
    public void whenTheSystemSaysToExplainOnlyTheDialogsPositiveButtonAsks() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        // Makes the system ask for an explanation, so the app must show its dialog rather than
        // request at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        choose(0, SET_WALLPAPER);
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(explanation).getMessage().toString());
        // Nothing has been asked while the explanation is showing.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        explanation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling the explanation must not ask.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        choose(0, SET_WALLPAPER);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the positive button leads to the request, with code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareStreamsThePhotoStraightFromTheAssets() throws Exception {
        // No permission is granted: sharing streams from the assets and writes nothing.
        choose(0, SHARE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The type comes from FileAssetProvider.getType's guess based on the extension.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(photo(0), in.readAllBytes());
        }
        // A path with no asset behind it must come back as FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(
                Uri.parse("content://com.briritra.wallpaperhd.provider.FileAssetProvider/Gallery127145/none.jpg")));
    }
}

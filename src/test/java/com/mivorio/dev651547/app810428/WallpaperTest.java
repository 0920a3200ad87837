/*
 * Robolectric tests of setting a photo as wallpaper from the grid and from the viewer. Before each
 * test LegacyMediaStore is registered so the app can add its saved copy by file path. The action
 * asks for storage with request code 2. Once the permission is granted, it copies the asset into a
 * folder under the public Pictures directory and starts a chooser around ACTION_ATTACH_DATA for
 * the new media store row. Other tests cover denied results, no app for the picture, the fallback
 * flag, and users who may not set a wallpaper.
 */
package com.mivorio.dev651547.app810428;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Before
    public void mediaStore() {
        // A new provider for each test, so the media store ids expected below start at 1 in every
        // test.
        Robolectric.buildContentProvider(LegacyMediaStore.class).create(MediaStore.AUTHORITY);
    }

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "eye makeup tutorials/" + name);
    }

    static byte[] asset(Activity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(ShareTest.FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    /** Grants the storage permission that the activity asked for with request code 2. */
    static void grant(Activity activity) {
        // Fails unless the last permission request used code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission prompt
        shadowOf(activity).getNextStartedActivity();
        // The shadow application must hold the grant before the callback runs, so the app's own
        // permission check passes when it saves.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    static void assertAttachChooser(Activity activity, int id) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The id follows LegacyMediaStore's numbering: the first saved copy is row 1, the second
        // row 2.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), attach.getData());
        // Only the two grant flags are compared; any other flags on the intent are masked off.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void gridSavesACopyAfterTheGrantAndOffersIt() throws Exception {
        Gallery155434 gallery = Robolectric.setupActivity(Gallery155434.class);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ShareTest.longPressAndPick(gallery, grid.getChildAt(0), "Set as wallpaper");
        // Nothing is written until the permission is granted.
        assertFalse(saved("wallpaper.jpg").exists());
        grant(gallery);
        assertArrayEquals(asset(gallery, "photo_1.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertAttachChooser(gallery, 1);

        // The permission is already held, so there is no grant step. The second copy goes to
        // wallpaper1.jpg instead of overwriting the first, and it becomes row 2.
        ShareTest.longPressAndPick(gallery, grid.getChildAt(1), "Set as wallpaper");
        assertArrayEquals(asset(gallery, "photo_2.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        assertAttachChooser(gallery, 2);
    }

    @Test
    public void aDeniedOrEmptyResultLeavesNoFile() {
        Gallery155434_Content viewer = Robolectric.setupActivity(Gallery155434_Content.class);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Neither a denial nor an empty result array may save a file.
        viewer.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        viewer.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertFalse(saved("wallpaper.jpg").exists());
        // The click did ask for the permission, with code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForThePictureTheWallpaperIsSetDirectly() throws Exception {
        // With checkActivities on, an intent that no activity resolves cannot be started, so no
        // app takes the picture and the wallpaper must be set by the app itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery155434 gallery = Robolectric.setupActivity(Gallery155434.class);
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        // A change that the app did not make shows nothing
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper runs the receivers before the toast count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ShareTest.longPressAndPick(gallery, grid.getChildAt(2), "Set as wallpaper");
        // The shadow WallpaperManager now holds a system bitmap, so the image was applied
        // directly.
        assertEquals(640, shadowOf(WallpaperManager.getInstance(gallery))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // Two change broadcasts after the app's own change still give only one toast, the success
        // message.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAppForThePictureTheFallbackRunsWhereItIsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // fallbackAllowed is static and outlives this test, so it is reset in finally even when an
        // assertion fails.
        PhotoSaveHelper.fallbackAllowed = true;
        try {
            Gallery155434_Content viewer = Robolectric.setupActivity(Gallery155434_Content.class);
            shadowOf(viewer.getApplication()).grantPermissions(STORAGE);
            shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
            // With the flag on, a dialog is shown and no system wallpaper has been set yet.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        } finally {
            PhotoSaveHelper.fallbackAllowed = false;
        }
    }

    @Test
    public void noWallpaperItemsWhereTheUserMayNotSetOne() {
        // With setting a wallpaper disallowed, the options menu must leave out the wallpaper item
        // but keep captions.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery155434_Content viewer = Robolectric.setupActivity(Gallery155434_Content.class);
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertTrue(menu.findItem(R.id.captions) != null);
    }
}

/*
 * Robolectric tests of sharing photos. A long press on a grid cell or on the viewer's photo builds
 * a context menu headed "Photo". Picking "Share" starts a chooser wrapping an image/jpeg
 * ACTION_SEND whose stream is a content URI of the app's file provider. The first test reads that
 * URI back through the content resolver and compares bytes, display name, size and type with the
 * asset itself. The second test checks the message given for a name that has no asset.
 */
package com.mivorio.dev651547.app810428;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The provider's authority as a URI prefix; a shared URI is this prefix plus the asset path
     * under FOLDER.
     */
    static final String PROVIDER = "content://com.mivorio.dev651547.app810428.provider.FileAssetProvider/";
    /**
     * The asset folder of the photos; WallpaperTest also reads its expected bytes from here.
     */
    static final String FOLDER = "Gallery155434/gallery_810428_651547_155434/";

    /** Builds the context menu of a long press on the view and picks the item with that title. */
    static void longPressAndPick(Activity activity, View view, String title) {
        // The view fills this platform menu the way a long press would, so the test sees the real
        // header and items.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        assertTrue(view.isLongClickable());
        view.createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // The first item with a matching title is handed to the activity as the platform
                // would hand it; any later duplicates are never reached.
                activity.onContextItemSelected(item);
                return;
            }
        }
        fail("no item " + title);
    }

    static Uri sharedStream(Activity activity) {
        // getNextStartedActivity takes the oldest intent not yet read, so each call uses up one
        // share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharesFromGridAndViewerAndServesTheAsset() throws Exception {
        Gallery155434 gallery = Robolectric.setupActivity(Gallery155434.class);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Grid child i shows photo_(i+1), so child 1 shares photo_2.jpg.
        longPressAndPick(gallery, grid.getChildAt(1), "Share");
        Uri uri = sharedStream(gallery);
        assertEquals(PROVIDER + FOLDER + "photo_2.jpg", uri.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] expected;
        try (InputStream asset = gallery.getAssets().open(FOLDER + "photo_2.jpg")) {
            expected = asset.readAllBytes();
        }
        try (InputStream served = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, served.readAllBytes());
        }
        // Even with a null projection, the query must give one row carrying the OpenableColumns
        // name and size, the size equal to the asset's byte count.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));

        // index_position 2 opens the viewer on the third photo, so both the menu item and the long
        // press must share photo_3.jpg.
        Gallery155434_Content viewer = Robolectric.buildActivity(Gallery155434_Content.class,
                new Intent().putExtra("index_position", 2)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(PROVIDER + FOLDER + "photo_3.jpg", sharedStream(viewer).toString());
        View photo = GalleryTest.page(viewer, 2).getView().findViewById(R.id.photo);
        longPressAndPick(viewer, photo, "Share");
        assertEquals(PROVIDER + FOLDER + "photo_3.jpg", sharedStream(viewer).toString());
    }

    @Test
    public void aMissingAssetFailsWithTheAppsMessage() throws Exception {
        Uri missing = Uri.parse(PROVIDER + FOLDER + "none.jpg");
        try {
            Robolectric.setupActivity(Gallery155434.class).getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException expected) {
            // The message is the fixed text followed by the whole URI.
            assertEquals("Unable to open file: " + missing, expected.getMessage());
        }
    }
}

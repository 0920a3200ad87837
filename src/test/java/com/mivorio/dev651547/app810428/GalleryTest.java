/*
 * Robolectric tests of the gallery grid, the paged photo viewer and the image loader. Images load
 * on AsyncTask threads and arrive through the main looper, so waitUntil idles the looper until a
 * view shows its drawable. page, text and captionsShown read the fragment that the pager adapter
 * holds for a position. The size test changes the static TextureSizeCache limits and puts them
 * back afterwards.
 */
package com.mivorio.dev651547.app810428;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Polls for up to 10 seconds and runs queued main-looper work, such as onPostExecute, between
     * checks; on timeout it returns quietly and the assertion after it fails.
     */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static PhotoViewerFragment page(Gallery155434_Content viewer, int position) {
        return (PhotoViewerFragment) viewer.pagerAdapter.fragmentsByPosition.get(position).get();
    }

    static String text(PhotoViewerFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    static boolean captionsShown(PhotoViewerFragment page) {
        return page.getView().findViewById(R.id.captions).getVisibility() == View.VISIBLE;
    }

    @Test
    public void gridShowsEveryThumbnailAndTapOpensThatPhoto() throws Exception {
        Gallery155434 gallery = Robolectric.buildActivity(Gallery155434.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        // Waits on the last cell; the loop then checks that every cell has its drawable and a
        // cleared tag, which ImageLoadTask or a cache hit leaves once the image is set.
        waitUntil(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
        }
        assertEquals("Eye Makeup Gallery", gallery.getSupportActionBar().getTitle());

        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery155434_Content.class.getName(), opened.getComponent().getClassName());
        // The tapped cell's position reaches the viewer as index_position.
        assertEquals(1, opened.getIntExtra("index_position", -1));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void viewerPagesSwipesAndTogglesCaptions() throws Exception {
        Intent intent = new Intent().putExtra("index_position", 1);
        ActivityController<Gallery155434_Content> controller =
                Robolectric.buildActivity(Gallery155434_Content.class, intent).setup();
        Gallery155434_Content viewer = controller.get();
        // The viewer opens on the position given by index_position.
        assertEquals(1, viewer.pager.getCurrentItem());
        PhotoViewerFragment second = page(viewer, 1);
        assertEquals("Winged liner", text(second, R.id.title));
        assertEquals("Draw the wing from the outer corner towards the brow tail.", text(second, R.id.caption));
        // Captions show by default.
        assertEquals(true, captionsShown(second));
        ImageView photo = second.getView().findViewById(R.id.photo);
        waitUntil(() -> photo.getDrawable() != null);
        // The TextureSizeCache limits are 0 here, so there is no downsampling and the photo keeps
        // its 640-pixel width.
        assertEquals(640, photo.getDrawable().getIntrinsicWidth());

        viewer.pager.setCurrentItem(2, false);
        // Idling lets the pager create the page for position 2 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cut crease", text(page(viewer, 2), R.id.title));
        assertEquals(true, captionsShown(page(viewer, 2)));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // One menu click hides the captions on every created page, not only on the current one.
        assertEquals(false, captionsShown(page(viewer, 1)));
        assertEquals(false, captionsShown(page(viewer, 2)));

        // Recreation rebuilds the activity and its fragments; the current page and the hidden
        // captions both survive, the captions through the fragment arguments that setCaptions
        // wrote.
        controller.recreate();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(false, captionsShown(page(viewer, 2)));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The toggle starts from the restored hidden state, so one click shows the captions again.
        assertEquals(true, captionsShown(page(viewer, 2)));
    }

    @Test
    public void viewerWithoutPositionStartsOnFirstPhoto() {
        Gallery155434_Content viewer = Robolectric.buildActivity(Gallery155434_Content.class,
                new Intent().putExtra("index_position", -1)).setup().get();
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Smoky eye", text(page(viewer, 0), R.id.title));
    }

    @Test
    public void photosAreDecodedNoLargerThanTheScreenCanDraw() {
        // These static limits are shared with other tests, so both are put back to 0 in finally;
        // load always decodes afresh and replaces any cached entry for this path.
        TextureSizeCache.maxWidth = 200;
        TextureSizeCache.maxHeight = 200;
        try {
            // 640x480 halves twice to fit under 200
            assertEquals(160, FragmentSettings.getInstance(Robolectric.setupActivity(Gallery155434.class))
                    .load("Gallery155434/gallery_810428_651547_155434/photo_3.jpg").getIntrinsicWidth());
        } finally {
            TextureSizeCache.maxWidth = 0;
            TextureSizeCache.maxHeight = 0;
        }
    }

    @Test
    public void photoWhoseRatioParentIsNoAncestorIsMeasuredWithoutLimit() {
        Gallery155434 gallery = Robolectric.setupActivity(Gallery155434.class);
        // The ratio parent names an id that is not an ancestor of this view.
        AspectRatioImageView photo = new AspectRatioImageView(gallery, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratioParent, "@id/photo_frame")
                .addAttribute(R.attr.widthRatio, "0.5").build());
        gallery.addContentView(photo, new FrameLayout.LayoutParams(120, 80));
        int spec = View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY);
        photo.measure(spec, spec);
        // With an exact 120-pixel spec, the measured width must stay 120.
        assertEquals(120, photo.getMeasuredWidth());
    }
}

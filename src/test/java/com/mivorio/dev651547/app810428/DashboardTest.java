/*
 * Robolectric tests of the root dashboard and of the interstitial gate. The first two tests start
 * MainDashboardActivity, drive it through list taps and menu clicks, and read the started intents
 * from the activity's shadow. The third test uses a stub InterstitialHelperBase whose state field
 * the test changes by hand, which decides when a deferred action runs.
 */
package com.mivorio.dev651547.app810428;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void entryOpensTheGalleryOnceAndShowsItsBanner() {
        MainDashboardActivity dashboard = Robolectric.setupActivity(MainDashboardActivity.class);
        // The root screen shows no up arrow, so the home-as-up bit is clear.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        LinearLayout ad = dashboard.findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad container holds exactly one view.
        assertEquals(1, ad.getChildCount());

        RecyclerView list = dashboard.findViewById(R.id.recycler);
        // The first row is the first name in activity_000_classes; the tap goes through
        // IntentLauncher.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery155434.class.getName(), opened.getComponent().getClassName());
        // A second null shows that the tap started exactly one activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // The gallery's ad configuration is "none"
        Gallery155434 gallery = Robolectric.buildActivity(Gallery155434.class, opened).setup().get();
        LinearLayout galleryAd = gallery.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, galleryAd.getVisibility());
        // With ads off, the container is hidden and left empty.
        assertEquals(0, galleryAd.getChildCount());
    }

    @Test
    public void shareSharesTheAppAndPreferencesOpensItsScreen() {
        MainDashboardActivity dashboard = Robolectric.setupActivity(MainDashboardActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Eye Makeup Tutorials "));
        // The text must end with this package's id, because createShareIntent appends
        // getPackageName().
        assertTrue(text, text.endsWith("details?id=com.mivorio.dev651547.app810428"));

        shadowOf(dashboard).clickMenuItem(R.id.preferences);
        assertEquals(MivorioPreferencesActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** An interstitial that a test puts on screen and takes off again. */
    static class ShownInterstitial extends InterstitialHelperBase {
        /**
         * Starts as Showing, so showAndThen defers its action until a dismiss or failure callback.
         */
        int state = InterstitialState.Showing;
        protected boolean canShow() { return state == InterstitialState.Showing; }
        protected int getState() { return state; }
        protected boolean isAdReady() { return true; }
        protected boolean isEnabled() { return true; }
        protected void loadAd() { }
        protected boolean showInterstitial(android.app.Activity activity) { return true; }
    }

    @Test
    public void actionWaitsWhileAnInterstitialShowsAndRunsWhenItIsDismissedOrFails() {
        ShownInterstitial ad = new ShownInterstitial();
        // An array, so the lambdas can change the counter; captured locals must be effectively
        // final.
        int[] runs = {0};
        assertTrue(ad.showAndThen(() -> runs[0]++));
        assertEquals(0, runs[0]);
        ad.state = InterstitialState.NotReady;
        // The state moves to NotReady before the dismiss callback, and the deferred action then
        // runs exactly once.
        ad.onInterstitialDismissed();
        assertEquals(1, runs[0]);

        // Failing while ads are still enabled
        ad.state = InterstitialState.Showing;
        ad.showAndThen(() -> runs[0]++);
        ad.state = InterstitialState.NotReady;
        ad.onInterstitialFailed();
        assertEquals(2, runs[0]);

        // Nothing shown: the action runs at once
        assertFalse(ad.showAndThen(() -> runs[0]++));
        // With NotReady, canShow is false, so showAndThen returns false and runs the action
        // itself.
        assertEquals(3, runs[0]);
    }
}

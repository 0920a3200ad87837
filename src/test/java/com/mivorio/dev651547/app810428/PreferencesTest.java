/*
 * Robolectric tests of the preferences screen. They toggle analytics by clicking the first row of
 * the preference list, then check through the Analytics log whether events still go out.
 * photoAction produces events by setting a wallpaper from the viewer, with LegacyMediaStore
 * standing for the media store. loggedEvents counts only lines that start with "event:". The
 * second test makes the device offline before the screen opens.
 */
package com.mivorio.dev651547.app810428;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    static long loggedEvents() {
        // ShadowLog holds every line logged so far in the test, so the count is cumulative; the
        // screen start and stop lines fall outside the prefix.
        return ShadowLog.getLogsForTag(Analytics.TAG).stream().filter(log -> log.msg.startsWith("event:")).count();
    }

    static PreferenceFragmentCompat fragment(MivorioPreferencesActivity screen) {
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.pref_content);
    }

    static CheckBoxPreference analyticsCheckbox(MivorioPreferencesActivity screen) {
        return (CheckBoxPreference) fragment(screen).findPreference("enable_analytics");
    }

    /** Sets the first photo as wallpaper from the viewer, with the permission granted. */
    static void photoAction() {
        // The viewer's wallpaper step inserts and looks up its saved copy by file path, which this
        // provider accepts under the media store authority.
        Robolectric.buildContentProvider(LegacyMediaStore.class).create(MediaStore.AUTHORITY);
        Gallery155434_Content viewer = Robolectric.setupActivity(Gallery155434_Content.class);
        // The permission is granted before the click, so the action runs at once and does not stop
        // at a permission request.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    }

    @Test
    public void uncheckingAnalyticsStopsEventsAndUpClosesTheScreen() {
        MivorioPreferencesActivity screen = Robolectric.setupActivity(MivorioPreferencesActivity.class);
        assertEquals("Preferences", screen.getSupportActionBar().getTitle());
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Analytics gets the screen name "Settings", which is not the title shown in the action
        // bar.
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).stream().anyMatch(log -> log.msg.equals("screen start: Settings")));
        CheckBoxPreference checkbox = analyticsCheckbox(screen);
        assertTrue(checkbox.isChecked());

        RecyclerView list = fragment(screen).getListView();
        // Row 0 is the analytics checkbox; the click stores false in the default shared
        // preferences, so the photo action that follows must log nothing.
        list.getChildAt(0).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("enable_analytics", true));
        photoAction();
        assertEquals(0, loggedEvents());

        // The second click turns analytics back on. The total of 2 then expected, after the
        // earlier 0, means this second photo action logs two events.
        list.getChildAt(0).performClick();
        assertTrue(checkbox.isChecked());
        photoAction();
        assertEquals(2, loggedEvents());

        // Home is the up button checked at the start; picking it must finish the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutNetworkAChangeIsKeptAndExplained() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline while the screen is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MivorioPreferencesActivity screen = Robolectric.setupActivity(MivorioPreferencesActivity.class);
        fragment(screen).getListView().getChildAt(0).performClick();
        // The change is still kept offline, and the toast shows the app's analytics_offline
        // string.
        assertFalse(analyticsCheckbox(screen).isChecked());
        assertEquals(app.getString(R.string.analytics_offline), ShadowToast.getTextOfLatestToast());
    }
}

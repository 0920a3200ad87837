/*
 * Shows a short toast when the analytics preference changes, and always accepts the change so the
 * preference saves the new value.
 */
package com.mivorio.dev651547.app810428;

import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.widget.Toast;

/**
 * Change listener of the "enable_analytics" preference while there is no network: the new value
 * is kept, and the user is told that it takes effect once a connection is back.
 */
public class EnableAnalyticsListener implements Preference.OnPreferenceChangeListener {
    private final Fragment fragment;

    public EnableAnalyticsListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // getActivity() is null once the fragment is detached; the toast is then skipped but the
        // change still goes through.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.analytics_offline, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}

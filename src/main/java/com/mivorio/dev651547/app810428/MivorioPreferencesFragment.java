/*
 * Builds the settings screen from R.xml.preferences, but only once Analytics reports it is ready.
 * Otherwise the screen stays empty. When the enable_analytics checkbox exists, it is either
 * attached directly or given EnableAnalyticsListener, depending on whether a network is available.
 */
package com.mivorio.dev651547.app810428;

import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        if (Analytics.isReady()) {
            // Preferences can only be inflated once the fragment's preference manager exists, so
            // its absence fails fast.
            if (getPreferenceManager() == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // Inflate the preferences
            addPreferencesFromResource(R.xml.preferences);

            // The checkbox may be absent from the screen. With no network, the listener is
            // attached instead of calling onAttached().
            CheckBoxPreference pref = (CheckBoxPreference) findPreference("enable_analytics");
            if (pref != null && PreferenceManager.getDefaultSharedPreferences(getActivity()) != null) {
                if (NetworkUtils.isAvailable(MivorioApplication.getAppContext())) {
                    pref.onAttached();
                } else {
                    pref.setOnPreferenceChangeListener(new EnableAnalyticsListener(this));
                }
            }
        }
    }
}

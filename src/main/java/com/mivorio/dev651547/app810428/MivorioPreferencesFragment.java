package com.mivorio.dev651547.app810428;

import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    /**
     * Does nothing until Analytics reports ready. After that it must run after super.onCreate, or
     * it throws.
     */
    @Override
    public final void a() {
        if (Analytics.isReady()) {
            if (this.a_4 == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // Inflate the preferences and bind them when the screen has changed
            PreferenceScreen screen = this.a_4.a(d_3, this.a_4.c);
            boolean changed = screen != this.a_4.c;
            android.support.v7.preference.d manager = this.a_4;
            if (screen != manager.c) {
                if (manager.c != null) {
                    manager.c.l();
                }
                manager.c = screen;
                changed = true;
            }
            // Only a new, non-null screen sets the flag. Message 1 is queued at most once, since
            // hasMessages is checked first.
            if (changed && screen != null) {
                b = true;
                if (c && !e.hasMessages(1)) {
                    e.obtainMessage(1).sendToTarget();
                }
            }

            // The checkbox may be absent from the screen. With no network, the listener is
            // attached instead of calling g().
            CheckBoxPreference pref = (CheckBoxPreference) a("enable_analytics");
            if (pref != null && android.support.v7.preference.d.a(getActivity()) != null) {
                if (NetworkUtils.isAvailable(MivorioApplication.getAppContext())) {
                    pref.g();
                } else {
                    pref.m = new EnableAnalyticsListener(this);
                }
            }
        }
    }
}

// Analytics, with a stand-in for the analytics service: the service is not rebuilt here, and each
// event is written to the log instead of being sent. Nothing is written while the user has turned
// the "enable_analytics" preference off.
package com.mivorio.dev651547.app810428;

import android.app.Activity;
import android.content.Context;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

public final class Analytics {
    static final String TAG = "Analytics";

    private static Context context;

    private Analytics() {
    }

    /** Called once at start by MivorioApplication. */
    static void initialize(Context appContext) {
        context = appContext;
    }

    public static boolean isReady() {
        return context != null;
    }

    public static void startTracking(Activity activity, String screenName) {
        send("screen start: " + screenName);
    }

    public static void stopTracking(Activity activity) {
        send("screen stop: " + activity.getClass().getSimpleName());
    }

    public static void logEvent(String category, String action) {
        send("event: " + category + " / " + action);
    }

    public static void logEvent(String category, String action, String label) {
        send("event: " + category + " / " + action + " / " + label);
    }

    private static void send(String hit) {
        if (isReady() && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("enable_analytics", true)) {
            Log.i(TAG, hit);
        }
    }
}

/*
 * Sends every screen start through one interstitial helper shared by the process; the tests show
 * showAndThen running the start at once when no ad shows, or after dismissal or failure.
 */
package com.mivorio.dev651547.app810428;

import android.app.Activity;
import android.content.Intent;

/** Starts screens through the interstitial helper, which runs the start once it is done. */
public final class IntentLauncher {
    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private IntentLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        interstitial.showAndThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}

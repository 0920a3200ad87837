/*
 * Asks ConnectivityManager whether the default network is connected.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** True when a network connection is up. */
    public static boolean isAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which reads as
        // unavailable; a network that is still connecting also gives false.
        return info != null && info.isConnected();
    }
}

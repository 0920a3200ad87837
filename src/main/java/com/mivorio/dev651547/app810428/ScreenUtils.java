/*
 * Reads the screen size class and the display width in pixels from the context's resources.
 */
package com.mivorio.dev651547.app810428;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes rise small, normal, large, xlarge, so xlarge counts too; an undefined size
        // (0) does not.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

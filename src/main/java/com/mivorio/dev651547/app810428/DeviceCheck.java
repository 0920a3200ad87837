/*
 * Static helpers: one builds a share chooser for the app, the other asks WallpaperManager whether
 * a wallpaper may be set.
 */
package com.mivorio.dev651547.app810428;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** What this device and user allow, and the intent that shares the app. */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** A chooser that shares the app's name and its store link as text. */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a space and the store page address for this package name.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }

    /** True when this device or user may not set a wallpaper. */
    public static boolean isRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // isSetWallpaperAllowed exists from API 24 and isWallpaperSupported from API 23, so each
        // check is guarded by its level; below API 23 this always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
    }
}

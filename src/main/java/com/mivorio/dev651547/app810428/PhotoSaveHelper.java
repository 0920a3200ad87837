/*
 * Static checks and a dialog for setting a photo as wallpaper: whether shared storage is writable,
 * whether the fallback dialog may be shown, and the dialog itself.
 */
package com.mivorio.dev651547.app810428;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

/** How a photo is set as wallpaper when the usual way is not open. */
public final class PhotoSaveHelper {
    /**
     * Whether the fallback dialog is shown when no app takes the saved photo. Off: the photo is
     * then set directly as wallpaper.
     */
    static boolean fallbackAllowed = false;

    private PhotoSaveHelper() {
    }

    /** True when a copy can be written to the shared storage. */
    public static boolean canWriteDirectly() {
        // A read-only mount reports a different state, so it also gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFallbackAllowed() {
        return fallbackAllowed;
    }

    /** Tells the user that the photo was saved and can be set from the gallery. */
    public static void showFallbackDialog(Activity activity) {
        // A null positive listener means the button only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(R.string.wallpaper_fallback_message)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }
}

/*
 * Starts the preferences screen when its menu item is chosen; any other item is left to the
 * caller.
 */
package com.mivorio.dev651547.app810428;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/** Handles the options menu items that every screen shares (R.menu.dashboard_options_menu). */
public final class OptionsMenuHandler {
    private OptionsMenuHandler() {
    }

    /** Returns true when the item was one of the shared items. */
    public static boolean handleItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.preferences) {
            activity.startActivity(new Intent(activity, MivorioPreferencesActivity.class));
            return true;
        }
        // Returning false lets the caller pass the item on, as MivorioActivity does to
        // super.onOptionsItemSelected.
        return false;
    }
}

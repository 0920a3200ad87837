/*
 * A base activity for dashboard screens, where subclasses decide whether the screen is a root
 * screen and whether it shows a content ad. On creation, a root screen hides the action bar's home
 * icon. Any other screen finds its own position among the listed activity names. Every screen adds
 * a share action to the options menu, and other menu items go to OptionsMenuHandler before the
 * default handling.
 */
package com.mivorio.dev651547.app810428;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Index of this activity in getActivityNames(). It stays -1 on root screens and when no name
     * matches.
     */
    int matchedIndex = -1;
    private ImageView headerImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRootScreen()) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowHomeEnabled(false);
            }
        } else {
            if (matchedIndex == -1) {
                // Find this activity's position among the listed activities
                String[] activityNames = getActivityNames();
                String name = this.getClass().getName();
                // Names are listed relative to the package, so each one is compared as package +
                // "." + name against the full class name.
                String root = getPackageName() + ".";
                for (int i=0 ; i<activityNames.length ; i++) {
                    if (name.equals(root + activityNames[i])) {
                        matchedIndex = i;
                        break;
                    }
                }
            }
        }

        // The ad is placed into contentAdLayout, which the subclass's layout must contain when
        // showsContentAd returns true.
        if (showsContentAd()) {
            LinearLayout layout = findViewById(R.id.contentAdLayout);
            AdBanner.attach(this, layout, AdSettings.Placement.CONTENT);
        }
        // Called on every creation, whether or not a content ad is shown.
        AdBanner.onActivityCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both drawables releases the bitmaps held by the header view when the activity
        // is destroyed.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    protected abstract boolean showsContentAd();

    protected abstract boolean isRootScreen();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater optionsMenuInflater = getMenuInflater();
        if (optionsMenuInflater != null) {
            optionsMenuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Adds a share button
        MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        } else {
            // OptionsMenuHandler gets the first chance at the item, and super only sees items it
            // does not handle.
            return OptionsMenuHandler.handleItem(this, item) || super.onOptionsItemSelected(item);
        }
    }
}

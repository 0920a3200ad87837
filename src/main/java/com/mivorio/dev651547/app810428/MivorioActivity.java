/*
 * Gives content screens a fixed onCreate order: theme, then the subclass's inflateLayout, then the
 * optional toolbar titled by getActivityTitle. Between onStart and onStop the screen is tracked by
 * Analytics under getScreenName. Every screen gets the shared options menu, and items the screen
 * does not handle fall through to OptionsMenuHandler. Subclasses change behaviour by overriding
 * the style, home-button and fullscreen hooks.
 */
package com.mivorio.dev651547.app810428;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

/**
 * Base of the content screens: theme, layout and toolbar, analytics tracking, ads and the options
 * menu items that every screen shares.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window's views are created.
        setTheme(getActivityStyle());
        super.onCreate(savedInstanceState);
        // inflateLayout must set the content view, because the toolbar is looked up right after
        // it; a layout without R.id.toolbar gets no support action bar and no title.
        inflateLayout();
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar bar = getSupportActionBar();
            // Not null here, because setSupportActionBar has just installed the toolbar.
            bar.setTitle(getActivityTitle());
            bar.setDisplayHomeAsUpEnabled(showsHomeButton());
        }
    }

    protected void initializeActivity() {
        // The flag is only added, never cleared here, and only when a subclass overrides
        // usesFullscreenLayout to return true.
        if (usesFullscreenLayout()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Colours the toolbar with the theme's primary colour. */
    protected void applyTheme() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ThemeHelper.getThemeColor(this));
        }
    }

    /** Called by AdBanner.refresh() while this screen is in front; screens reload their banners. */
    public void refreshAds() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopTracking in onStop, so tracking covers the time the screen is visible.
        Analytics.startTracking(this, getScreenName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.stopTracking(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen and returns to whatever started it, not to a declared
            // parent.
            finish();
            return true;
        }
        // An item the shared handler does not take goes to the framework's default handling.
        return OptionsMenuHandler.handleItem(this, item) || super.onOptionsItemSelected(item);
    }

    protected int getActivityStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean showsHomeButton() {
        return true;
    }

    protected boolean usesFullscreenLayout() {
        return false;
    }

    protected abstract boolean isAdEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();

    protected abstract String getScreenName();

    public static class ActivityHelper {
        /** The ad configuration "none" turns a screen's ads off. */
        public boolean isEnabled(Activity activity, String adConfig) {
            // Because the literal is compared against adConfig, a null configuration counts as
            // enabled; only exactly "none" returns false.
            return !"none".equals(adConfig);
        }
    }
}

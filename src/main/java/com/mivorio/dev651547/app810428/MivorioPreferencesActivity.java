/*
 * Hosts MivorioPreferencesFragment in preferences_layout and uses the layout's toolbar as the
 * action bar, with an up arrow and a preferences title. The up arrow finishes the activity.
 * Analytics tracking starts in onStart and stops in onStop, so it is tied to when the screen is
 * visible.
 */
package com.mivorio.dev651547.app810428;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

public class MivorioPreferencesActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_layout);
        // The fragment replaces whatever is in pref_content, so a recreated activity does not
        // stack a second copy.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.pref_content, new MivorioPreferencesFragment()).commit();
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)  {
            setSupportActionBar(toolbar);
        } else {
            Log.e("MivorioPreferencesActivity", "Could not find toolbar in layout.");
        }
        // Without a toolbar, this is whatever action bar the theme supplies, which may be null.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.show();
            bar.setDisplayShowHomeEnabled(false);
            bar.closeOptionsMenu();
            bar.setDisplayHomeAsUpEnabled(true);
            bar.invalidateOptionsMenu();
            bar.setTitle(R.string.options_menu_preferences);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing on home gives the up arrow the same effect as back. The item still goes on to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start is paired with the stopTracking call in onStop.
        Analytics.startTracking(this, "Settings"); // The activity is about to become visible.
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.stopTracking(this); // The activity has become not visible.
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

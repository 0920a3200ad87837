/*
 * The starting dashboard: lists the screens named in the activity_000_classes string array, shows
 * the content ad and counts as the root screen.
 */
package com.mivorio.dev651547.app810428;

/** The root dashboard that the app starts on. */
public class MainDashboardActivity extends DashboardActivity {
    @Override
    public String[] getActivityNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    protected boolean isRootScreen() {
        return true;
    }
}

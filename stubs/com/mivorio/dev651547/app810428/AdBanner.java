// Stand-in for the ad service's banner: the ad service is not rebuilt here. Where a screen's ads
// are on, it puts a plain placeholder banner into the screen's ad layout; nothing is fetched.
package com.mivorio.dev651547.app810428;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AdBanner {
    private static final String TAG = "AdBanner";

    private static WeakReference<Activity> frontActivity = new WeakReference<>(null);
    private static WeakReference<LinearLayout> frontLayout = new WeakReference<>(null);
    private static AdSettings.Placement frontPlacement;

    private AdBanner() {
    }

    /** Shows a banner in the layout where the activity's ads are on, and nothing where they are off. */
    public static void attach(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (layout == null) {
            return;
        }
        frontActivity = new WeakReference<>(activity);
        frontLayout = new WeakReference<>(layout);
        frontPlacement = placement;
        layout.removeAllViews();
        if (activity instanceof MivorioActivity && !((MivorioActivity) activity).isAdEnabled()) {
            layout.setVisibility(View.GONE);
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        layout.addView(banner, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setVisibility(View.VISIBLE);
    }

    /** Reloads the banner of the screen in front. */
    public static void refresh() {
        Activity activity = frontActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof MivorioActivity) {
            ((MivorioActivity) activity).refreshAds();
        } else {
            attach(activity, frontLayout.get(), frontPlacement);
        }
    }

    /** Told of each dashboard that is created; the stand-in only logs it. */
    public static void onActivityCreated() {
        Activity activity = frontActivity.get();
        Log.d(TAG, "screen created: " + (activity == null ? "none" : activity.getClass().getSimpleName()));
    }
}

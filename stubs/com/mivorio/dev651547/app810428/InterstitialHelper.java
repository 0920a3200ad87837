// Stand-in for the ad service's interstitial ads: the ad service is not rebuilt here. It never has
// an ad, so every action that waits on one runs at once.
package com.mivorio.dev651547.app810428;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean canShow() {
        return isEnabled() && isAdReady();
    }

    @Override
    protected int getState() {
        return isEnabled() ? InterstitialState.NotReady : InterstitialState.Disabled;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void loadAd() {
        // Nothing to load
    }

    @Override
    protected boolean showInterstitial(Activity activity) {
        return false;
    }
}

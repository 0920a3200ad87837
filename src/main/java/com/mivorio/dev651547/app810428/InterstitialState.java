/*
 * Plain int codes for an interstitial's state; the test stub ShownInterstitial switches between
 * Showing and NotReady to drive showAndThen.
 */
package com.mivorio.dev651547.app810428;

/** States of an interstitial ad, as InterstitialHelperBase.getState() reports them. */
public final class InterstitialState {
    public static final int Loading = 0;
    public static final int Showing = 1;
    public static final int NotReady = 2;
    public static final int Disabled = 3;

    private InterstitialState() {
    }
}

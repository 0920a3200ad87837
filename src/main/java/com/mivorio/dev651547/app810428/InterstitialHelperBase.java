/*
 * Base for interstitial ad helpers: subclasses report state and readiness and show the ad, while
 * this class holds one pending action to run after it. showAndThen stores the action and runs it
 * at once when the state is Loading, when canShow is false, or when no ad ends up Showing;
 * otherwise onInterstitialDismissed or onInterstitialFailed run it later. runPendingAction clears
 * the action after running it, so each stored action runs at most once. The nested receiver
 * filters audio service broadcasts by action and keeps a parceled AudioItem from a Paused
 * broadcast while awaitingAudioItem is set.
 */
package com.mivorio.dev651547.app810428;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }

            String expectedAction = "";
            if(!expectedAction.equals(intent.getAction())) {
                return;
            }

            switch(AudioService.PlaybackState.valueOf(intent.getStringExtra(""))) {
                case Preparing: {
                    break;
                }
                case Stopped: {
                    break;
                }
                case Playing: {
                    break;
                }
                case Paused: {
                    // Only the first Paused broadcast after the flag is set stores the item,
                    // because the flag is cleared at once.
                    if(InterstitialHelperBase.awaitingAudioItem) {
                        InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                        InterstitialHelperBase.awaitingAudioItem = false;
                        return;
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    boolean enabled = true;
    static Context appContext;
    static boolean awaitingAudioItem;
    static AudioItem pendingAudioItem;
    private Runnable pendingAction;
    static AudioServiceReceiver audioReceiver;

    public final boolean showAndThen(Runnable action) {
        this.pendingAction = action;

        // While an ad is still loading, the caller is not kept waiting.
        if(this.getState() == InterstitialState.Loading) {
            this.runPendingAction();
            AdBanner.refresh();
        }

        boolean canShowAd = this.canShow();

        // Run the action right away when nothing was shown; an ad on screen runs it when dismissed
        if(!canShowAd || this.getState() != InterstitialState.Showing) {
            this.runPendingAction();
            AdBanner.refresh();
        }
        return canShowAd;
    }

    protected abstract boolean canShow();

    private void runPendingAction() {
        if(this.pendingAction != null) {
            this.pendingAction.run();
            // Cleared after running, so later calls from the dismiss or fail callbacks find
            // nothing to run.
            this.pendingAction = null;
        }
    }

    protected final void onInterstitialDismissed() {
        // After a dismissal the action runs only when the state is NotReady or Disabled.
        if(this.getState() == InterstitialState.NotReady || this.getState() == InterstitialState.Disabled) {
            this.runPendingAction();
        }

        AdBanner.refresh();
    }

    protected final void onInterstitialFailed() {
        // A failure runs the action unless an ad is still on screen.
        if(this.getState() != InterstitialState.Showing) {
            this.runPendingAction();
        }

        AdBanner.refresh();
    }

    protected void onActivityStart(Activity activity) {
    }

    protected void onActivityStop(Activity activity) {
    }

    protected abstract int getState();

    protected abstract boolean isAdReady();

    protected abstract boolean isEnabled();

    protected abstract void loadAd();

    protected void onReset() {
    }

    protected abstract boolean showInterstitial(Activity activity);
}

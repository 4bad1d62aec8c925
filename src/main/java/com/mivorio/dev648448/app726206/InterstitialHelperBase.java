package com.mivorio.dev648448.app726206;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * Encapsulates the "show interstitial, run code later" pattern.
 *
 * Depending on the show policy, the pending action runs before the ad is shown,
 * after the show attempt, when the ad is closed, or when it fails.
 *
 */

public abstract class InterstitialHelperBase {

    /**
     * Static, so it works without a helper instance; it reads and writes the class-wide audio
     * fields.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String stateText = intent.getStringExtra("");
                switch (PlaybackStates.PlaybackState.valueOf(stateText)) {

                    case Paused:
                        // Remember the paused item while waiting
                        if (waitingForAudio) {
                            // Only the first Paused broadcast after waitingForAudio is set is
                            // kept, because the flag is cleared immediately.
                            pendingAudioItem = intent.getParcelableExtra("");
                            waitingForAudio = false;
                        }
                        break;

                    default:
                        break;

                }
            }
        }
    }

    boolean enabled = true;

    /**
     * Holds at most one action. A second showInterstitial call before the first action ran
     * replaces it, and the earlier action never runs.
     */
    private Runnable pendingAction;

    public final boolean showInterstitial(final Activity owner, final Runnable waitForAd) {

        pendingAction = waitForAd;

        // Run the action right away if the policy says so
        if (getShowPolicy() == ShowPolicy.BEFORE_SHOW) {
            // Under BEFORE_SHOW the action has already run and been cleared, so the call below
            // does nothing more, though AdBanner.refresh runs again.
            runPendingAction();
            AdBanner.refresh();
        }

        // Run the action if the ad can't be shown or the policy runs it after the show attempt
        boolean canShow = canShow() && tryShow(owner);
        if (!canShow || getShowPolicy() == ShowPolicy.AFTER_SHOW) {
            runPendingAction();
            AdBanner.refresh();
        }

        return canShow;

    }

    private void runPendingAction() {
        // Cleared after running, so each action runs at most once across showInterstitial,
        // onAdClosed and onAdFailed.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Hook for subclasses; does nothing by default
     */
    protected void onInterstitialClosed() {}

    /**
     * Load the interstitial ad (as needed)
     */
    protected abstract void loadAd();

    /**
     * Whether the ad can be shown at this moment
     */
    protected abstract boolean canShow();

    protected abstract boolean isAdReady();

    /**
     * Try to show the ad, return true if ad could be shown.
     */
    protected abstract boolean tryShow(final Activity owner);

    protected abstract int getShowPolicy();

    /**
     * Static, so shared by every helper instance.
     */
    static Context appContext;
    static boolean waitingForAudio;
    static AudioServiceReceiver audioReceiver;
    static AudioItem pendingAudioItem;


    /**
     * Called when the ad has actually closed
     */
    protected final void onAdClosed() {
        // Under ON_CLOSE a failed ad does not run the action; it stays pending until a close or
        // the next showInterstitial replaces it.
        if (getShowPolicy() == ShowPolicy.ON_CLOSE || getShowPolicy() == ShowPolicy.ON_CLOSE_OR_FAIL)
            runPendingAction();
        AdBanner.refresh();
    }

    /**
     * Called when the ad failed; runs the pending action if the policy says so
     */
    protected final void onAdFailed() {
        if (getShowPolicy() == ShowPolicy.ON_CLOSE_OR_FAIL)
            runPendingAction();
        AdBanner.refresh();
    }

}

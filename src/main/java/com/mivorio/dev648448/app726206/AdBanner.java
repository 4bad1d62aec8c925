// Stand-in for the banner ad service (no ad network is built in): shows or hides each screen's ad
// container by the screen's ad policy.
package com.mivorio.dev648448.app726206;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public final class AdBanner {
    /**
     * Weak references, so a finished screen and its views are not kept alive here; once either one
     * is collected, refresh() does nothing until the next setup().
     */
    private static WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    private static WeakReference<LinearLayout> containerRef = new WeakReference<LinearLayout>(null);

    private AdBanner() {
    }

    public static void setup(Activity activity, LinearLayout container) {
        setup(activity, container, AdSize.Placement.CONTENT);
    }

    /**
     * Remembers this pair, replacing any earlier one, and applies the policy at once, so the
     * container's visibility is already set when setup returns.
     */
    public static void setup(Activity activity, LinearLayout container, AdSize.Placement placement) {
        activityRef = new WeakReference<Activity>(activity);
        containerRef = new WeakReference<LinearLayout>(container);
        refresh();
    }

    /** Re-applies the policy of the last activity set up to its container. */
    public static void refresh() {
        Activity activity = activityRef.get();
        LinearLayout container = containerRef.get();
        if (activity != null && container != null) {
            // Only a MivorioActivity can ask for ads. Any other activity, or shouldShowAds()
            // returning false, hides the container as GONE, so it takes no layout space.
            boolean show = activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowAds();
            container.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}

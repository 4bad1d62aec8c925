/*
 * Starts an activity from an intent and swallows ActivityNotFoundException, so a missing target
 * does nothing instead of crashing.
 */
package com.mivorio.dev648448.app726206;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    /** Starts the activity; nothing happens when none takes the intent. */
    public static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No such screen in this build
        }
    }
}

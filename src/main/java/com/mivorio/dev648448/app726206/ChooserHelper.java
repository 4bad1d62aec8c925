/*
 * Fixed answers about how setting a wallpaper reaches the system, plus a helper that opens the
 * system's wallpaper picker.
 */
package com.mivorio.dev648448.app726206;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/** How "set as wallpaper" reaches the system. */
public final class ChooserHelper {
    private ChooserHelper() {
    }

    /** The "Set picture as" chooser is not forced on releases older than Gingerbread. */
    public static boolean prefersChooser() {
        return false;
    }

    /**
     * The system's wallpaper picker does not stand in when no activity takes the chooser: the
     * wallpaper is then set directly.
     */
    public static boolean hasWallpaperFallback() {
        return false;
    }

    /** Opens the system's own wallpaper picker. */
    public static void openWallpaperFallback(Activity activity) {
        try {
            // ACTION_SET_WALLPAPER is started from the caller's activity. When no activity takes
            // it, the exception is caught and the call does nothing, so callers get no sign of the
            // failure.
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            // No wallpaper picker on this device
        }
    }
}

/*
 * Static helpers for app-wide settings; getAppId reads a numeric id from the tail of the package
 * name.
 */
package com.mivorio.dev648448.app726206;

import android.content.Context;

public final class AppConfig {
    private AppConfig() {
    }

    /**
     * Holder idiom: INSTANCE is built once, when AppConfigHolder is first accessed.
     */
    static final class AppConfigHolder {
        public static final AppConfig INSTANCE = new AppConfig();
    }

    /** The app id that the package name ends with: ...app726206 gives 726206, else -1. */
    public static int getAppId(Context context) {
        String packageName = context.getPackageName();
        int start = packageName.lastIndexOf(".app");
        try {
            // The last ".app" wins, and everything after it must parse as an int: "x.app12" gives
            // 12, while "x.appfoo" or a name with no ".app" gives -1.
            return start < 0 ? -1 : Integer.parseInt(packageName.substring(start + 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

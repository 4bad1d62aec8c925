/*
 * Reads Build.MANUFACTURER to tell Amazon and Samsung devices apart, and builds Samsung store
 * links from a "details?id=..." sublink. getSamsungLink depends on extractPackageName for the
 * package. openLink tries a second link when no activity takes the first.
 */
package com.mivorio.dev648448.app726206;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/** What kind of device this is, and opening store links on it. */
public final class DeviceCheck {
    private static final String SAMSUNG_STORE_PACKAGE = "com.sec.android.app.samsungapps";

    private DeviceCheck() {
    }

    /** Amazon's devices don't let an app set the wallpaper, so the wallpaper menus are left out. */
    public static boolean isRestrictedDevice() {
        return isAmazonDevice();
    }

    public static boolean isAmazonDevice() {
        // Calling equalsIgnoreCase on the constant cannot throw on a null MANUFACTURER, and it
        // also matches "amazon" or "AMAZON".
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The package that a "details?id=..." store sublink names, or "" when it names none. */
    public static String extractPackageName(String subLink) {
        if (subLink == null || !subLink.startsWith("details?")) {
            return "";
        }
        // Only the query after "details?" is split on '&', and the first id= parameter wins:
        // "details?hl=en&id=com.x.y&id=z" gives "com.x.y".
        String query = subLink.substring("details?".length());
        for (String param : query.split("&")) {
            if (param.startsWith("id=")) {
                return param.substring(3);
            }
        }
        return "";
    }

    /**
     * The Samsung store link for the sublink's package: the store app's link when the store app is
     * installed, else its web page; "" when the sublink names no package.
     */
    public static String getSamsungLink(Context context, String subLink) {
        String packageName = extractPackageName(subLink);
        if (packageName.length() == 0) {
            return "";
        }
        try {
            // getPackageInfo only probes for the store app. It throws NameNotFoundException when
            // the app is absent, and that exception chooses the web page link.
            context.getPackageManager().getPackageInfo(SAMSUNG_STORE_PACKAGE, 0);
            return "samsungapps://ProductDetail/" + packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return "http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName;
        }
    }

    /** Opens link, or webLink when no activity takes link. */
    public static void openLink(Context context, String link, String webLink) {
        try {
            // Each attempt builds its own ACTION_VIEW intent. Only ActivityNotFoundException moves
            // on to webLink, and a failure of both is swallowed.
            context.startActivity(viewIntent(link));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(viewIntent(webLink));
            } catch (ActivityNotFoundException e2) {
                // Nothing on the device opens links
            }
        }
    }

    private static Intent viewIntent(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

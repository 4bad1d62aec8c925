// Stand-in for Google Analytics' usage recorder under its short name: remembers which features
// were used, unless switched off.
package com.google.analytics.tracking.android;

import java.util.EnumSet;

public class t {
    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final t instance = new t();
    private final EnumSet<a> used = EnumSet.noneOf(a.class);
    private boolean disabled;

    public static t a() {
        return instance;
    }

    /** Records a use. */
    public synchronized void a(a usage) {
        if (!disabled) {
            used.add(usage);
        }
    }

    /** Switches recording off (true) or on (false). */
    public synchronized void a(boolean disable) {
        disabled = disable;
    }
}

// Stand-in for Google Analytics' usage recorder: remembers which features were used, unless
// switched off.
package com.google.analytics.tracking.android;

import java.util.EnumSet;

public class GAUsage {
    public enum Field {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final GAUsage instance = new GAUsage();
    private final EnumSet<Field> used = EnumSet.noneOf(Field.class);
    private boolean disabled;

    public static GAUsage getInstance() {
        return instance;
    }

    /** Records a use. */
    public synchronized void setUsage(Field usage) {
        if (!disabled) {
            used.add(usage);
        }
    }

    /** Switches recording off (true) or on (false). */
    public synchronized void setDisableUsage(boolean disable) {
        disabled = disable;
    }
}

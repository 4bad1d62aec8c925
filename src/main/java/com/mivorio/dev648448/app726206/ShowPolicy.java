/*
 * Int codes, returned by an interstitial's getShowPolicy(), that choose when its pending action
 * runs.
 */
package com.mivorio.dev648448.app726206;

/** When an interstitial's pending action runs. */
public final class ShowPolicy {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAIL = 3;

    private ShowPolicy() {
    }
}

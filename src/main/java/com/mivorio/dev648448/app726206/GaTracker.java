package com.mivorio.dev648448.app726206;

import android.content.Context;

/**
 * Singleton, built lazily by the holder class on the first getInstance call.
 */
public final class GaTracker {
  private com.google.analytics.tracking.android.ak defaultTracker;
  com.google.analytics.tracking.android.u googleAnalytics;
  private Context appContext;
  private static boolean enabled = false;
  private static boolean disabled = true;

  private GaTracker() {
  }

  public static GaTracker getInstance() {
    return GaTrackerHolder.INSTANCE;
  }

  private static final class GaTrackerHolder {
    public static final GaTracker INSTANCE = new GaTracker();
  }

  public static boolean isDisabled() {
    return disabled;
  }

  /**
   * doInit is captured before appContext is assigned, so the opt-out sync and crash handler setup
   * run only on the first call that creates a tracker.
   */
  public final void init(Context context) {
    boolean doInit = (appContext == null);
    if (context != null) {
      if (enabled) {
        appContext = context.getApplicationContext();
        googleAnalytics = com.google.analytics.tracking.android.u.a(context);
        defaultTracker = googleAnalytics.a("", "");
        // "&aip" set to 1 asks Google Analytics to anonymize the sender IP on every hit from this
        // tracker.
        defaultTracker.a("&aip", "1");
        defaultTracker.a("&av", "5.0.11");
      }
    }
    if (doInit && (defaultTracker != null)) {
      boolean analyticsOptOut = com.google.analytics.tracking.android.u.a(appContext).c();
      // Stores the inverse of the library's current opt-out so the preference matches it.
      AnalyticsTracker.saveAnalyticsEnabled(
          appContext, !analyticsOptOut);
      com.google.analytics.tracking.android.q.a().a(300);
      // The new handler receives the previous default handler.
      Thread.setDefaultUncaughtExceptionHandler(
          new com.google.analytics.tracking.android.n(defaultTracker,
              com.google.analytics.tracking.android.q.a(),
              Thread.getDefaultUncaughtExceptionHandler(),
              appContext
          ));
    }
  }

  public final void sendScreenName(String activityClassname) {
    // Unlike sendEvent, screen views also require disabled to be false.
    if (defaultTracker != null && enabled && !disabled) {
      defaultTracker.a("&cd", activityClassname);
      defaultTracker.a(com.google.analytics.tracking.android.z.b().a());
    }
  }

  public final void sendEvent(String category, String action, String label, Long value) {
    if (defaultTracker != null && enabled) {
      String lab = (label != null) ? label : "com.mivorio.dev648448.app726206";
      defaultTracker.a(com.google.analytics.tracking.android.z.a(category, action, lab, value).a());
    }
  }
}

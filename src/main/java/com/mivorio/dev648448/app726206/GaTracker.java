/*
 * A lazily created singleton wrapping a GoogleAnalytics tracker. init builds the tracker only
 * while the static enabled flag is set. On the first such call it stores the current opt-out state
 * through AnalyticsTracker, sets a 300-second local dispatch period, and installs an
 * ExceptionReporter that chains to the previous uncaught-exception handler. Screen hits need
 * enabled and not disabled; events need only enabled.
 */
package com.mivorio.dev648448.app726206;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public final class GaTracker {
  private Tracker defaultTracker;
  GoogleAnalytics googleAnalytics;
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

  public final void init(Context context) {
    // Read before appContext is assigned. The one-time setup therefore runs on the first call that
    // creates a tracker, and later calls rebuild the tracker but skip the setup.
    boolean doInit = (appContext == null);
    if (context != null) {
      if (enabled) {
        appContext = context.getApplicationContext();
        googleAnalytics = GoogleAnalytics.getInstance(context);
        defaultTracker = googleAnalytics.getTracker("", "");
        // &aip set to 1 requests IP anonymization on every hit from this tracker, and &av sets the
        // app version.
        defaultTracker.set("&aip", "1");
        defaultTracker.set("&av", "5.0.11");
      }
    }
    if (doInit && (defaultTracker != null)) {
      boolean analyticsOptOut = GoogleAnalytics.getInstance(appContext).getAppOptOut();
      AnalyticsTracker.saveAnalyticsEnabled(
          appContext, !analyticsOptOut);
      GAServiceManager.getInstance().setLocalDispatchPeriod(300);
      Thread.setDefaultUncaughtExceptionHandler(
          new ExceptionReporter(defaultTracker,
              GAServiceManager.getInstance(),
              Thread.getDefaultUncaughtExceptionHandler(),
              appContext
          ));
    }
  }

  public final void sendScreenName(String activityClassname) {
    if (defaultTracker != null && enabled && !disabled) {
      defaultTracker.set("&cd", activityClassname);
      defaultTracker.send(MapBuilder.createAppView().build());
    }
  }

  public final void sendEvent(String category, String action, String label, Long value) {
    if (defaultTracker != null && enabled) {
      String lab = (label != null) ? label : "com.mivorio.dev648448.app726206";
      defaultTracker.send(MapBuilder.createEvent(category, action, lab, value).build());
    }
  }
}

/*
 * Sends app lifecycle, ad and preference events to analytics back ends, each gated by its own
 * static flag. onActivityStart and onActivityStop are meant to be called in pairs. They update
 * EasyTracker's session bookkeeping directly: foreground flag, active-activity count, last stop
 * time, and a one-second timer after the last stop. The ad callbacks go through trackEventAll to
 * the EasyTracker tracker and to GaTracker. The opt-out choice is kept in default
 * SharedPreferences under "enable_analytics" and applied to GoogleAnalytics.
 */
package com.mivorio.dev648448.app726206;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class AnalyticsTracker {
  private static boolean gaEnabled = true;
  private static boolean secondaryEnabled = false;
  private static boolean tertiaryEnabled = false;
  /**
   * Set by setAppContext. Until then, sendScreenName and sendCategorizedEvent do nothing.
   */
  private static Context appContext;

  /**
   * activityClassname only reaches GaTracker. The EasyTracker path names the screen from the
   * activity's canonical class name instead.
   */
  static void onActivityStart(Activity activity, String activityClassname) {
    if (gaEnabled) {
      EasyTracker tracker = EasyTracker.getInstance(activity);
      GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_START);
      // Cancels the not-in-foreground task left by a previous stop, so a restart within the
      // one-second delay keeps the current session.
      tracker.clearExistingTimer();
      // mark a new session when no activity is active and the timeout allows it
      if (!tracker.inForeground && tracker.activitiesActive == 0
          && (tracker.sessionTimeout == 0L || (tracker.sessionTimeout > 0L
              && tracker.clock.currentTimeMillis() > tracker.lastOnStopTime + tracker.sessionTimeout))) {
        // For example, with sessionTimeout 30000 and lastOnStopTime 100000, a start at 131000
        // marks a new session and one at 120000 does not. A timeout of zero always marks one, and
        // a negative timeout never does.
        tracker.startSessionOnNextSend = true;
      }
      // Set only after the session check above, which has to read the values of inForeground and
      // activitiesActive left by the previous stop.
      tracker.inForeground = true;
      tracker.activitiesActive++;
      if (tracker.autoActivityTracking) {
        Map<String, String> params = new HashMap<>();
        params.put("&t", "appview");
        // Usage recording is switched off for the set and send calls below and switched back on
        // after the send.
        GAUsage.getInstance().setDisableUsage(true);
        String canonicalName = activity.getClass().getCanonicalName();
        String screenName;
        // Screen names are resolved once per activity class and cached in activityNameMap. The
        // canonical class name is used when screenNames returns null.
        if (tracker.activityNameMap.containsKey(canonicalName)) {
          screenName = tracker.activityNameMap.get(canonicalName);
        } else {
          screenName = tracker.screenNames.get(canonicalName);
          if (screenName == null) {
            screenName = canonicalName;
          }
          tracker.activityNameMap.put(canonicalName, screenName);
        }
        // The screen name stays set on the tracker, so later hits from this tracker carry it too.
        tracker.set("&cd", screenName);
        tracker.send(params);
        GAUsage.getInstance().setDisableUsage(false);
      }
    }
    if (secondaryEnabled) {
      GaTracker gaTracker = GaTracker.getInstance();
      if (!GaTracker.isDisabled())
        gaTracker.sendScreenName(activityClassname);
    }
    if (tertiaryEnabled) {
      AppConfig config = AppConfig.AppConfigHolder.INSTANCE;
    }
  }

  static void onActivityStop(Activity activity) {
    if (gaEnabled) {
      EasyTracker tracker = EasyTracker.getInstance(activity);
      GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
      // Clamped at zero so a stop without a matching start cannot leave activitiesActive negative
      // and block the new-session check.
      tracker.activitiesActive--;
      tracker.activitiesActive = Math.max(0, tracker.activitiesActive);
      // Recorded on every stop. onActivityStart compares the current time against lastOnStopTime
      // plus sessionTimeout when deciding on a new session.
      tracker.lastOnStopTime = tracker.clock.currentTimeMillis();
      // Only the last stop schedules NotInForegroundTimerTask after 1000 ms. A start inside that
      // window cancels it through clearExistingTimer.
      if (tracker.activitiesActive == 0) {
        tracker.clearExistingTimer();
        tracker.timerTask = tracker.new NotInForegroundTimerTask();
        tracker.timer = new Timer("waitForActivityStart");
        tracker.timer.schedule(tracker.timerTask, 1000L);
      }
    }
    if (secondaryEnabled) {
      GaTracker gaTracker = GaTracker.getInstance();
      if (!GaTracker.isDisabled())
        gaTracker.sendEvent("", "", "", Long.valueOf(0L));
    }
    if (tertiaryEnabled) {
      AppConfig config = AppConfig.AppConfigHolder.INSTANCE;
    }
  }

  static void touchTertiaryTracker() {
    if (tertiaryEnabled) {
      AppConfig config = AppConfig.AppConfigHolder.INSTANCE;
    }
  }

  /**
   * Must run before screen names or categorized events can reach EasyTracker. It also initialises
   * GaTracker when the secondary flag is set.
   */
  static void setAppContext(Context appContext) {
    AnalyticsTracker.appContext = appContext;
    if (secondaryEnabled)
      GaTracker.getInstance().init(appContext);
    if (tertiaryEnabled) {
      AppConfig config = AppConfig.AppConfigHolder.INSTANCE;
    }
  }

  static boolean isAnyTrackingEnabled() {
    return gaEnabled || secondaryEnabled || tertiaryEnabled;
  }

  static void pingTertiaryTracker() {
    if (tertiaryEnabled) {
      AppConfig config = AppConfig.AppConfigHolder.INSTANCE;
    }
  }

  /**
   * Does nothing until setAppContext has stored a context.
   */
  static void sendScreenName(String name) {
    if (gaEnabled && (appContext != null)) {
      Tracker tracker = EasyTracker.getInstance(appContext);
      tracker.set("&cd", name);
      tracker.send(MapBuilder.createAppView().build());
    }
  }

  /**
   * The argument goes straight to setAppOptOut, so true means opt out. With the secondary flag,
   * true logs "Disabled in Prefs" and dispatches local hits before GaTracker's own instance is
   * opted out, while false logs "Enabled in Prefs" after it. The tertiary branch keeps the same
   * order without the GaTracker call.
   */
  static void handlePreferenceChange(Context context, boolean enabled) {
    GoogleAnalytics.getInstance(context).setAppOptOut(enabled);
    if (secondaryEnabled) {
      if (enabled) {
        trackEventAll("Analytics", "Disabled in Prefs");
        GAServiceManager.getInstance().dispatchLocalHits();
      }
      GaTracker gaTracker = GaTracker.getInstance();
      if (gaTracker.googleAnalytics != null)
        gaTracker.googleAnalytics.setAppOptOut(enabled);
      if (!enabled)
        trackEventAll("Analytics", "Enabled in Prefs");
    } else if (tertiaryEnabled) {
      if (enabled) {
        trackEventAll("Analytics", "Disabled in Prefs");
        GAServiceManager.getInstance().dispatchLocalHits();
      }
      AppConfig config = AppConfig.AppConfigHolder.INSTANCE;
      if (!enabled)
        trackEventAll("Analytics", "Enabled in Prefs");
    }
  }

  /**
   * commit writes synchronously. A null context or null preferences leaves nothing stored.
   */
  static void saveAnalyticsEnabled(Context context, boolean enabled) {
    if (context != null) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("enable_analytics", enabled);
        edit.commit();
      }
    }
  }

  /**
   * Returns true when the key was never written, but false when the context or preferences are
   * null.
   */
  static boolean readAnalyticsEnabled(Context context) {
    boolean enabled = false;
    if (context != null) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      if (prefs != null)
        enabled = prefs.getBoolean("enable_analytics", true);
    }
    return enabled;
  }

  /**
   * The stored value means enabled, so it is inverted to get the opt-out flag.
   */
  static void applyOptOutFromPrefs(Context context) {
    if (isAnyTrackingEnabled()) {
      boolean enabled = AnalyticsTracker.readAnalyticsEnabled(context);
      GoogleAnalytics.getInstance(context).setAppOptOut(!enabled);
    }
  }

  /**
   * Sends the event to EasyTracker with a null label and to GaTracker, then runs the tertiary
   * ping.
   */
  private static void trackEventAll(String category, String action) {
    sendCategorizedEvent(category, action, null);
    sendSecondaryEvent(category, action);
    pingTertiaryTracker();
  }

  /**
   * The three ad callbacks differ only in the action string under the "AdMob" category.
   */
  static void onAdClicked() {
    trackEventAll("AdMob", "Clicked");
  }

  static void onAdFailed() {
    trackEventAll("AdMob", "Failed (Nothing Received)");
  }

  static void onAdReceived() {
    trackEventAll("AdMob", "Received");
  }

  static void sendSecondaryScreen(String activityClassname) {
    if (secondaryEnabled)
      GaTracker.getInstance().sendScreenName(activityClassname);
  }

  /**
   * A null label makes GaTracker substitute the package name.
   */
  static void sendSecondaryEvent(String category, String action) {
    if (secondaryEnabled) {
      GaTracker.getInstance();
      if (!GaTracker.isDisabled())
        GaTracker.getInstance().sendEvent(category, action, null, null);
    }
  }

  /**
   * Builds an event hit with no value. Nothing is sent before setAppContext.
   */
  static void sendCategorizedEvent(String category, String action, String label) {
    if (gaEnabled && appContext != null) {
      EasyTracker.getInstance(appContext)
          .send(MapBuilder.createEvent(category, action, label, null).build());
    }
  }
}

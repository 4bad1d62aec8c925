package com.mivorio.dev648448.app726206;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class FlurryHelper {

  /**
   * Logs nothing when FlurryAgent.isSessionActive() returns false. activity_type is added only for a
   * non-empty screenView, while package_name is always sent.
   */
  public static void trackPageView(final String screenView) {
    if (!FlurryAgent.isSessionActive())
        return;

    Map<String, String> params = new HashMap<String, String>();

    // Common dimensions used in all events
    params.put("package_name", "com.mivorio.dev648448.app726206");

    // Event parameters
    if (screenView != null && !screenView.equals(""))
      params.put("activity_type", screenView);

    FlurryAgent.logEvent("page_view", params);
  }

  public static boolean isFlurryAvailable() {
    return FlurryAgent.isSessionActive();
  }

  public static void endSession() {
    if (FlurryAgent.isSessionActive())
      FlurryAgent.onEndSession();
  }

  /**
   * Same gate as trackPageView. The event carries only package_name.
   */
  public static void trackBannerAd() {
    if (FlurryAgent.isSessionActive()) {
      Map<String, String> params = new HashMap<String, String>();

      // Common dimensions used in all events
      params.put("package_name", "com.mivorio.dev648448.app726206");

      FlurryAgent.logEvent("banner_ad", params);
    }
  }

}

package com.mivorio.dev648448.app726206;

import java.util.HashMap;
import java.util.Map;

public final class FlurryHelper {

  /**
   * Logs nothing when com.flurry.android.a.a() returns false. activity_type is added only for a
   * non-empty screenView, while package_name is always sent.
   */
  public static void trackPageView(final String screenView) {
    if (!com.flurry.android.a.a())
        return;

    Map<String, String> params = new HashMap<String, String>();

    // Common dimensions used in all events
    params.put("package_name", "com.mivorio.dev648448.app726206");

    // Event parameters
    if (screenView != null && !screenView.equals(""))
      params.put("activity_type", screenView);

    com.flurry.android.a.a("page_view", params);
  }

  public static boolean isFlurryAvailable() {
    return com.flurry.android.a.a();
  }

  public static void endSession() {
    if (com.flurry.android.a.a())
      com.flurry.android.a.b();
  }

  /**
   * Same gate as trackPageView. The event carries only package_name.
   */
  public static void trackBannerAd() {
    if (com.flurry.android.a.a()) {
      Map<String, String> params = new HashMap<String, String>();

      // Common dimensions used in all events
      params.put("package_name", "com.mivorio.dev648448.app726206");

      com.flurry.android.a.a("banner_ad", params);
    }
  }

}

/*
 * When a Flurry session starts, tags the session with the package name and logs an app_launch
 * event carrying the same package_name parameter.
 */
package com.mivorio.dev648448.app726206;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class FlurryLaunchListener implements FlurryAgentListener {
  @Override
  public final void onSessionStarted() {
    FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev648448.app726206");

    Map<String, String> params = new HashMap<String, String>();

    // Common dimensions used in all events
    params.put("package_name", "com.mivorio.dev648448.app726206");

    FlurryAgent.logEvent("app_launch", params);
  }
}

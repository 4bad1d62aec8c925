package com.mivorio.dev648448.app726206;

import java.util.HashMap;
import java.util.Map;

final class FlurryLaunchListener implements com.flurry.android.b {
  @Override
  public final void a() {
	com.flurry.android.a.a("package_name", "com.mivorio.dev648448.app726206");

    Map<String, String> params = new HashMap<String, String>();

    // Common dimensions used in all events
    params.put("package_name", "com.mivorio.dev648448.app726206");

    com.flurry.android.a.a("app_launch", params);
  }
}

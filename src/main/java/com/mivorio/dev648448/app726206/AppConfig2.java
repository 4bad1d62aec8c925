package com.mivorio.dev648448.app726206;

public final class AppConfig2 {

  private AppConfig2() {
  }

  /**
   * Holder idiom: INSTANCE is built once, when AppConfigHolder is first accessed.
   */
  static final class AppConfigHolder {
    public static final AppConfig2 INSTANCE = new AppConfig2();
  }
}

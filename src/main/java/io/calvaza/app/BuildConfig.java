package io.calvaza.app;

@SuppressWarnings("all")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "io.calvaza.man";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "studio";
  public static final int VERSION_CODE = 2025111217;
  public static final String VERSION_NAME = "3.0.0";
  // Fields from product flavor: studio
  public static final boolean IS_KIOSK_VERSION = false;
  // Fields from build type: release
  public static final boolean TOUR_SAVED_BY_DEFAULT = false;
}

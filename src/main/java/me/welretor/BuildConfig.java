package me.welretor;

/**
 * Automatic generated build configuration to configure features.
 *
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.welretor.mmsdrivingwhatspossible";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "customer";
  public static final int VERSION_CODE = 71200;
  public static final String VERSION_NAME = "7.12.0.0";
}

package com.obvetor.mitra;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obvetor.mitra";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.003";
  public static final boolean ENABLE_ANALYTICS = true;
  public static final boolean ENABLE_DEBUG = false;
  public static final String BASE_URL = "api";
}

package com.rallalio.mylibrary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_DEBUG = false;
  public static final String API_HOST = System.getProperty("api.host", "https://api.example");
  public static final int APP_ID = 197;
  public static final String LIBRARY_PACKAGE_NAME = "com.rallalio.mylibrary";
  public static final String BUILD_TYPE = "release";
}

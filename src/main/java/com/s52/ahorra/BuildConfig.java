package com.s52.ahorra;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.s52.ahorra";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.16";
  public static final int VERSION_CODE = 20;
}

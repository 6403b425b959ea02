package com.adobe.scan.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean SDK_BUILD = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.adobe.scan.core";
  public static final String BUILD_TYPE = "release";
  public static final String MC_VERSION = "3.0.0-401-SNAPSHOT";
  public static final int CORE_VERSION_CODE = 1106661;
  public static final String CORE_VERSION_NAME = "1.1.0";
}

package com.adobe.scan2pdf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.adobe.scan2pdf";
  public static final String BUILD_TYPE = "release";
}

package com.adobe.dcmscan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.adobe.dcmscan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "full";
  public static final boolean SDK_BUILD = false;
  public static final String DIST_TYPE = "develop";
  public static final int BRANCH_BUILD_NUM = 16661;
  public static final String MC_VERSION = "3.0.0-401-SNAPSHOT";
  public static final String MOBILEOCR_VERSION = "1.0.0-73-SNAPSHOT";
  public static final String SCAN2PDF_VERSION = "1.1.0-44-SNAPSHOT";
  public static final int DCMSCAN_VERSION_CODE = 4206661;
}

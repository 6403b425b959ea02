package com.adobe.mellaria;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.adobe.mellaria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fat";
  public static final int VERSION_CODE = 5073951;
  public static final String VERSION_NAME = "5.0.7";
  public static final boolean isNativeSigningEnabled = true;
  public static final String DIST_TYPE = "release";
  public static final int BRANCH_BUILD_NUM = 13951;
}

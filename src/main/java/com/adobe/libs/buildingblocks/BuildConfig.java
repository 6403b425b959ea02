package com.adobe.libs.buildingblocks;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.adobe.libs.buildingblocks";
  public static final String BUILD_TYPE = "release";
  public static final int BRANCH_BUILD_NUM = 10203;
  public static final String DIST_TYPE = "develop";
}

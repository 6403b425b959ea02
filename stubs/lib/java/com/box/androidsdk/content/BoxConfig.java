package com.box.androidsdk.content;

/**
 * Stand-in for the Box Android SDK (not on Maven Central): the app's client settings.
 */
public class BoxConfig {
    public static String CLIENT_ID = "";
    public static String CLIENT_SECRET = "";
    public static String REDIRECT_URL = "";
    public static boolean IS_DEBUG = false;
}

package com.box.androidsdk.content.utils;

/**
 * Stand-in for the Box SDK's utilities: only the called member.
 */
public class SdkUtils {

    public static boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }
}

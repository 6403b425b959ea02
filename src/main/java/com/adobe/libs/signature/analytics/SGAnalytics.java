/*
 * Builds analytics event names from an optional primary category, a panel subcategory taken from
 * the signature intent, and an action, then logs them and sends them through BBAnalytics.
 * setPrimaryCategory must run before trackErrorMessageShown, because it also derives the context
 * key under which error messages are reported.
 */
package com.adobe.libs.signature.analytics;

import com.adobe.libs.buildingblocks.utils.BBAnalytics;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.signature.SGSignatureData;

import java.util.HashMap;

public class SGAnalytics
{
    private static String sPrimaryCategory;
    private static String propErrorMessage;

    public static void setPrimaryCategory(String primaryCategory)
    {
        sPrimaryCategory = primaryCategory;
        // primaryCategory must be non-null. Whitespace is removed and the text is lowercased, so a
        // category of "My Tool" gives the key adb.event.context.mytool.error_message.
        propErrorMessage = "adb.event.context." + sPrimaryCategory.toLowerCase().replaceAll("\\s+","") + ".error_message";
    }

    /**
     * intent must be non-null, since its analytics category is read directly.
     */
    public static void trackAction(String action, SGSignatureData.SIGNATURE_INTENT intent, HashMap<String, Object> customContext)
    {
        trackAction(action, intent.getAnalyticsCategory(), customContext, false);
    }

    public static void trackAction(String action, SGSignatureData.SIGNATURE_INTENT intent)
    {
        trackAction(action, intent.getAnalyticsCategory(), null, false);
    }

    public static void trackErrorMessageShown(String errorMessage, SGSignatureData.SIGNATURE_INTENT intent)
    {
        HashMap<String, Object> contextData = new HashMap<>();
        // Before setPrimaryCategory runs, propErrorMessage is null and the message is stored under
        // a null HashMap key.
        contextData.put(propErrorMessage, errorMessage);
        trackAction(ERROR_MESSAGE_SHOWN, intent.getAnalyticsCategory(), contextData, false);
    }

    private static void trackAction(String action, String subCategory, HashMap<String, Object> customContext, boolean sendImmediate)
    {
        // Each missing part is dropped together with its colon. With primary category "Sign", the
        // SIGNATURE intent and action SIGNATURE_CREATED, the name is "Sign:Signature
        // Panel:Signature Created"; without a primary category it is "Signature Panel:Signature
        // Created".
        final String subcat = (subCategory != null ? subCategory + ":" : "") + action;
        final String name = (sPrimaryCategory != null ? sPrimaryCategory + ":" : "") + subcat;

        BBLogUtils.logFlow("SGAnalytics trackAction: " + name + " contextData: " + customContext);
        BBAnalytics.INSTANCE.trackEvent(name, customContext);
    }

    /**
     * Panel labels used as subcategories through SIGNATURE_INTENT; the constants below are action
     * names and event property keys.
     */
    public static String SIGNATURE_PANEL = "Signature Panel";
    public static String INITIALS_PANEL = "Initials Panel";
    public static final String DRAW_TAB = "Draw Tab";
    public static final String CAMERA_TAB = "Camera Tab";
    public static final String IMAGE_TAB = "Image Tab";

    public static final String PROP_SIGNATURE_TYPE = "adb.event.eventInfo.signatureType";

    public static final String SIGNATURE_TYPE_IMAGE = "Image";

    public static final String ENTER_SIGN_PANEL = "Enter Sign Panel";
    public static final String EXIT_SIGN_PANEL = "Exit Sign Panel";
    public static final String ENTER_INITIALS_PANEL = "Enter Initials Panel";
    public static final String EXIT_INITIALS_PANEL = "Exit Initials Panel";
    public static final String SIGNATURE_CREATED = "Signature Created";
    public static final String SIGNATURE_APPLIED = "Signature Applied";
    public static final String INITIALS_APPLIED = "Initials Applied";
    public static final String INITIALS_CREATED = "Initials Created";

    public static final String CLEARED = "Cleared";
    public static final String CLEAR_SIGNATURE = "Clear Signature";
    public static final String CLEAR_INITIALS = "Clear Initials";

    public static final String SAVE_ONLINE_TOGGLED = "Save Online Toggled";
    public static final String ERROR_MESSAGE_SHOWN = "Error Message Shown";
    public static final String ADD_FULL_NAME = "Add Full Name";

    public static final String IMAGE_FROM_CAMERA = "Image Captured from Camera";
    public static final String IMAGE_FROM_LIBRARY = "Image Selected from Library";
}

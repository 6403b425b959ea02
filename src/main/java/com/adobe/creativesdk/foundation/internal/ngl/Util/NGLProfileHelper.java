package com.adobe.creativesdk.foundation.internal.ngl.Util;

import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeNextGenerationLicensingManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1> NGLProfileHelper </h1>
 * Helper class to handle NGL profile
 */

public class NGLProfileHelper {
    private final Gson gson;
    /**
     * volatile is what makes the double-checked locking below work: without it another thread
     * could see the reference before the constructor has finished.
     */
    private static volatile NGLProfileHelper nglProfileHelperInstance = null;

    private NGLProfileHelper() {
        gson = new Gson();
    }

    /**
     * Function to get NGLProfileHelper singleton instance
     *
     * @return shared NGLProfileHelper instance
     */
    public static NGLProfileHelper getSharedInstance() {
        // This first check is unsynchronized, so calls after creation take no lock.
        if (nglProfileHelperInstance == null) {
            synchronized (NGLProfileHelper.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first one creates the instance.
                if (nglProfileHelperInstance == null) {
                    nglProfileHelperInstance = new NGLProfileHelper();
                }
            }
        }
        return nglProfileHelperInstance;
    }

    /**
     * Function to get Gson object
     *
     * @return gson getter object
     */
    public Gson getGson() {
        return gson;
    }

    /**
     * Function to get profile object information as JSONObject from NGL response data.
     *
     * @param responseJson JSON response from the NGL library
     * @return profileJson as JSONObject, or null if the response is null
     * @throws JSONException if no JSON object exists in the NGL response
     */
    public static JSONObject getProfileJSONFromNGLResponseJSON(final JSONObject responseJson) throws JSONException {
        JSONObject profileJson = null;

        if (responseJson != null) {
            // Only the presence of "mobileProfile" picks the old format. Otherwise "asnp" must
            // hold an object, or getJSONObject throws JSONException.
            if (isNGLProfileInOldFormat(responseJson)) {
                // Handle old format
                profileJson = responseJson.getJSONObject("mobileProfile");
            } else {
                // Handle new format
                final JSONObject asnpJson = responseJson.getJSONObject("asnp");
                // A missing or non-object "payload" throws JSONException rather than returning
                // null.
                profileJson = asnpJson.getJSONObject("payload");
            }
        }
        return profileJson;
    }

    /**
     * Function to check NGL profile JSON format.
     *
     * @param responseJson JSON response from the NGL library
     * @return true if the NGL profile is in the old format, false if it is in the new format
     */
    public static boolean isNGLProfileInOldFormat(final JSONObject responseJson) {
        // responseJson must not be null. Only the key's presence is tested, not its type, so a
        // non-object value makes the old-format read throw.
        return responseJson.has("mobileProfile");
    }

    /**
     * Function to get NGL profile status from profile JSON object.
     *
     * @param responseJson JSON response from the NGL library
     * @return profile status, or null if unknown
     * @throws JSONException if no JSON object exists in the NGL response
     */
    public static AdobeNextGenerationLicensingManager.ProfileStatus getProfileStatusFromProfileJson(final JSONObject responseJson) throws JSONException {
        AdobeNextGenerationLicensingManager.ProfileStatus profileStatus = null;

        final JSONObject profileJson = getProfileJSONFromNGLResponseJSON(responseJson);
        if (profileJson != null) {
            // A missing "profileStatus" throws JSONException.
            final String nglProfileStatus = profileJson.getString("profileStatus");
            // Matching is exact and case-sensitive. Any other string falls through and leaves
            // profileStatus null.
            switch (nglProfileStatus) {
                case "PROFILE_AVAILABLE":
                    profileStatus = AdobeNextGenerationLicensingManager.ProfileStatus.AdobeNextGenerationProfileStatusAvailable;
                    break;
                case "PROFILE_DENIED":
                    profileStatus = AdobeNextGenerationLicensingManager.ProfileStatus.AdobeNextGenerationProfileStatusDenied;
                    break;
                case "PROFILE_UNAVAILABLE":
                    profileStatus = AdobeNextGenerationLicensingManager.ProfileStatus.AdobeNextGenerationProfileStatusUnavailable;
                    break;
                case "PROFILE_EXPIRED":
                    profileStatus = AdobeNextGenerationLicensingManager.ProfileStatus.AdobeNextGenerationProfileStatusExpired;
                    break;

            }
        }
        // null here means either a null response or an unrecognised status, and callers cannot
        // tell which.
        return profileStatus;
    }
}

package com.adobe.creativesdk.foundation.adobeinternal.ngl;

import com.adobe.creativesdk.foundation.internal.ngl.DAO.CommerceProfile;
import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * This class represents a corresponding result for the ABP profile APIs, below is
 * the code which can be used to extract fields from ABP profile JSONObject.
 *
 * JSONObject abpProfileJsonObject = result.getABPProfileJSONObject();
 *
 * JSONObject personalisationProfile = abpProfileJsonObject.optJSONObject("personalisation_profile");
 * JSONObject commerceProfile = abpProfileJsonObject.optJSONObject("commerce_profile");
 */
public class AdobeABPProfileResult {

    private final JSONObject abpProfileJson;
    private final JSONObject personalisationProfile;
    private final CommerceProfile commerceProfile;
    private final int statusCode;

    /**
     * Constructor which creates a new instance from the abpProfile API JSONObject
     *
     * @param abpProfileJson JSONObject returned by the abpProfile API
     */
    public AdobeABPProfileResult(JSONObject abpProfileJson) {
        // abpProfileJson must not be null, because the optJSONObject call below would throw
        // NullPointerException.
        this.abpProfileJson = abpProfileJson;

        // extract commerce profile
        JSONObject commerceProfileJSON = abpProfileJson.optJSONObject("commerce_profile");
        // A missing or non-object "commerce_profile" leaves commerceProfile null instead of
        // failing.
        if(commerceProfileJSON == null)
        {
            this.commerceProfile = null;
        }
        else {
            // Turns the JSON back into a string so the shared Gson instance can map it onto
            // CommerceProfile.
            this.commerceProfile = NGLProfileHelper.getSharedInstance().getGson().fromJson(commerceProfileJSON.toString(), new TypeToken<CommerceProfile>() {
            }.getType());
        }

        // extract personalisation profile
        this.personalisationProfile = abpProfileJson.optJSONObject("personalisation_profile");

        // optInt gives 0 when "status_code" is missing or not numeric, so 0 also means absent.
        this.statusCode = abpProfileJson.optInt("status_code");
    }

    public JSONObject getABPProfileJSONObject() {
        return abpProfileJson;
    }

    public CommerceProfile getCommerceProfile(){
        return this.commerceProfile;
    }

    public JSONObject getPersonalisationProfile(){ return this.personalisationProfile;}

    public int getStatusCode() { return statusCode;}
}

/*
 * Gson model of one fulfillable item: its charging model, an enabled flag, and two free-form
 * objects, feature sets and processing instructions, whose keys vary. The getters turn those
 * free-form Gson trees into org.json objects. They serialize with the shared helper's Gson and
 * parse the text back, logging and returning null when that fails.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class FulfillableItem {

    /**
     * Log tag used when the getters below fail to parse.
     */
    private static final String TAG = "FulfillableItem";

    @SerializedName("charging_model")
    private ChargingModel chargingModel;

    @SerializedName("enabled")
    private boolean enabled;

    /*
     * The two fields below are kept as json objects because the keys within are dynamic.
     *
     * SAMPLE JSON
     *
     * "feature_sets": {
	 *		"any_value_app_feature_toggle_is_fine_here": true
	 *	},
     *	"processing_instructions": {
	 *		"com.adobe.app.photoshop": [
	 *			"async"
	 *		],
	 *		"com.adobe.app.lightroom": []
	 *	}
     */

    @SerializedName("feature_sets")
    private JsonObject featureSets;

    @SerializedName("processing_instructions")
    private JsonObject processingInstructions;

    public JSONObject getFeatureSets () {
        try {
            // If the feature_sets key was missing, the field is null and Gson writes the text
            // "null". The parse then throws, so this getter logs and returns null.
            JSONObject featureSetsInJsonString = new JSONObject(NGLProfileHelper.getSharedInstance().getGson().toJson(featureSets));
            return featureSetsInJsonString;
        } catch (JSONException je) {
            AdobeLogger.log(Level.DEBUG, TAG, je.getMessage(), je);
            return null;
        }

    }

    public JSONObject getProcessingInstructions () {
        try {
            // Uses the same conversion and gives the same null result on failure as
            // getFeatureSets. Each call returns a new object.
            JSONObject processingInstructionsJSON = new JSONObject(NGLProfileHelper.getSharedInstance().getGson().toJson(processingInstructions));
            return processingInstructionsJSON;
        } catch (JSONException je) {
            AdobeLogger.log(Level.DEBUG, TAG, je.getMessage(), je);
            return null;
        }
    }

    public ChargingModel getChargingModel() {
        return chargingModel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Serializes the item, including the charging model and both free-form objects, through the
     * shared helper's Gson.
     */
    public JSONObject getFulfillableItemJSONObject() throws JSONException {

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        String jsonString = gson.toJson(this);
        JSONObject fulfillableItemJSONObject = new JSONObject(jsonString);
        return fulfillableItemJSONObject;
    }
}

package com.adobe.creativesdk.foundation.adobeinternal.ngl;

import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingErrorCode;
import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingException;
import com.adobe.creativesdk.foundation.internal.ngl.DAO.AccessibleItem;
import com.adobe.creativesdk.foundation.internal.ngl.DAO.AdobeUserType;
import com.adobe.creativesdk.foundation.internal.ngl.DAO.Workflow;
import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represent the results account and asset queries returned by NGL services.
 */
public class AdobeNGLProfileResult
{
    private static final String TAG = AdobeNGLProfileResult.class.getSimpleName();

    /**
     * Corresponding status of this profile
     */
    private AdobeNextGenerationLicensingManager.ProfileStatus profileStatus;

    /**
     * JSONObject represent the NGL profile
     */
    private JSONObject profileJSONObject;

    /**
     * Workflow of this profile
     */
    protected Workflow workflow;

    /**
     * List of accessible items
     */
    private List<AccessibleItem> accessibleItems;

    /**
     * Returns the corresponding user type for the NGL profile
     *
     * @return user type of the profile
     * @throws AdobeNextGenerationLicensingException if the user type is missing or the profile cannot be parsed
     */
    public AdobeUserType getUserType() throws AdobeNextGenerationLicensingException {
        // Any null result from fromString, including when the helper returns no profile, ends in
        // the ResponseJSONParsingFailed exception below.
        AdobeUserType userType = null;
        try {
            JSONObject profileJSONObject = NGLProfileHelper.getProfileJSONFromNGLResponseJSON(this.profileJSONObject);
            String accountType = "";
            if(profileJSONObject != null)
                accountType = profileJSONObject.getJSONObject("userProfile").optString("accountType");
            userType = AdobeUserType.fromString(accountType);
        } catch (JSONException e) {
            throw new AdobeNextGenerationLicensingException(AdobeNextGenerationLicensingErrorCode.ResponseJSONParsingFailed, "Error in parsing NGL profile : " + e.getMessage());
        }

        // Uses the same error code as a parse failure, told apart only by the message.
        if (null == userType) {
            throw new AdobeNextGenerationLicensingException(AdobeNextGenerationLicensingErrorCode.ResponseJSONParsingFailed, "user type not present in NGL profile");
        }
        return userType;
    }

    /**
     * Parses json object for Accessible items and returns list of accessible items
     *
     * @return list of accessible items, or null if they cannot be read
     */
    private List<AccessibleItem> getAccessibleItemsListFromProfileJSON() {
        // Returns null, not an empty list, when the profile, "appProfile" or "accessibleItems" is
        // missing. JSON errors are only logged at DEBUG, never thrown.
        JSONArray accessibleItemsJSONArray = null;
        try {
            JSONObject profileJSONObject = NGLProfileHelper.getProfileJSONFromNGLResponseJSON(this.profileJSONObject);
            if(profileJSONObject != null)
                accessibleItemsJSONArray = profileJSONObject.getJSONObject("appProfile").getJSONArray("accessibleItems");
        }
        catch (JSONException e){
            AdobeLogger.log(Level.DEBUG, TAG,"getAccessibleItemsListFromProfileJSON(): " + e.getMessage());
        }

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        // Turns the array back into a string so the shared Gson can map it into
        // ArrayList<AccessibleItem>.
        return accessibleItemsJSONArray != null ? gson.fromJson(accessibleItemsJSONArray.toString(), new TypeToken< ArrayList<AccessibleItem> >() {
        }.getType()) : null;
    }

    AdobeNGLProfileResult(AdobeNextGenerationLicensingManager.ProfileStatus profileStatus, JSONObject profileJSONObject) {
        this.profileStatus = profileStatus;
        // Must be assigned before the two derived fields below.
        // getAccessibleItemsListFromProfileJSON reads this.profileJSONObject, not the argument.
        this.profileJSONObject = profileJSONObject;
        // workflow and accessibleItems are computed once here and are not refreshed later.
        this.workflow = Workflow.getWorkflowFromProfileJSON(profileJSONObject);
        this.accessibleItems = getAccessibleItemsListFromProfileJSON();
    }

    /**
     * Leaves every field null. Subclasses must fill in what they need, for example through the
     * setters or the protected workflow field.
     */
    protected AdobeNGLProfileResult() {
    }

    /**
     * @return list of Accessible items in the profile
     */
    public List<AccessibleItem> getAccessibleItems(){
        return this.accessibleItems;
    }

    /**
     * @return profile JSON sent by NGL services
     */
    public JSONObject getProfileJSONObject() {
        return this.profileJSONObject;
    }

    /**
     * @return profile status of the profile that is returned by NGL services
     */
    public AdobeNextGenerationLicensingManager.ProfileStatus getProfileStatus() {
        return this.profileStatus;
    }

    /**
     * @return workflow for the profile that is returned by NGL services
     */
    public Workflow getWorkflow() {
        return this.workflow;
    }

    /**
     * Sets the result profile JSONObject of this class to the given profile JSONObject
     *
     * @param profileJSONObject set profile JSON object
     */
    public void setProfileJSONObject(JSONObject profileJSONObject) {
        // Does not recompute workflow or accessibleItems. Those still describe the JSON given to
        // the constructor.
        this.profileJSONObject = profileJSONObject;
    }

    /**
     * Sets the result profile status of this class to the give profile status
     *
     * @param profileStatus set profile status equal to this parameter
     */
    public void setProfileStatus(AdobeNextGenerationLicensingManager.ProfileStatus profileStatus) {
        this.profileStatus = profileStatus;
    }

    /**
     * Package-private, so only code in this package can replace the workflow.
     */
    void setWorkFlow(Workflow workflow) {
        this.workflow = workflow;
    }
}

/*
 * Models a licensing workflow exchanged with the server. It records which flow it is (start
 * purchase, restore purchase or change id), its type, version, instance id, the action on abort,
 * the AIS parameters and the client's response. getWorkflowFromProfileJSON reads it from a profile
 * response and drops any response value. The app then calls setResponse and sends back
 * getWorkflowResultJSONObject, which leaves out onAbort and aisParams. The AIS parameters feed the
 * purchase token and masked email lists, which share index order.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import android.text.TextUtils;

import com.adobe.creativesdk.foundation.internal.ngl.NGLWorkflowType;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Workflow {
    /*
    Sample workflow JSON:

    workflow :
        {
            "id": "start_purchase",
            "version": "1",
            "type": "authcode",
            "instanceId": "12345",
            "response": "timeout",
            "onAbort": "CONTINUE",
            "aisParams": {
                "workflow_detected": "true",
                "workflow_params": [
                    {
                        "masked_email": "u*****@mail.example",
                        "subscription_id": "s1"
                    }
                ]
            }
        }

     */

    public enum NGLId {
        /**
         * The serialized names replace the constant names, so START_PURCHASE travels as
         * "start_purchase" in both directions.
         */
        @SerializedName("start_purchase")    START_PURCHASE,
        @SerializedName("restore_purchase")  RESTORE_PURCHASE,
        @SerializedName("change_id")         CHANGE_ID
    }

    /**
     * These have no serialized names, so values travel as the constant names, such as "CONTINUE".
     */
    public enum NGLOnAbort {
        CONTINUE,
        ABORT,
        RETRY
    }

    @SerializedName("type")
    private NGLWorkflowType workflowType;

    @SerializedName("version")
    private String version;

    @SerializedName("id")
    private NGLId id;

    @SerializedName("instanceId")
    private String instanceID;

    @SerializedName("onAbort")
    private NGLOnAbort onAbort;

    /**
     * Set only through setResponse. The constructors leave it null and deserialization skips it.
     */
    @SerializedName("response")
    private String response;

    @SerializedName("aisParams")
    private AISParams aisParams;

    /**
     * Parses aisparams as AIS JSON. A null or empty string leaves aisParams null, so the token and
     * email lists come back empty.
     */
    public Workflow(NGLWorkflowType workflowType, String version, NGLId id, String instanceID, NGLOnAbort onAbort, String aisparams) {
        this.workflowType = workflowType;
        this.version = version;
        this.id = id;
        this.instanceID = instanceID;
        this.onAbort = onAbort;
        this.aisParams = getAISParamsFromJSON(aisparams);
    }

    public Workflow(NGLWorkflowType workflowType, String version, NGLId id, String instanceID, NGLOnAbort onAbort, AISParams aisParams) {
        this.workflowType = workflowType;
        this.version = version;
        this.id = id;
        this.instanceID = instanceID;
        this.onAbort = onAbort;
        this.aisParams = aisParams;
    }

    public NGLWorkflowType getWorkflowType() {
        return workflowType;
    }

    public String getVersion() {
        return version;
    }

    public NGLId getId() {
        return id;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public NGLOnAbort getOnAbort() {
        return onAbort;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Uses a default Gson, which writes every field except null ones. For example, a workflow
     * built with an empty aisparams string and no response yields only type, version, id,
     * instanceId and onAbort.
     */
    public JSONObject getWorkflowJSONObject() throws JSONException {

        Gson gson = new GsonBuilder().create();
        String jsonString = gson.toJson(this);
        JSONObject workflowJSONObject = new JSONObject(jsonString);
        return workflowJSONObject;
    }

    public JSONObject getWorkflowResultJSONObject() throws JSONException {

        return getWorkflowResultJSONObject(this);
    }

    /**
     * The exclusion strategy matches Java field names, so renaming onAbort or aisParams would put
     * them back in the result without warning.
     */
    private JSONObject getWorkflowResultJSONObject(Workflow workflow) throws JSONException {

        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return (f.getName().equals("onAbort") || f.getName().equals("aisParams"));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();

        String jsonString = gson.toJson(workflow);
        JSONObject resultJSONObject = new JSONObject(jsonString);
        return resultJSONObject;
    }

    public static Workflow getWorkflowFromProfileJSON(JSONObject profileResponseJSON) {

        if (null == profileResponseJSON)    return null;

        // optJSONObject yields null when "workflow" is missing or is not an object, and the method
        // then returns null.
        JSONObject workFlowJSON = profileResponseJSON.optJSONObject("workflow");
        Workflow workflow = null;

        if (null != workFlowJSON) {
            // Skipping response here means a value sent by the server is never read. The field
            // stays null until setResponse is called.
            Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().equals("response");
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();

            workflow = gson.fromJson(workFlowJSON.toString(), Workflow.class);
        }

        return workflow;

    }

    /**
     * Collects the subscription_id of each param in list order, so params for s1 then s2 give
     * ["s1", "s2"], and a missing id adds null. When there are no params, the result is the
     * immutable Collections.emptyList, so callers must not add to it.
     */
    public List<String> getPurchaseTokenListFromParams() {
        if (null == aisParams || null == aisParams.getWorkflowParamsList()) {
            return Collections.emptyList();
        }

        List<String> purchaseTokenList = new ArrayList<>();

        for (AISParams.WorkflowParam workflowParam : aisParams.getWorkflowParamsList()) {
            purchaseTokenList.add(workflowParam.getSubscriptionID());
        }

        return purchaseTokenList;
    }

    /**
     * Walks the same list in the same order as getPurchaseTokenListFromParams, so index i of both
     * lists describes one param.
     */
    public List<String> getMaskedMails() {
        if (null == aisParams || null == aisParams.getWorkflowParamsList()) {
            return Collections.emptyList();
        }

        List<String> maskEmails = new ArrayList<>();

        for (AISParams.WorkflowParam workflowParam : aisParams.getWorkflowParamsList()) {
            maskEmails.add(workflowParam.getMaskedEmail());
        }

        return maskEmails;
    }

    /**
     * Returns the AISParams list itself, not a copy. It returns null when params exist but
     * workflow_params was absent; only a missing aisParams gives an empty list.
     */
    public List<AISParams.WorkflowParam> getWorkflowParamsFromParams() {
        if (null == aisParams)  return Collections.emptyList();
        else    return aisParams.getWorkflowParamsList();
    }

    private AISParams getAISParamsFromJSON(String aisparamsJSONString) {
        // TextUtils.isEmpty treats null and "" alike, so both end up as no params.
        if (TextUtils.isEmpty(aisparamsJSONString))     return null;
        return new GsonBuilder().create().fromJson(aisparamsJSONString, AISParams.class);
    }

    AISParams getAisParams() {
        return aisParams;
    }
}

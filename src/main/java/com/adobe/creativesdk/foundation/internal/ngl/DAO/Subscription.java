/*
 * Gson model of one subscription in the commerce profile. It gathers app store details, contract
 * and offer lists, trial details, status, owner and id. It also holds timing values: the end
 * timestamp and grace period, plus the plan-change and redemption flags. getSubscriptionJSONObject
 * serializes the whole nested tree in one pass through the shared helper's Gson.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Subscription {

    @SerializedName("app_store_details")
    private AppStoreDetails appStoreDetails;

    @SerializedName("change_plan_in_progress")
    private boolean changePlanInProgress;

    /**
     * A list, because one subscription can carry several contracts. It is null, not empty, when
     * the key is absent.
     */
    @SerializedName("contract_details")
    private List<ContractDetails> contractDetails;

    @SerializedName("end_timestamp")
    private long endTimestamp;

    /**
     * A primitive long, so a subscription with no grace_period key reports 0.
     */
    @SerializedName("grace_period")
    private long gracePeriod;

    @SerializedName("id")
    private String id;

    @SerializedName("in_redemption_period")
    private boolean inRedemptionPeriod;

    /**
     * Each entry is an OfferDetails with its own product arrangement and fulfillable items.
     */
    @SerializedName("offer_details")
    private List<OfferDetails> offerDetails;

    @SerializedName("owner_id")
    private String ownerId;

    @SerializedName("status")
    private SubscriptionStatus status;

    @SerializedName("trial_details")
    private TrialDetails trialDetails;

    public AppStoreDetails getAppStoreDetails() {
        return appStoreDetails;
    }

    public boolean isChangePlanInProgress() {
        return changePlanInProgress;
    }

    public List<ContractDetails> getContractDetails() {
        return contractDetails;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public long getGracePeriod() {
        return gracePeriod;
    }

    public String getId() {
        return id;
    }

    public boolean isInRedemptionPeriod() {
        return inRedemptionPeriod;
    }

    public List<OfferDetails> getOfferDetails() {
        return offerDetails;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public SubscriptionStatus getStatus() {
        return status;
    }

    public TrialDetails getTrialDetails() {
        return trialDetails;
    }

    /**
     * Nested AppStoreDetails are written by this shared Gson here, not by the separate Gson in
     * their own converter.
     */
    public JSONObject getSubscriptionJSONObject() throws JSONException {

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        String jsonString = gson.toJson(this);
        JSONObject subscriptionJSONObject = new JSONObject(jsonString);
        return subscriptionJSONObject;
    }

    public enum SubscriptionStatus {
        ACTIVE, EXPIRED, CLOSED
    }
}

/*
 * Gson model of one contract on a subscription: an auto-renew flag, start, end and next renewal
 * timestamps, an owner id, and a status of active, inactive or expired.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractDetails {
    /**
     * When the key is absent this stays false, the same as an explicit false.
     */
    @SerializedName("can_auto_renew")
    private boolean canAutoRenew;

    /**
     * The timestamps are primitive longs, so a missing key leaves 0. For example, a contract
     * without end_timestamp reports getEndTimestamp() as 0.
     */
    @SerializedName("end_timestamp")
    private long endTimestamp;

    @SerializedName("next_renewal_timestamp")
    private long nextRenewalTimestamp;

    @SerializedName("owner_id")
    private String ownerId;

    @SerializedName("start_timestamp")
    private long startTimestamp;

    @SerializedName("status")
    private ContractStatus status;

    public boolean getCanAutoRenew() {
        return canAutoRenew;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public long getNextRenewalTimestamp() {
        return nextRenewalTimestamp;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public ContractStatus getStatus() {
        return status;
    }

    /**
     * Round-trips through the shared helper's Gson into a new org.json object, which callers can
     * change freely.
     */
    public JSONObject getContractDetailsJSONObject() throws JSONException {

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        String jsonString = gson.toJson(this);
        JSONObject contractDetailsJSONObject = new JSONObject(jsonString);
        return contractDetailsJSONObject;
    }

    public enum ContractStatus {
        ACTIVE, INACTIVE, EXPIRED
    }
}

/*
 * Gson model of the AIS workflow parameters JSON shown below: a detected flag plus a list of
 * masked email and subscription id pairs. Workflow reads it to pull out purchase tokens and masked
 * addresses.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
{
	"workflow_detected": "<true|false>",
	"workflow_params": [
	    {
	        "masked_email": "<masked_email>",
	        "subscription_id": "<subscription_id>"
	    },
	    {
	        "masked_email": "<masked_email>",
	        "subscription_id": "<subscription_id>"
	    }
    ]
}
 */

class AISParams {
    /**
     * Kept as the raw string, so callers compare "true" or "false" text rather than a boolean.
     */
    @SerializedName("workflow_detected")
    String workflowDetected;

    @SerializedName("workflow_params")
    private List<WorkflowParam> workflowParamsList;

    class WorkflowParam {
        @SerializedName("masked_email")
        String maskedEmail;

        @SerializedName("subscription_id")
        String subscriptionID;

        String getMaskedEmail() {
            return maskedEmail;
        }

        String getSubscriptionID() {
            return subscriptionID;
        }
    }

    List<WorkflowParam> getWorkflowParamsList() {
        return workflowParamsList;
    }

}

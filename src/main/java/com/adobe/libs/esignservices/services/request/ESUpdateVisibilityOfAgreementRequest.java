/*
 * Wraps one visibility string, serialized by Gson as "visibility".
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESUpdateVisibilityOfAgreementRequest {

    @SerializedName("visibility")
    private String mVisibility;

    public ESUpdateVisibilityOfAgreementRequest(String visibility) {
        this.mVisibility = visibility;
    }

    /**
     * The constructor takes a string, so callers pass VISBILITY.HIDE.name(), which is "HIDE".
     */
    public enum VISBILITY {
        SHOW,
        HIDE
    }
}

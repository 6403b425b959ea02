/*
 * Reads the delegation id from the JSON "id" key through Gson; toString prints it under the Java
 * field name mId.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESDelegationResponse {

    /**
     * The Id of the delegation
     */
    @SerializedName("id")
    private String mId;

    @Override
    public String toString() {
        return "ESDelegationResponse{" +
                "mId='" + mId + '\'' +
                '}';
    }

    public String getId() {
        return mId;
    }
}

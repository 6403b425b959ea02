/*
 * Holds the two token strings, "participationAuthToken" and "token", from a signing-token
 * response; either stays null if its key is missing.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

public class ESSigningTokenResponse {

    @SerializedName("participationAuthToken")
    private String participationAuthToken;

    @SerializedName("token")
    private String token;

    public String getParticipationAuthToken() {
        return participationAuthToken;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Models signing-session information: an agreementInfo object with one nullable device-location
 * flag, and a list of signing configuration strings. Both top-level fields stay null when their
 * keys are absent.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESSigningInfoResponse {

    public class SigningSessionAgreementInfo {
        /**
         * A Boolean wrapper, so null means the key was absent, which is different from an explicit
         * false.
         */
        @SerializedName("recordParticipantDeviceLocation")
        private Boolean recordParticipantDeviceLocation;

        public Boolean getRecordParticipantDeviceLocation() {
            return recordParticipantDeviceLocation;
        }
    }

    @SerializedName("agreementInfo")
    private SigningSessionAgreementInfo agreementInfo;

    @SerializedName("signingConfigurations")
    private List<String> signingConfigurations = null;

    public SigningSessionAgreementInfo getAgreementInfo() {
        return agreementInfo;
    }

    public List<String> getSigningConfigurations() {
        return signingConfigurations;
    }
}

/*
 * Request body wrapping a single device-info object under the JSON key ackDeviceInfo, reusing the
 * device type declared in ESParticipantSigningInfoRequest.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ESAcknowledgementInfoRequest {

    @Expose
    @SerializedName("ackDeviceInfo")
    private ESParticipantSigningInfoRequest.ESDeviceInfo mAckDeviceInfo;

    public void setAckDeviceInfo(final ESParticipantSigningInfoRequest.ESDeviceInfo ackDeviceInfo) {
        mAckDeviceInfo = ackDeviceInfo;
    }
}

/*
 * Request body holding one comment string, fixed at construction and serialized under the key
 * comment.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESAgreementRejectionInfoRequest {

    @SerializedName("comment")
    private String mComment;

    public ESAgreementRejectionInfoRequest(final String comment) {
        mComment = comment;
    }
}

/*
 * Describes one stored signature for a participant: its kind, whether it is the default, and its
 * content of type ESParticipantSigningInfoRequestV6.SignatureContent. Fields are marked @Expose
 * for Gson. Values are set only through the nested Builder, which writes straight into a single
 * instance it creates up front.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.Expose;

public class ESParticipantSignatureInfoRequest
{
    @Expose
    private String type;
    @Expose
    private boolean isDefault;
    @Expose
    private ESParticipantSigningInfoRequestV6.SignatureContent content;

    public enum SignatureType
    {
        INITIAL("INITIAL"),
        SIGNATURE("SIGNATURE"),
        STAMP("STAMP");

        private final String type;

        private SignatureType(final String type)
        {
            this.type = type;
        }

    }

    /**
     * The stored string is turned back into a constant with valueOf. Since each constant's string
     * equals its name, any value set through Builder.setType round-trips, while an unset type
     * makes valueOf throw.
     */
    public SignatureType getType()
    {
        return SignatureType.valueOf(this.type);
    }

    public ESParticipantSigningInfoRequestV6.SignatureContent getContent()
    {
        return this.content;
    }

    public boolean isDefault()
    {
        return this.isDefault;
    }

    public static class Builder
    {
        /**
         * build returns this same object every time, so setter calls made after build change
         * requests already handed out.
         */
        private final ESParticipantSignatureInfoRequest participantSignatureInfoRequest = new ESParticipantSignatureInfoRequest();

        public Builder setContent(final ESParticipantSigningInfoRequestV6.SignatureContent content)
        {
            participantSignatureInfoRequest.content = content;
            return this;
        }

        public Builder setIsDefault(final boolean isDefault)
        {
            participantSignatureInfoRequest.isDefault = isDefault;
            return this;
        }

        public Builder setType(final SignatureType type)
        {
            participantSignatureInfoRequest.type = type.type;
            return this;
        }

        public ESParticipantSignatureInfoRequest build()
        {
            return participantSignatureInfoRequest;
        }
    }


}

/*
 * Builds the V6 JSON body for a participant's signing step; with Gson's default naming, the keys
 * are the Java field names. ESParticipantSigningInfoRequestV6Builder collects the status, the
 * participant's names, device info and signature fields, and build() passes them to the
 * constructor. Signature data nests from SignatureFields (signature, initial, stamp) through
 * SignatureField, SignatureFieldValue and SignatureInfo down to SignatureContent. SignatureContent
 * can carry an ImageData reference and ScribbleData made of dimension data and vector sequences of
 * points. Device info reuses the older ESDeviceInfo and adds a time-zone offset.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * ParticipantSigningInfoRequest for version 6 of the api. Field names and format are different
 * for older versions.
 */
public class ESParticipantSigningInfoRequestV6
{
    @Expose
    private String status;
    @Expose
    private String participantInitials;
    @Expose
    private String participantFullName;
    @Expose
    private ESDeviceInfoV6 deviceInfo;
    @Expose
    private SignatureFields signatureFields;

    /**
     * Stores the references as given, with no checks, so nulls are allowed. getSignatureFields
     * returns the same object, so edits made through it change this request.
     */
    public ESParticipantSigningInfoRequestV6(ESDeviceInfoV6 deviceInfo, String status,
            String participantFullName, String participantInitials, SignatureFields signatureFields)
    {
        this.deviceInfo = deviceInfo;
        this.status = status;
        this.participantFullName = participantFullName;
        this.participantInitials = participantInitials;
        this.signatureFields = signatureFields;
    }

    public SignatureFields getSignatureFields()
    {
        return signatureFields;
    }

    /**
     * Each of the three marks is its own SignatureField; any left null is omitted under Gson's
     * default null handling.
     */
    public static class SignatureFields
    {
        @Expose
        private SignatureField signature;
        @Expose
        private SignatureField initial;
        @Expose
        private SignatureField stamp;

        public SignatureField getInitial()
        {
            return initial;
        }

        public SignatureField getSignature()
        {
            return signature;
        }

        public void setInitial(SignatureField initial)
        {
            this.initial = initial;
        }

        public void setSignature(SignatureField signature)
        {
            this.signature = signature;
        }

        public void setStamp(SignatureField stamp)
        {
            this.stamp = stamp;
        }
    }

    /**
     * Pairs one value with the list of form field names it is applied to.
     */
    public static class SignatureField
    {
        @Expose
        private SignatureFieldValue value;
        @Expose
        private List<String> fieldNames;

        public void setFieldNames(List<String> fieldNames)
        {
            this.fieldNames = fieldNames;
        }

        public void setValue(SignatureFieldValue value)
        {
            this.value = value;
        }

        public SignatureFieldValue getValue()
        {
            return value;
        }
    }

    public static class SignatureFieldValue
    {
        @Expose
        private SignatureInfo signatureInfo;

        public SignatureInfo getSignatureInfo()
        {
            return signatureInfo;
        }

        public void setSignatureInfo(SignatureInfo signatureInfo)
        {
            this.signatureInfo = signatureInfo;
        }
    }

    public static class SignatureInfo
    {
        @Expose
        private SignatureContent content;

        public SignatureContent getContent()
        {
            return content;
        }

        public void setContent(SignatureContent content)
        {
            this.content = content;
        }
    }

    /**
     * type and imageData have package access, so code in this package can set them directly as
     * well as through the setters. lastModificationDate is a string in whatever format the caller
     * supplies.
     */
    public static class SignatureContent
    {
        @Expose
        String type;
        @Expose
        ImageData imageData;
        @Expose
        private ScribbleData scribbleData;
        @Expose
        private String lastModificationDate;

        public ImageData getImageData()
        {
            return imageData;
        }

        public String getType()
        {
            return type;
        }

        public void setImageData(ImageData imageData)
        {
            this.imageData = imageData;
        }

        public void setLastModificationDate(String lastModificationDate)
        {
            this.lastModificationDate = lastModificationDate;
        }

        public void setScribbleData(ScribbleData scribbleData)
        {
            this.scribbleData = scribbleData;
        }

        public void setType(String type)
        {
            this.type = type;
        }
    }

    /**
     * Can name an image by URL, by transient document id, or by both; nothing here checks which
     * one is set.
     */
    public static class ImageData
    {
        @Expose
        String imageUrl;
        @Expose
        String transientDocumentId;

        public String getImageUrl()
        {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setTransientDocumentId(String transientDocumentId)
        {
            this.transientDocumentId = transientDocumentId;
        }
    }

    /**
     * A scribble in two parts: the dimension box and the vector strokes.
     */
    public static class ScribbleData
    {
        @Expose
        private VectorData vector;
        @Expose
        private DimensionData dimension;

        public void setDimension(DimensionData dimension)
        {
            this.dimension = dimension;
        }

        public void setVector(VectorData vector)
        {
            this.vector = vector;
        }
    }

    /**
     * Unlike ESScribble, width and height are floats here. All three values are primitives and
     * stay 0 if not set.
     */
    public static class DimensionData
    {
        @Expose
        private float baselineRatio;
        @Expose
        private float height;
        @Expose
        private float width;

        public void setBaselineRatio(float baselineRatio)
        {
            this.baselineRatio = baselineRatio;
        }

        public void setHeight(float height)
        {
            this.height = height;
        }

        public void setWidth(float width)
        {
            this.width = width;
        }
    }

    /**
     * penWidthRatio is a primitive and defaults to 0. sequences keeps the caller's list and its
     * order.
     */
    public static class VectorData
    {
        @Expose
        private float penWidthRatio;
        @Expose
        private List<DataSequence> sequences;

        public void setPenWidthRatio(float penWidthRatio)
        {
            this.penWidthRatio = penWidthRatio;
        }

        public void setSequences(List<DataSequence> sequences)
        {
            this.sequences = sequences;
        }
    }

    public static class DataSequence
    {
        @Expose
        List<DataPoint> points;

        public void setPoints(List<DataPoint> points)
        {
            this.points = points;
        }
    }

    /**
     * t is an int here but a long in ESPoint, so callers copying from ESPoint must narrow the
     * value themselves.
     */
    public static class DataPoint
    {
        @Expose
        private float x;
        @Expose
        private float y;
        @Expose
        private int t;

        public void setT(int t)
        {
            this.t = t;
        }

        public void setX(float x)
        {
            this.x = x;
        }

        public void setY(float y)
        {
            this.y = y;
        }
    }

    /**
     * Fluent builder whose fields all start null, so build() on a fresh builder gives a request
     * with every part null.
     */
    public static class ESParticipantSigningInfoRequestV6Builder
    {

        @Expose
        private String status;
        @Expose
        private String participantInitials;
        @Expose
        private String participantFullName;
        @Expose
        private ESDeviceInfoV6 deviceInfo;
        @Expose
        private SignatureFields signatureFields;

        /**
         * Stores the constant's name; for example, STATUS.FORM_FILLED becomes "FORM_FILLED". A
         * null argument throws NullPointerException at name().
         */
        public ESParticipantSigningInfoRequestV6Builder setStatus(ESParticipantSigningInfoRequest.STATUS status)
        {
            this.status = status.name();
            return this;
        }

        public ESParticipantSigningInfoRequestV6Builder setParticipantInitials(String participantInitials)
        {
            this.participantInitials = participantInitials;
            return this;
        }

        public ESParticipantSigningInfoRequestV6Builder setParticipantFullName(String participantFullName)
        {
            this.participantFullName = participantFullName;
            return this;
        }

        public ESParticipantSigningInfoRequestV6Builder setDeviceInfo(ESDeviceInfoV6 deviceInfo)
        {
            this.deviceInfo = deviceInfo;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called as
         * its own statement before build().
         */
        public void setSignatureFields(SignatureFields signatureFields)
        {
            this.signatureFields = signatureFields;
        }

        /**
         * Uses whatever values are set at the time of the call. The builder keeps them, so calling
         * build() again yields another request that shares the same nested objects.
         */
        public ESParticipantSigningInfoRequestV6 build()
        {
            return new ESParticipantSigningInfoRequestV6(deviceInfo, status,
                    participantFullName, participantInitials, signatureFields);
        }
    }

    /**
     * Gson also writes the fields inherited from ESDeviceInfo, so the JSON holds
     * applicationDescription, location, deviceTime and deviceDescription plus deviceTzOffset. The
     * offset is an int in whatever unit the caller supplies.
     */
    public static class ESDeviceInfoV6 extends ESParticipantSigningInfoRequest.ESDeviceInfo
    {
        @Expose
        private int deviceTzOffset;

        public void setDeviceTzOffset(int deviceTzOffset)
        {
            this.deviceTzOffset = deviceTzOffset;
        }
    }
}

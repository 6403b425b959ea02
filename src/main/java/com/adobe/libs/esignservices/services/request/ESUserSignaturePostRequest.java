package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Null object fields are omitted by Gson, so only the parts that were set are sent.
 */
public class ESUserSignaturePostRequest {

    // The data related to the signature or scribble/initial/stamp to be updated.
    @SerializedName("content")
    private ESContent mContent;

    // Set this value to true to mark this content as your default signature/initials.
    @SerializedName("isDefault")
    private java.lang.Boolean isDefault;

    // The type of the content to be sent in the content field.
    @SerializedName("type")
    private ESType mtype;

    /**
     * Gson skips static fields by default, so these ids are never part of the serialized body.
     */
    public static final String SIGNATURE_ID_FOR_SIGNATURE_DATA = "defaultSignature";
    public static final String SIGNATURE_ID_FOR_INITIALS_DATA = "defaultInitial";
    public static final String SIGNATURE_ID_FOR_STAMP_IMAGE = "defaultStamp";

    public void setContent(ESContent content) {
        this.mContent = content;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setType(ESType type) {
        this.mtype = type;
    }

    /**
     * This "type" key takes an ESContentType value, which is distinct from the outer "type" that
     * takes an ESType.
     */
    public static class ESContent {

        @SerializedName("imageData")
        private ESImageData mImageData;

        // Date on which the scribble or the image was last modified.
        @SerializedName("lastModificationDate")
        private String mLastModificationDate;

        // Contains the vector data of the modified scribble signature.
        @SerializedName("scribbleData")
        private ESScribbleData mScribbleData;

        // Specifies the type of the scribble signature/initial content.
        @SerializedName("type")
        private ESContentType mType;

        public void setImageData(ESImageData imageData) {
            this.mImageData = imageData;
        }

        public void setLastModificationDate(String lastModificationDate) {
            this.mLastModificationDate = lastModificationDate;
        }

        public void setScribbleData(ESScribbleData scribbleData) {
            this.mScribbleData = scribbleData;
        }

        public void setType(ESContentType type) {
            this.mType = type;
        }
    }

    /**
     * Both fields are optional strings, and any one left unset is omitted.
     */
    public static class ESImageData {
        @SerializedName("imageUrl")
        private String mImageUrl;
        @SerializedName("transientDocumentId")
        private String mTransientDocumentId;

        public void setImageUrl(String imageUrl) {
            this.mImageUrl = imageUrl;
        }
        public void setTransientDocumentId(String transientDocumentId) {
            this.mTransientDocumentId = transientDocumentId;
        }
    }

    public static class ESScribbleData {

        @SerializedName("dimension")
        private ESDimension mDimension;

        // Vector data of the scribble.
        @SerializedName("vector")
        private ESVector mVector;

        public void setDimension(ESDimension dimension) {
            this.mDimension = dimension;
        }

        public void setVector(ESVector vector) {
            this.mVector = vector;
        }
    }

    /**
     * Primitive fields are always serialized, and unset ones go out as 0.
     */
    public static class ESDimension {

        // The ratio of the height of the scribble area divided by the oblique x-line's distance from the bottom.
        @SerializedName( value = "baselineRatio")
        private float mBaselineRatio;

        // Height of the scribbled area.
        @SerializedName("height")
        private int mHeight;

        // Width of the scribbled area.
        @SerializedName ("width")
        private int mWidth;

        public void setBaselineRatio(float baselineRatio) {
            this.mBaselineRatio = baselineRatio;
        }

        public void setHeight(int height) {
            this.mHeight = height;
        }

        public void setWidth(int width) {
            this.mWidth = width;
        }
    }

    /**
     * penWidthRatio is a primitive float that is sent as 0.0 when not set. A null sequence list is
     * omitted.
     */
    public static class ESVector {

        @SerializedName("penWidthRatio")
        private float mPenWidthRatio;

        // Stroke sequences of the scribble.
        @SerializedName("sequences")
        private List<ESSequence> mSequences = null;

        public void setPenWidthRatio(float penWidthRatio) {
            this.mPenWidthRatio = penWidthRatio;
        }

        public void setSequences(List<ESSequence> sequences) {
            this.mSequences = sequences;
        }
    }

    public static class ESSequence {
        // Points of this stroke sequence.
        @SerializedName("points")
        private List<ESPoint> mPoints = null;

        public void setPoints(List<ESPoint> points) {
            this.mPoints = points;
        }
    }

    /**
     * All three values are primitives, so every point carries t, x and y, each defaulting to 0.
     */
    public static class ESPoint {

        // The time at which the vector point was added.
        @SerializedName("t")
        private int t;

        // The corresponding X-coordinate of the vector point.
        @SerializedName("x")
        private float x;

        // The corresponding Y-coordinate of the vector point.
        @SerializedName("y")
        private float y;

        public void setT (int t) {
            this.t = t;
        }

        public void setX (float x) {
            this.x = x;
        }

        public void setY (float y) {
            this.y = y;
        }
    }

    /**
     * Gson writes the constant name, so STAMP is sent as "STAMP".
     */
    public enum ESType {
        INITIAL,
        SIGNATURE,
        STAMP
    }

    /**
     * Names go out verbatim, so SCRIBBLE_POLYLINE is sent as "SCRIBBLE_POLYLINE".
     */
    public enum ESContentType {
        IMAGE,
        SCRIBBLE_POLYLINE,
        SCRIBBLE_SMOOTHED,
        ALL
    }
}

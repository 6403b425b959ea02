/*
 * Gson model for a stored user signature, parsed as a tree. The response holds a type, an
 * isDefault flag and a content object. Content holds its own type, a modification date, image data
 * and scribble data. Image data gives an image URL and a transient document id. Scribble data
 * gives a dimension (baseline ratio, height, width) and a vector with a pen-width ratio and
 * sequences of points carrying t, x and y. Every node is null when its key is absent, and all
 * number-like values are kept as strings, so a caller must null-check and parse while walking the
 * tree.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** This modal class is to parse User Signature Info response
 */
public class ESUserSignatureInfoResponse {

    @SerializedName("content")
    private ESContent mContent;

    /**
     * isDefault is a Boolean wrapper, so a missing key yields null, and unboxing it into a boolean
     * would throw NullPointerException.
     */
    @SerializedName("isDefault")
    private Boolean isDefault;

    @SerializedName("type")
    private String mType;

    public ESUserSignatureInfoResponse() {
        // Empty constructor
    }

    public ESContent getContent() {
        return mContent;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public String getType() {
        return mType;
    }

    @SuppressWarnings("unused")
    public class ESContent {

        @SerializedName("imageData")
        private ESImageData mImageData;

        @SerializedName("lastModificationDate")
        private String mLastModificationDate;

        @SerializedName("scribbleData")
        private ESScribbleData mScribbleData;

        /**
         * Read from the "type" key inside content, separate from the response-level mType read
         * from the outer key of the same name; nothing here keeps the two in step.
         */
        @SerializedName("type")
        private String mType;

        public ESContent() {
            // Empty Constructor
        }

        /**
         * Returns null when the content carried no imageData key, in which case the signature
         * data, if any, is under getScribbleData.
         */
        public ESImageData getImageData() {
            return mImageData;
        }

        public String getLastModificationDate() {
            return mLastModificationDate;
        }

        public ESScribbleData getScribbleData() {
            return mScribbleData;
        }

        public String getType() {
            return mType;
        }
    }

    @SuppressWarnings("unused")
    public class ESImageData {

        @SerializedName("imageUrl")
        private String mImageUrl;

        @SerializedName("transientDocumentId")
        private String mTransientDocumentId;

        public ESImageData() {
            // Empty Constructor
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getTransientDocumentId() {
            return mTransientDocumentId;
        }
    }

    @SuppressWarnings("unused")
    public class ESScribbleData {

        @SerializedName("dimension")
        private ESDimension mDimension;

        @SerializedName("vector")
        private ESVector mVector;

        public ESScribbleData() {
            // Empty Constructor
        }

        public ESDimension getDimension() {
            return mDimension;
        }

        public ESVector getVector() {
            return mVector;
        }
    }

    @SuppressWarnings("unused")
    public class ESDimension {

        @SerializedName("baselineRatio")
        private String mBaselineRatio;

        @SerializedName("height")
        private String mHeight;

        @SerializedName("width")
        private String mWidth;

        public ESDimension() {
            // Empty Constructor
        }

        public String getBaselineRatio() {
            return mBaselineRatio;
        }

        public String getHeight() {
            return mHeight;
        }

        public String getWidth() {
            return mWidth;
        }
    }

    @SuppressWarnings("unused")
    public class ESVector {

        @SerializedName("penWidthRatio")
        private String mPenWidthRatio;

        @SerializedName("sequences")
        private List<ESSequence> mSequences = null;

        public ESVector() {
            // Empty Constructor
        }

        public String getPenWidthRatio() {
            return mPenWidthRatio;
        }

        /**
         * Each ESSequence is one list of points, and both lists follow the order of the JSON
         * arrays, which Gson preserves when filling a List.
         */
        public List<ESSequence> getSequences() {
            return mSequences;
        }
    }

    @SuppressWarnings("unused")
    public class ESSequence {

        @SerializedName("points")
        private List<ESPoint> mPoints = null;

        public ESSequence() {
            // Empty Constructor
        }

        public List<ESPoint> getPoints() {
            return mPoints;
        }
    }

    @SuppressWarnings("unused")
    public class ESPoint {

        /**
         * t, x and y are read as strings, so a caller using them as numbers must parse each one
         * and handle null.
         */
        @SerializedName("t")
        private String t;

        @SerializedName("x")
        private String x;

        @SerializedName("y")
        private String y;

        public ESPoint() {
            // Empty Constructor
        }

        public String getT() {
            return t;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}

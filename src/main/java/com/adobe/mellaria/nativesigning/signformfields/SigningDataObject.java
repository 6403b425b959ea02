/*
 * Gson model of signing data. The root key "SigningData" holds fieldValues, which holds a
 * "FieldValue" array. Each field value has a name and a content type, and can carry a simple
 * string, a file, or a drawn signature. A signature's content data gives the scribble size, the
 * ratios and a list of strokes (DataSequence), each a list of timed points t, x and y. The classes
 * have only getters and setters, and @SerializedName maps JSON keys onto the m-prefixed fields.
 */
package com.adobe.mellaria.nativesigning.signformfields;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class is for holding signing data
 * Structure of signing data
 */
public class SigningDataObject {

    /**
     * Used as the annotation value below, so the constant and the root JSON key cannot drift
     * apart.
     */
    public static final String TAG = "SigningData";

    /**
     * Stays null when the JSON has no "SigningData" key.
     */
    @SerializedName(TAG)
    private SigningData mSigningData;

    public SigningData getSigningData() {
        return mSigningData;
    }

    public void setSigningData(SigningData signingData) {
        this.mSigningData = signingData;
    }

    public class SigningData {
        /**
         * The key comes from FieldValues.TAG, which is "fieldValues".
         */
        @SerializedName(FieldValues.TAG)
        private FieldValues mFieldValues;

        public FieldValues getFieldValues() {
            return mFieldValues;
        }

        public void setFieldValues(FieldValues fieldValues) {
            this.mFieldValues = fieldValues;
        }
    }

    /**
     * Its only member is the array, so the JSON path is SigningData.fieldValues.FieldValue[].
     */
    public class FieldValues {

        public static final String TAG = "fieldValues";

        /**
         * The list is null, not empty, when the "FieldValue" key is absent.
         */
        @SerializedName(FieldValue.TAG)
        private List<FieldValue> mFieldValues;

        public List<FieldValue> getFieldValues() {
            return mFieldValues;
        }

        public void setFieldValues(List<FieldValue> fieldValue) {
            this.mFieldValues = fieldValue;
        }
    }

    /**
     * A single form-field entry identified by mName. Each of the three value slots is null when
     * its key is missing.
     */
    public class FieldValue {

        public static final String TAG = "FieldValue";

        @SerializedName("contentType")
        private String mContentType;
        @SerializedName("fileValue")
        private FileValue mFileValue;
        @SerializedName("name")
        private String mName;
        /**
         * The key is written as a literal here, although it matches SignatureValue.TAG.
         */
        @SerializedName("signatureValue")
        private SignatureValue mSignatureValue;
        @SerializedName("simpleValue")
        private String mSimpleValue;

        public String getContentType() {
            return mContentType;
        }

        public FileValue getFileValue() {
            return mFileValue;
        }

        public String getName() {
            return mName;
        }

        public SignatureValue getSignatureValue() {
            return mSignatureValue;
        }

        public String getSimpleValue() {
            return mSimpleValue;
        }

        public void setContentType(String contentType) {
            this.mContentType = contentType;
        }

        public void setFileValue(FileValue fileValue) {
            this.mFileValue = fileValue;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public void setSignatureValue(SignatureValue signatureValue) {
            this.mSignatureValue = signatureValue;
        }

        public void setSimpleValue(String simpleValue) {
            this.mSimpleValue = simpleValue;
        }
    }

    public class SignatureValue {

        public static final String TAG = "signatureValue";

        @SerializedName("content")
        private Content mContent;
        @SerializedName("identifier")
        private String mIdentifier;
        /**
         * Kept as text exactly as read, not converted to a boolean.
         */
        @SerializedName("saveForUser")
        private String mSaveForUser;

        public Content getContent() {
            return mContent;
        }

        public String getIdentifier() {
            return mIdentifier;
        }

        public String getSaveForUser() {
            return mSaveForUser;
        }

        public void setContent(Content content) {
            this.mContent = content;
        }

        public void setIdentifier(String identifier) {
            this.mIdentifier = identifier;
        }

        public void setSaveForUser(String saveForUser) {
            this.mSaveForUser = saveForUser;
        }
    }

    public class FileValue {
        /**
         * Held as a String; nothing here encodes or decodes it.
         */
        @SerializedName("bytes")
        private String mBytes;
        @SerializedName("mimetype")
        private String mMimetype;
        @SerializedName("name")
        private String mName;

        public String getBytes() {
            return mBytes;
        }

        public String getMimetype() {
            return mMimetype;
        }

        public String getName() {
            return mName;
        }

        public void setBytes(String bytes) {
            this.mBytes = bytes;
        }

        public void setMimetype(String mimetype) {
            this.mMimetype = mimetype;
        }

        public void setName(String name) {
            this.mName = name;
        }
    }

    /**
     * Adds one nesting level, signatureValue.content.data, before the scribble description.
     */
    public class Content {
        @SerializedName("data")
        private Data mData;

        public Data getData() {
            return mData;
        }

        public void setData(Data data) {
            this.mData = data;
        }
    }

    public class Data {
        /**
         * Primitive fields default to 0 when their keys are absent, so a missing scribbleWidth
         * reads as 0 rather than null.
         */
        @SerializedName("baselineRatio")
        private float mBaselineRatio;
        @SerializedName("dataSequences")
        private DataSequences mDataSequences;
        @SerializedName("penWidthRatio")
        private float mPenWidthRatio;
        @SerializedName("scribbleHeight")
        private int mScribbleHeight;
        @SerializedName("scribbleWidth")
        private int mScribbleWidth;
        @SerializedName("type")
        private String mType;

        public float getBaselineRatio() {
            return mBaselineRatio;
        }

        public DataSequences getDataSequences() {
            return mDataSequences;
        }

        public float getPenWidthRatio() {
            return mPenWidthRatio;
        }

        public int getScribbleHeight() {
            return mScribbleHeight;
        }

        public int getScribbleWidth() {
            return mScribbleWidth;
        }

        public String getType() {
            return mType;
        }

        public void setBaselineRatio(float baselineRatio) {
            this.mBaselineRatio = baselineRatio;
        }

        public void setDataSequences(DataSequences dataSequences) {
            this.mDataSequences = dataSequences;
        }

        public void setPenWidthRatio(float penWidthRatio) {
            this.mPenWidthRatio = penWidthRatio;
        }

        public void setScribbleHeight(int scribbleHeight) {
            this.mScribbleHeight = scribbleHeight;
        }

        public void setScribbleWidth(int scribbleWidth) {
            this.mScribbleWidth = scribbleWidth;
        }

        public void setType(String type) {
            this.mType = type;
        }
    }

    public class DataSequences {
        /**
         * The key is capitalised "DataSequence", unlike the lower-camel keys elsewhere, and must
         * match the JSON exactly.
         */
        @SerializedName("DataSequence")
        private List<DataSequence> mDataSequence;

        public List<DataSequence> getDataSequence() {
            return mDataSequence;
        }

        public void setDataSequence(List<DataSequence> dataSequence) {
            this.mDataSequence = dataSequence;
        }
    }

    /**
     * A single stroke, holding its points one level further down under dataPoints.
     */
    public class DataSequence {
        @SerializedName("dataPoints")
        private DataPoints mDataPoints;

        public DataPoints getDataPoints() {
            return mDataPoints;
        }

        public void setDataPoints(DataPoints dataPoints) {
            this.mDataPoints = dataPoints;
        }
    }

    public class DataPoints {
        /**
         * The key is capitalised "DataPoint", matching the JSON array name.
         */
        @SerializedName("DataPoint")
        private List<DataPoint> mDataPoint;

        public List<DataPoint> getDataPoint() {
            return mDataPoint;
        }

        public void setDataPoint(List<DataPoint> dataPoint) {
            this.mDataPoint = dataPoint;
        }
    }

    /**
     * A single sample: t is a long and x and y are floats. They stay 0 when their keys are
     * missing.
     */
    public class DataPoint {
        @SerializedName("t")
        private long t;
        @SerializedName("x")
        private float x;
        @SerializedName("y")
        private float y;

        public long getT() {
            return t;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setT(long t) {
            this.t = t;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}

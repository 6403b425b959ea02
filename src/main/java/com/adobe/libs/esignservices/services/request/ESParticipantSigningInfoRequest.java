/*
 * Models the JSON body a participant sends when signing, as objects Gson writes under their
 * @SerializedName keys. The top-level request can only be made by ESParticipantSigningInfoBuilder,
 * whose constructor takes the status, device info and signature field value; build() copies those
 * three references into the request. The signature field value holds signature, initials and stamp
 * parts. Each part carries form field names and an ESContent, which can hold an image reference
 * (ESImageInfo to ESFileInfo), a scribble made of sequences of timed points, or both. The nested
 * objects are filled through plain setters before the builder is constructed.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESParticipantSigningInfoRequest
{
    /**
     * A plain String rather than the STATUS enum, so any text is sent unchecked; passing
     * STATUS.SIGNED.name() yields "SIGNED".
     */
    @SerializedName("status")
    @Expose
    private String mStatus;
    @Expose
    @SerializedName("deviceInfo")
    private ESDeviceInfo mDeviceInfo;
    @Expose
    @SerializedName("signatureFieldValue")
    private ESSignatureFieldValue mSignatureFieldValue;

    /**
     * Package-private, so code outside this package gets a request only through the builder. The
     * nested objects are shared, not cloned, so changing them after build() still changes what
     * gets serialized.
     */
    ESParticipantSigningInfoRequest(ESParticipantSigningInfoBuilder builder)
    {
        mSignatureFieldValue = builder.mSignatureFieldValue;
        mDeviceInfo = builder.mDeviceInfo;
        mStatus = builder.mStatus;
    }

    /**
     * All three values are fixed at construction and there are no setters, so one builder always
     * yields requests with the same parts. Null arguments are accepted and leave that part of the
     * request null.
     */
    public static class ESParticipantSigningInfoBuilder
    {
        private ESDeviceInfo mDeviceInfo;
        private ESSignatureFieldValue mSignatureFieldValue;
        private String mStatus;

        public ESParticipantSigningInfoBuilder(ESDeviceInfo deviceInfo, ESSignatureFieldValue signatureFieldValue, String status)
        {
            mDeviceInfo = deviceInfo;
            mSignatureFieldValue = signatureFieldValue;
            mStatus = status;
        }

        public ESParticipantSigningInfoRequest build()
        {
            return new ESParticipantSigningInfoRequest(this);
        }
    }

    /**
     * Names of signing states; the V6 builder turns a constant into its status string with name().
     */
    public enum STATUS
    {
        SIGNED,
        APPROVED,
        ACCEPTED,
        DELIVERED,
        FORM_FILLED
    }

    /**
     * Groups the three kinds of applied mark. Any part left unset stays null and, under Gson's
     * default of skipping nulls, is omitted from the JSON.
     */
    public static class ESSignatureFieldValue
    {
        @Expose
        @SerializedName("signature")
        private ESSignature signature;
        @Expose
        @SerializedName("initials")
        private ESInitials initials;
        @Expose
        @SerializedName("stampInfo")
        private ESStampInfo stampInfo;

        public void setInitials(ESInitials initials)
        {
            this.initials = initials;
        }

        public void setSignature(ESSignature signature)
        {
            this.signature = signature;
        }

        public void setStampInfo(ESStampInfo stampInfo)
        {
            this.stampInfo = stampInfo;
        }
    }

    /**
     * deviceTime is a plain string, so its format is whatever the caller supplies. ESDeviceInfoV6
     * extends this class, so these four fields are also written in the V6 request.
     */
    public static class ESDeviceInfo
    {
        @Expose
        @SerializedName("applicationDescription")
        private String applicationDescription;
        @Expose
        @SerializedName("location")
        private ESLocation location;
        @Expose
        @SerializedName("deviceTime")
        private String deviceTime;
        @Expose
        @SerializedName("deviceDescription")
        private String deviceDescription;

        public void setApplicationDescription(String applicationDescription)
        {
            this.applicationDescription = applicationDescription;
        }

        public void setDeviceDescription(String deviceDescription)
        {
            this.deviceDescription = deviceDescription;
        }

        public void setDeviceTime(String deviceTime)
        {
            this.deviceTime = deviceTime;
        }

        public void setLocation(ESLocation location)
        {
            this.location = location;
        }
    }

    /**
     * Both coordinates are primitives, so a location that exists but was never set still
     * serializes as 0.0 and 0.0 rather than being omitted. Leave the location itself null to send
     * none.
     */
    public static class ESLocation
    {
        @Expose
        @SerializedName("longitude")
        private double longitude;
        @Expose
        @SerializedName("latitude")
        private double latitude;

        public void setLatitude(double latitude)
        {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude)
        {
            this.longitude = longitude;
        }
    }

    /**
     * A signature mark: fieldNames lists the form field names it is applied to, and content
     * carries its image or scribble.
     */
    public static class ESSignature
    {
        @Expose
        @SerializedName("fieldNames")
        private List<String> fieldNames = null;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("content")
        private ESContent content;

        public void setContent(ESContent content)
        {
            this.content = content;
        }

        public void setFieldNames(List<String> fieldNames)
        {
            this.fieldNames = fieldNames;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    /**
     * A non-static inner class, so creating one needs an enclosing request instance, as
     * request.new ESUrlFileInfo(). Gson skips the hidden synthetic reference to that outer object.
     */
    public class ESUrlFileInfo
    {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("mimeType")
        private String mimeType;

        public void setMimeType(String mimeType)
        {
            this.mimeType = mimeType;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }

    /**
     * Wraps one ESFileInfo, which is where an image's source is named inside ESContent.
     */
    public static class ESImageInfo
    {
        @Expose
        @SerializedName("fileInfo")
        private ESFileInfo fileInfo;

        public void setFileInfo(ESFileInfo fileInfo)
        {
            this.fileInfo = fileInfo;
        }
    }

    /**
     * Same three keys as ESSignature and ESStampInfo; serialized under the initials key of
     * ESSignatureFieldValue.
     */
    public static class ESInitials
    {
        @Expose
        @SerializedName("fieldNames")
        private List<String> fieldNames = null;
        @Expose
        @SerializedName("content")
        private ESContent content;
        @Expose
        @SerializedName("name")
        private String name;

        /**
         * Sets the initials content
         *
         * @param content Content
         */
        public void setContent(ESContent content)
        {
            this.content = content;
        }

        /**
         * Sets Form field name where signature has to be applied
         *
         * @param fieldNames Array of strings for widget names
         */
        public void setFieldNames(List<String> fieldNames)
        {
            this.fieldNames = fieldNames;
        }

        /**
         * Sets the name for an initial.
         *
         * @param name name for the initials
         */
        public void setName(String name)
        {
            this.name = name;
        }
    }

    /**
     * Also an inner class that needs an enclosing request instance. numPages is an Integer, so an
     * unset count stays null and can be omitted instead of being sent as 0.
     */
    public class ESDocument
    {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("mimeType")
        private String mimeType;
        @Expose
        @SerializedName("numPages")
        private Integer numPages;

        public void setId(String id)
        {
            this.id = id;
        }

        public void setMimeType(String mimeType)
        {
            this.mimeType = mimeType;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setNumPages(Integer numPages)
        {
            this.numPages = numPages;
        }
    }

    /**
     * Stamp counterpart of ESSignature with the same three keys. As an inner class, it is created
     * through an enclosing request instance.
     */
    public class ESStampInfo
    {
        @Expose
        @SerializedName("fieldNames")
        private List<String> fieldNames = null;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("content")
        private ESContent content;

        public void setContent(ESContent content)
        {
            this.content = content;
        }

        public void setFieldNames(List<String> fieldNames)
        {
            this.fieldNames = fieldNames;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    /**
     * Holds several ways to identify an image file: transient document id, library document id and
     * name, URL details, and document metadata. The setters are independent, and nothing here
     * checks which of them, or how many, are set.
     */
    public static class ESFileInfo
    {
        @Expose
        @SerializedName("transientDocumentId")
        private String transientDocumentId;
        @Expose
        @SerializedName("libraryDocumentId")
        private String libraryDocumentId;
        @Expose
        @SerializedName("libraryDocumentName")
        private String libraryDocumentName;
        @Expose
        @SerializedName("urlFileInfo")
        private ESUrlFileInfo urlFileInfo;
        @Expose
        @SerializedName("document")
        private ESDocument document;

        public void setDocument(ESDocument document)
        {
            this.document = document;
        }

        public void setLibraryDocumentId(String libraryDocumentId)
        {
            this.libraryDocumentId = libraryDocumentId;
        }

        public void setLibraryDocumentName(String libraryDocumentName)
        {
            this.libraryDocumentName = libraryDocumentName;
        }

        public void setTransientDocumentId(String transientDocumentId)
        {
            this.transientDocumentId = transientDocumentId;
        }

        public void setUrlFileInfo(ESUrlFileInfo urlFileInfo)
        {
            this.urlFileInfo = urlFileInfo;
        }
    }

    /**
     * One ordered list of points within a scribble; Gson writes the list in its iteration order.
     */
    public static class ESDataSequence
    {
        @Expose
        @SerializedName("points")
        private List<ESPoint> points = null;

        public void setPoints(List<ESPoint> points)
        {
            this.points = points;
        }
    }

    /**
     * The two setters are independent, so content can carry an image reference, a scribble, both
     * or neither.
     */
    public static class ESContent
    {
        @Expose
        @SerializedName("imageInfo")
        private ESImageInfo imageInfo;
        @Expose
        @SerializedName("scribble")
        private ESScribble scribble;

        public void setImageInfo(ESImageInfo imageInfo)
        {
            this.imageInfo = imageInfo;
        }

        public void setScribble(ESScribble scribble)
        {
            this.scribble = scribble;
        }
    }

    /**
     * Width and height are ints and the two ratios are floats, all primitives, so any left unset
     * serialize as 0. dataSequences holds the point lists.
     */
    public static class ESScribble
    {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("scribbleWidth")
        private int scribbleWidth;
        @Expose
        @SerializedName("scribbleHeight")
        private int scribbleHeight;
        @Expose
        @SerializedName("penWidthRatio")
        private float penWidthRatio;
        @Expose
        @SerializedName("baselineRatio")
        private float baselineRatio;
        @Expose
        @SerializedName("dataSequences")
        private List<ESDataSequence> dataSequences = null;

        public void setBaselineRatio(float baselineRatio)
        {
            this.baselineRatio = baselineRatio;
        }

        public void setDataSequences(List<ESDataSequence> dataSequences)
        {
            this.dataSequences = dataSequences;
        }

        public void setPenWidthRatio(float penWidthRatio)
        {
            this.penWidthRatio = penWidthRatio;
        }

        public void setScribbleHeight(int scribbleHeight)
        {
            this.scribbleHeight = scribbleHeight;
        }

        public void setScribbleWidth(int scribbleWidth)
        {
            this.scribbleWidth = scribbleWidth;
        }

        public void setType(String type)
        {
            this.type = type;
        }
    }

    /**
     * t is a long here, while the V6 DataPoint stores the same key as an int.
     */
    public static class ESPoint
    {
        @Expose
        @SerializedName("x")
        private float x;
        @Expose
        @SerializedName("y")
        private float y;
        @Expose
        @SerializedName("t")
        private long t;

        public void setT(long t)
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
}

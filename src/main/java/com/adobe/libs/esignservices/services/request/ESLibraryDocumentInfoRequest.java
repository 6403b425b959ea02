/*
 * Carries the fields of a library document (files, id, name, sharing mode, status, template types
 * and creator email), with field names mapped by Gson annotations. The constructor fills
 * everything except the creator email, which only setCreatorEmail sets. toString prints all
 * fields, using Arrays.toString for the two arrays. FileInfo, the only static nested type,
 * describes one source file and refers to the Document and URLFileInfo types of
 * ESLibraryDocumentsInfoResponse rather than the inner classes of the same names declared here.
 */
package com.adobe.libs.esignservices.services.request;

import com.adobe.libs.esignservices.services.response.ESLibraryDocumentsInfoResponse;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ESLibraryDocumentInfoRequest {

    @SerializedName("creatorEmail")
    private String mCreatorEmail;

    @SerializedName("fileInfos")
    private FileInfo[] mFileInfos;

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("sharingMode")
    private String mSharingMode;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("templateTypes")
    private String[] mTemplateTypes;

    /**
     * Array arguments are stored by reference, so later changes the caller makes to them show up
     * here.
     */
    public ESLibraryDocumentInfoRequest(FileInfo[] fileInfos, String id, String name,
            String sharingMode, String status, String[] templateTypes) {
        mFileInfos = fileInfos;
        mId = id;
        mName = name;
        mSharingMode = sharingMode;
        mStatus = status;
        mTemplateTypes = templateTypes;
    }

    @Override
    public String toString() {
        // Arrays.toString renders a null array as "null" and otherwise lists each element's own
        // toString, so FileInfo entries expand in full.
        return "ESLibraryDocumentsInfoResponse{"
                + "mFileInfos=" + Arrays.toString(mFileInfos)
                + ", mId='" + mId + '\''
                + ", mName=" + mName
                + ", mSharingMode='" + mSharingMode + '\''
                + ", mStatus='" + mStatus + '\''
                + ", mTemplateTypes=" + Arrays.toString(mTemplateTypes)
                + ", mCreatorEmail='" + mCreatorEmail + '\''
                + '}';
    }

    public void setCreatorEmail(String creatorEmail) {
        mCreatorEmail = creatorEmail;
    }

    /**
     * Document is a non-static inner class, so creating one needs an enclosing
     * ESLibraryDocumentInfoRequest instance, as in request.new Document(id, pages). Its mime type
     * and name start null until set.
     */
    public class Document {
        @SerializedName("mimeType")
        private String mMimeType;
        @SerializedName("name")
        private String mName;
        @SerializedName("id")
        private String mId;
        @SerializedName("numPages")
        private int mNumPages;

        public Document(final String id, final int numPages) {
            mId = id;
            mNumPages = numPages;
        }

        @Override
        public String toString() {
            return "Document{"
                    + "mId='" + mId + '\''
                    + ", mNumPages=" + mNumPages
                    + ", mMimeType='" + mMimeType + '\''
                    + ", mName='" + mName + '\''
                    + '}';
        }

        public void setId(final String id) {
            this.mId = id;
        }

        public void setMimeType(final String mimeType) {
            this.mMimeType = mimeType;
        }

        public void setName(final String name) {
            this.mName = name;
        }

        public void setNumPages(final int numPages) {
            this.mNumPages = numPages;
        }
    }

    /**
     * Like Document, this inner class is tied to an enclosing request. It declares no constructor,
     * so all three fields start null and are filled only through its setters.
     */
    public class URLFileInfo {
        @SerializedName("mimeType")
        private String mMimeType;
        @SerializedName("name")
        private String mName;
        @SerializedName("url")
        private String mUrl;

        @Override
        public String toString() {
            return "URLFileInfo{"
                    + "mMimeType='" + mMimeType + '\''
                    + ", mName='" + mName + '\''
                    + ", mUrl='" + mUrl + '\''
                    + '}';
        }

        public void setMimeType(final String mimeType) {
            this.mMimeType = mimeType;
        }

        public void setName(final String name) {
            this.mName = name;
        }

        public void setUrl(final String url) {
            this.mUrl = url;
        }
    }

    /**
     * Static, so it can be created without a request. The constructor sets only the transient
     * document id, and the other four fields, including the document and URL info typed from
     * ESLibraryDocumentsInfoResponse, stay null until their setters run.
     */
    public static class FileInfo {
        @SerializedName("document")
        private ESLibraryDocumentsInfoResponse.Document mDocument;
        @SerializedName("libraryDocumentId")
        private String mLibraryDocumentId;
        @SerializedName("libraryDocumentName")
        private String mLibraryDocumentName;
        @SerializedName("transientDocumentId")
        private String mTransientDocumentId;
        @SerializedName("urlFileInfo")
        private ESLibraryDocumentsInfoResponse.URLFileInfo mUrlFileInfo;

        public FileInfo(final String transientDocumentId) {
            this.mTransientDocumentId = transientDocumentId;
        }

        @Override
        public String toString() {
            // mDocument and mUrlFileInfo are concatenated through their own toString, or as "null"
            // when unset.
            return "FileInfo{"
                    + "mDocument=" + mDocument
                    + ", mLibraryDocumentId='" + mLibraryDocumentId + '\''
                    + ", mLibraryDocumentName='" + mLibraryDocumentName + '\''
                    + ", mTransientDocumentId='" + mTransientDocumentId + '\''
                    + ", mUrlFileInfo=" + mUrlFileInfo
                    + '}';
        }

        public void setDocument(final ESLibraryDocumentsInfoResponse.Document document) {
            this.mDocument = document;
        }

        public void setLibraryDocumentId(final String libraryDocumentId) {
            this.mLibraryDocumentId = libraryDocumentId;
        }

        public void setLibraryDocumentName(final String libraryDocumentName) {
            this.mLibraryDocumentName = libraryDocumentName;
        }

        /**
         * Overwrites the id given to the constructor.
         */
        public void setTransientDocumentId(final String transientDocumentId) {
            this.mTransientDocumentId = transientDocumentId;
        }

        public void setUrlFileInfo(final ESLibraryDocumentsInfoResponse.URLFileInfo urlFileInfo) {
            this.mUrlFileInfo = urlFileInfo;
        }
    }
}

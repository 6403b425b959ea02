/*
 * Models the JSON description of a library document: its id, name, sharing mode, status, template
 * types, creator email and an array of file entries. Each FileInfo entry can point at its content
 * in several ways: an embedded Document record, a library document id and name, a transient
 * document id, or a URLFileInfo with a download URL. Which of these are filled depends entirely on
 * the payload. Gson populates every level from the @SerializedName keys and nothing here checks
 * the result, so any reference may be null.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ESLibraryDocumentsInfoResponse
{
    public class Document
    {
        @SerializedName("id")
        private String mId;

        /**
         * A primitive int, so an absent "numPages" decodes as 0, which cannot be told apart from a
         * document reported with zero pages.
         */
        @SerializedName("numPages")
        private int mNumPages;

        @SerializedName("mimeType")
        private String mMimeType;

        @SerializedName("name")
        private String mName;

        @Override
        public String toString()
        {
            return "Document{" +
                    "mId='" + mId + '\'' +
                    ", mNumPages=" + mNumPages +
                    ", mMimeType='" + mMimeType + '\'' +
                    ", mName='" + mName + '\'' +
                    '}';
        }

        public String getId()
        {
            return mId;
        }

        public String getMimeType()
        {
            return mMimeType;
        }

        public String getName()
        {
            return mName;
        }

        public int getNumPages()
        {
            return mNumPages;
        }
    }

    public class URLFileInfo
    {
        @SerializedName("mimeType")
        private String mMimeType;

        @SerializedName("name")
        private String mName;

        @SerializedName("url")
        private String mUrl;

        @Override
        public String toString()
        {
            return "URLFileInfo{" +
                    "mMimeType='" + mMimeType + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    '}';
        }

        public String getMimeType()
        {
            return mMimeType;
        }

        public String getName()
        {
            return mName;
        }

        public String getUrl()
        {
            return mUrl;
        }
    }

    public class FileInfo
    {
        /**
         * The five fields of FileInfo are filled independently of one another, so a caller
         * resolving a file must test each one for null rather than assume a particular one is set.
         */
        @SerializedName("document")
        private Document mDocument;

        @SerializedName("libraryDocumentId")
        private String mLibraryDocumentId;

        @SerializedName("libraryDocumentName")
        private String mLibraryDocumentName;

        @SerializedName("transientDocumentId")
        private String mTransientDocumentId;

        @SerializedName("urlFileInfo")
        private URLFileInfo mUrlFileInfo;

        @Override
        public String toString()
        {
            return "FileInfo{" +
                    "mDocument=" + mDocument +
                    ", mLibraryDocumentId='" + mLibraryDocumentId + '\'' +
                    ", mLibraryDocumentName='" + mLibraryDocumentName + '\'' +
                    ", mTransientDocumentId='" + mTransientDocumentId + '\'' +
                    ", mUrlFileInfo=" + mUrlFileInfo +
                    '}';
        }

        public Document getDocument()
        {
            return mDocument;
        }

        public String getLibraryDocumentId()
        {
            return mLibraryDocumentId;
        }

        public String getLibraryDocumentName()
        {
            return mLibraryDocumentName;
        }

        public String getTransientDocumentId()
        {
            return mTransientDocumentId;
        }

        public URLFileInfo getUrlFileInfo()
        {
            return mUrlFileInfo;
        }
    }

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

    /**
     * Decoded from a JSON array of strings. The array stays null when the key is absent, and
     * toString then prints null through Arrays.toString.
     */
    @SerializedName("templateTypes")
    private String[] mTemplateTypes;

    @SerializedName("creatorEmail")
    private String mCreatorEmail;

    @Override
    public String toString()
    {
        // Nested FileInfo, Document and URLFileInfo entries print through their own toString, so
        // one call renders the whole tree of files and URLs.
        return "ESLibraryDocumentsInfoResponse{" +
                "mFileInfos=" + Arrays.toString(mFileInfos) +
                ", mId='" + mId + '\'' +
                ", mName=" + mName +
                ", mSharingMode='" + mSharingMode + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mTemplateTypes=" + Arrays.toString(mTemplateTypes) +
                ", mCreatorEmail='" + mCreatorEmail + '\'' +
                '}';
    }

    public String getCreatorEmail()
    {
        return mCreatorEmail;
    }

    /**
     * Returns the backing array directly rather than a copy.
     */
    public FileInfo[] getFileInfos()
    {
        return mFileInfos;
    }

    public String getId()
    {
        return mId;
    }

    public String getName()
    {
        return mName;
    }

    public String getSharingMode()
    {
        return mSharingMode;
    }

    public String getStatus()
    {
        return mStatus;
    }

    /**
     * Returns the backing array directly; it is null when "templateTypes" was missing.
     */
    public String[] getTemplateTypes()
    {
        return mTemplateTypes;
    }
}

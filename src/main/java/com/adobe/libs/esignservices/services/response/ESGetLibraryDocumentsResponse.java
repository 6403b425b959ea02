package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ESGetLibraryDocumentsResponse {

    /**
     * The collection of library documents
     */
    @SerializedName("libraryDocumentList")
    private LibraryDocument[] mLibraryDocumentList;

    /**
     * The paging cursor of the result set
     */
    @SerializedName("page")
    private PageInfo mPage;

    @Override
    public String toString() {
        // Null arrays and a null page print as null instead of throwing; nested entries use their
        // own toString.
        return "ESGetLibraryDocumentsResponse{" +
                "mLibraryDocumentList=" + Arrays.toString(mLibraryDocumentList) +
                ", mPage=" + mPage +
                '}';
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public LibraryDocument[] getLibraryDocumentList() {
        return mLibraryDocumentList;
    }

    /**
     * Null when the page key is absent, so check it before calling getNextCursor().
     */
    public PageInfo getPage() {
        return mPage;
    }

    /**
     * Stores the given array reference; mPage and its cursor are left unchanged.
     */
    public void setLibraryDocumentList(LibraryDocument[] mLibraryDocumentList) {
        this.mLibraryDocumentList = mLibraryDocumentList;
    }


    public class LibraryDocument {
        /**
         * The id of this library document
         */
        @SerializedName("id")
        private String mId;

        /**
         * The name of this library document
         */
        @SerializedName("name")
        private String mName;

        /**
         * The email of the creator of this library document
         */
        @SerializedName("creatorEmail")
        private String mCreatorEmail;

        /**
         * The date on which this library document was last modified
         */
        @SerializedName("modifiedDate")
        private String mModifiedDate;

        /**
         * The sharing mode of this library document
         */
        @SerializedName("sharingMode")
        private String mSharingMode;

        /**
         * The status of this library document
         */
        @SerializedName("status")
        private String mStatus;

        /**
         * The list of template types of this library document
         */
        @SerializedName("templateTypes")
        private String[] mTemplateTypes;

        @Override
        public String toString() {
            return "LibraryDocument{" +
                    "mId='" + mId + '\'' +
                    ", mModifiedDate='" + mModifiedDate + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mSharingMode='" + mSharingMode + '\'' +
                    ", mStatus='" + mStatus + '\'' +
                    ", mTemplateTypes=" + Arrays.toString(mTemplateTypes) +
                    ", mCreatorEmail='" + mCreatorEmail + '\'' +
                    '}';
        }

        public String getCreatorEmail() {
            return mCreatorEmail;
        }

        public String getId() {
            return mId;
        }

        public String getModifiedDate() {
            return mModifiedDate;
        }

        public String getName() {
            return mName;
        }

        public String getSharingMode() {
            return mSharingMode;
        }

        public String getStatus() {
            return mStatus;
        }

        /**
         * Null when templateTypes is absent; the returned array is the stored one.
         */
        public String[] getTemplateTypes() {
            return mTemplateTypes;
        }
    }

    public class PageInfo {
        @SerializedName("nextCursor")
        private String mNextCursor;

        @Override
        public String toString() {
            return "PageInfo{" +
                    "mNextCursor='" + mNextCursor + '\'' +
                    '}';
        }

        /**
         * Null when the page object has no nextCursor key.
         */
        public String getNextCursor() {
            return mNextCursor;
        }
    }
}

/*
 * Gson maps the "documents" array of a reply to an array of Document objects, each with an id,
 * page count, mime type and name.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ESDocumentInLibraryDocumentsResponse {

    /**
     * The collection of library documents
     */
    @SerializedName("documents")
    private Document[] mDocuments;

    /**
     * Arrays.toString prints "null" when the "documents" key was absent, so this toString does not
     * throw on a missing array.
     */
    @Override
    public String toString() {
        return "ESDocumentInLibraryDocumentsResponse{" +
                "mDocuments=" + Arrays.toString(mDocuments) +
                '}';
    }

    /**
     * Returns the array held by this object, not a copy, and null when the reply has no
     * "documents" key.
     */
    public Document[] getDocuments() {
        return mDocuments;
    }

    /**
     * numPages is a primitive int, so a missing "numPages" key reads as 0, the same as a document
     * with zero pages.
     */
    public class Document {
        /**
         * The id of this library document
         */
        @SerializedName("id")
        private String mId;

        /**
         * The page count of this library document
         */
        @SerializedName("numPages")
        private int mNumPages;

        /**
         * The mime type of this library document
         */
        @SerializedName("mimeType")
        private String mMimeType;

        /**
         * The name of this library document
         */
        @SerializedName("name")
        private String mName;

        @Override
        public String toString() {
            return "Document{" +
                    "mId='" + mId + '\'' +
                    ", mNumPages=" + mNumPages +
                    ", mMimeType='" + mMimeType + '\'' +
                    ", mName='" + mName + '\'' +
                    '}';
        }

        public String getId() {
            return mId;
        }

        public String getMimeType() {
            return mMimeType;
        }

        public String getName() {
            return mName;
        }

        public int getNumPages() {
            return mNumPages;
        }
    }
}

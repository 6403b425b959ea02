/*
 * Models a JSON response listing page image URLs for library documents. The top level holds an
 * array of image-URL groups, and each group has an image size, an availability flag and an array
 * of per-page entries, each with a page number and URL. Gson fills the nested classes from the
 * matching @SerializedName keys. Each toString prints the next level down through Arrays.toString,
 * which shows null for an absent array.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ESLibraryDocumentImageUrlResponse
        {
    public class LibraryDocumentPageUrl
    {
        /**
         * A primitive int, so a missing "pageNumber" key decodes as 0 rather than null.
         */
        @SerializedName("pageNumber")
        private int mPageNumber;

        @SerializedName("url")
        private String mUrl;

        @Override
        public String toString()
        {
            return "LibraryDocumentPageUrl{" +
                    "mPageNumber=" + mPageNumber +
                    ", mUrl='" + mUrl + '\'' +
                    '}';
        }


        public int getPageNumber()
        {
            return mPageNumber;
        }

        public String getUrl()
        {
            return mUrl;
        }
    }

    public class LibraryDocumentImageUrl
    {
        @SerializedName("urls")
        private LibraryDocumentPageUrl[] mUrls;

        @SerializedName("imageSize")
        private String mImageSize;

        /**
         * A primitive boolean, so an absent "imagesAvailable" key reads as false, the same as an
         * explicit false.
         */
        @SerializedName("imagesAvailable")
        private boolean mImagesAvailable;

        @Override
        public String toString()
        {
            return "LibraryDocumentImageUrl{" +
                    "mUrls=" + Arrays.toString(mUrls) +
                    ", mImageSize='" + mImageSize + '\'' +
                    ", mImagesAvailable=" + mImagesAvailable +
                    '}';
        }

        public String getImageSize()
        {
            return mImageSize;
        }

        public LibraryDocumentPageUrl[] getUrls()
        {
            return mUrls;
        }

        public boolean isImagesAvailable()
        {
            return mImagesAvailable;
        }

    }

    @SerializedName("imageUrls")
    private LibraryDocumentImageUrl[] mImageUrls;

    @Override
    public String toString()
    {
        return "ESLibraryDocumentImageUrlResponse{" +
                "mImageUrls=" + Arrays.toString(mImageUrls) +
                '}';
    }

    /**
     * Returns the decoded array itself rather than a copy, so a caller that changes its elements
     * changes what later readers see.
     */
    public LibraryDocumentImageUrl[] getImageUrls()
    {
        return mImageUrls;
    }
}

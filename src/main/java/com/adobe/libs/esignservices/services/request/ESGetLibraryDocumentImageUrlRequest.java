/*
 * Builds the relative REST path for fetching the image URLs of one document inside a library
 * document, with optional page-range and image-size query parameters. Callers create
 * ESGetDocumentImageUrlBuilder with the two required ids and chain the optional setters. Calling
 * build copies every builder field into the request. Callers then use constructEndpoint for the
 * path and getETag for the tag, which is held separately.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESGetLibraryDocumentImageUrlRequest {

    @SerializedName("libraryDocumentId")
    private String mLibraryDocumentId;
    @SerializedName("documentId")
    private String mDocumentId;
    @SerializedName("eTag")
    private String mETag;
    @SerializedName("startPage")
    private Integer mStartPage;
    @SerializedName("endPage")
    private Integer mEndPage;
    @SerializedName("mImageSizes")
    private String mImageSizes;

    private ESGetLibraryDocumentImageUrlRequest(ESGetDocumentImageUrlBuilder getDocumentUrlBuilder) {
        mLibraryDocumentId = getDocumentUrlBuilder.mLibraryDocumentId;
        mDocumentId = getDocumentUrlBuilder.mDocumentId;
        mETag = getDocumentUrlBuilder.mETag;
        mStartPage = getDocumentUrlBuilder.mStartPage;
        mEndPage = getDocumentUrlBuilder.mEndPage;
        mImageSizes = getDocumentUrlBuilder.mImageSizes;
    }

    /**
     * Query parameters are assembled first so the path can end with either "?" plus them or
     * nothing. Each later parameter gets a leading "&" only when the buffer already holds one, so
     * any subset joins cleanly. For ids "L1" and "D1", startPage 1, imageSizes "SMALL" and no end
     * page, the result is
     * "libraryDocuments/L1/documents/D1/imageUrls?startPage=1&imageSizes=SMALL".
     */
    public String constructEndpoint() {
        StringBuffer buffer = new StringBuffer();
        if (mStartPage != null) {
            String param = "startPage=" + mStartPage;
            buffer.append(param);
        }
        if (mEndPage != null) {
            String param = "endPage=" + mEndPage;
            if (buffer.length() != 0) {
                param = "&" + param;
            }
            buffer.append(param);
        }
        if (mImageSizes != null) {
            String param = "imageSizes=" + mImageSizes;
            if (buffer.length() != 0) {
                param = "&" + param;
            }
            buffer.append(param);
        }
        // With no optional values set, no "?" is added and the path ends at "imageUrls".
        final String urlParams = (buffer.length() != 0) ? ("?" + buffer.toString()) : "";

        StringBuilder sb = new StringBuilder();
        sb.append("libraryDocuments");
        sb.append('/');
        // Ids are appended as given, and a null id becomes the text "null" in the path.
        sb.append(mLibraryDocumentId);
        sb.append("/documents");
        sb.append('/');
        sb.append(mDocumentId);
        sb.append("/imageUrls");
        sb.append(urlParams);
        return sb.toString();
    }

    /**
     * The tag never enters the endpoint string, so this getter is the only way callers reach it.
     */
    public String getETag() {
        return mETag;
    }

    public static class ESGetDocumentImageUrlBuilder {
        @SerializedName("agreementId")
        private String mLibraryDocumentId;
        @SerializedName("documentId")
        private String mDocumentId;
        @SerializedName("eTag")
        private String mETag;
        @SerializedName("mStartPage")
        private Integer mStartPage;
        @SerializedName("mEndPage")
        private Integer mEndPage;
        @SerializedName("mImageSizes")
        private String mImageSizes;

        /**
         * Both ids are required here because constructEndpoint always places them in the path; the
         * other values stay null until their setters run.
         */
        public ESGetDocumentImageUrlBuilder(String libraryDocumentId, String documentId) {
            mLibraryDocumentId = libraryDocumentId;
            mDocumentId = documentId;
        }

        public ESGetLibraryDocumentImageUrlRequest build() {
            return new ESGetLibraryDocumentImageUrlRequest(this);
        }

        public ESGetDocumentImageUrlBuilder setETag(String ETag) {
            mETag = ETag;
            return this;
        }

        public ESGetDocumentImageUrlBuilder setEndPage(Integer endPage) {
            mEndPage = endPage;
            return this;
        }

        public ESGetDocumentImageUrlBuilder setImageSizes(String imageSizes) {
            mImageSizes = imageSizes;
            return this;
        }

        public ESGetDocumentImageUrlBuilder setStartPage(Integer startPage) {
            mStartPage = startPage;
            return this;
        }
    }
}

/*
 * Builds the path for listing library documents, with an optional hidden-document flag, paging
 * cursor and page size. The builder has no required fields, and each setter returns the builder
 * for chaining. Calling build copies the three values, and constructEndpoint turns whichever are
 * non-null into query parameters on the "libraryDocuments" path.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESGetLibraryDocumentsRequest {

    @SerializedName("showHidden")
    private Boolean mShowHidden;

    @SerializedName("cursor")
    private String mCursor;

    @SerializedName("pageSize")
    private Integer mPageSize;

    private ESGetLibraryDocumentsRequest(ESGetLibraryDocumentsBuilder getLibraryDocumentsBuilder) {
        mCursor = getLibraryDocumentsBuilder.mCursor;
        mShowHidden = getLibraryDocumentsBuilder.mShowHidden;
        mPageSize = getLibraryDocumentsBuilder.mPageSize;
    }

    /**
     * Each non-null value is added in the fixed order showHidden, cursor, pageSize, with "&"
     * prefixed only when something precedes it. With showHidden false and pageSize 50 the result
     * is "libraryDocuments?showHidden=false&pageSize=50"; with nothing set it is just
     * "libraryDocuments".
     */
    public String constructEndpoint() {
        StringBuffer buffer = new StringBuffer();
        if (mShowHidden != null) {
            String param = "showHidden=" + mShowHidden;
            buffer.append(param);
        }
        if (mCursor != null) {
            // The cursor text goes into the query exactly as the caller passed it.
            String param = "cursor=" + mCursor;
            if (buffer.length() != 0) {
                param = "&" + param;
            }
            buffer.append(param);
        }
        if (mPageSize != null) {
            String param = "pageSize=" + mPageSize;
            if (buffer.length() != 0) {
                param = "&" + param;
            }
            buffer.append(param);
        }
        final String urlParams = (buffer.length() != 0) ? ("?" + buffer.toString()) : "";

        StringBuilder sb = new StringBuilder();
        sb.append("libraryDocuments");
        sb.append(urlParams);

        return sb.toString();
    }

    public static class ESGetLibraryDocumentsBuilder {
        @SerializedName("showHidden")
        private Boolean mShowHidden;
        @SerializedName("cursor")
        private String mCursor;
        @SerializedName("pageSize")
        private Integer mPageSize;

        /**
         * Calling build on a fresh builder is valid and yields a request with no query parameters.
         */
        public ESGetLibraryDocumentsRequest build() {
            return new ESGetLibraryDocumentsRequest(this);
        }

        public ESGetLibraryDocumentsBuilder setCursor(String cursor) {
            mCursor = cursor;
            return this;
        }

        public ESGetLibraryDocumentsBuilder setPageSize(Integer pageSize) {
            mPageSize = pageSize;
            return this;
        }

        public ESGetLibraryDocumentsBuilder setShowHidden(Boolean showHidden) {
            mShowHidden = showHidden;
            return this;
        }
    }
}

/*
 * Turns paging settings for listing mega-sign agreements into a query string with no leading "?".
 * The builder's setters return nothing, so callers set values in separate statements before
 * calling build, which copies them into the request.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESMegaSignsRequest {

    private String mCursor;
    private int mPageSize;
    private boolean mShowHiddenMegaSigns;

    public ESMegaSignsRequest(ESMegaSignsBuilder megaSignsBuilder) {
        mCursor = megaSignsBuilder.mCursor;
        mPageSize = megaSignsBuilder.mPageSize;
        mShowHiddenMegaSigns = megaSignsBuilder.mShowHiddenMegaSigns;
    }

    /**
     * pageSize appears only when positive and cursor only when non-null, each followed by "&". The
     * hidden flag is always written last, so the string never ends in "&". With page size 20, no
     * cursor and the default flag it yields "pageSize=20&showHiddenAgreements=false".
     */
    public String constructParams() {
        StringBuilder params = new StringBuilder();
        if (mPageSize > 0) {
            params.append("pageSize=").append(String.valueOf(mPageSize)).append("&");
        }

        if (mCursor != null) {
            params.append("cursor=").append(mCursor).append("&");
        }

        params.append("showHiddenAgreements=").append(String.valueOf(mShowHiddenMegaSigns));
        return params.toString();
    }

    public static class ESMegaSignsBuilder {
        @SerializedName("pageSize")
        private int mPageSize;

        @SerializedName("cursor")
        private String mCursor;

        /**
         * Explicitly false, the same as a boolean field's default.
         */
        @SerializedName("showHiddenAgreements")
        private boolean mShowHiddenMegaSigns = false;

        public ESMegaSignsRequest build() {
            return new ESMegaSignsRequest(this);
        }

        public void setCursor(String cursor) {
            this.mCursor = cursor;
        }

        public void setPageSize(int pageSize) {
            this.mPageSize = pageSize;
        }

        public void setShowHiddenAgreements(boolean showHiddenAgreements) {
            this.mShowHiddenMegaSigns = showHiddenAgreements;
        }
    }
}

/*
 * Two Gson-serialisable value holders that describe request parts. One holds a mixed part as a
 * data string plus its own header map. The other holds a form part as part name, data, file name
 * and content type. Each carries a flag marking whether its data string is given in file-path
 * form.
 */
package com.adobe.libs.dcnetworkingandroid;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class DCMultipartHolder {

    /**
     * Its fields are set only through the constructor, since it has no setters.
     */
    public static class MultipartMixedDataHolder {

        @SerializedName("mData")
        private String mData;

        @SerializedName("mHeader")
        private Map<String, String> mHeader;

        @SerializedName("mDataInFilePathForm")
        private boolean mDataInFilePathForm;

        /**
         * The header map is stored by reference, not copied, so the caller's later changes to it
         * show through getHeader.
         */
        public MultipartMixedDataHolder(String data, Map<String, String> header, boolean isDataInFilePathForm) {
            mData = data;
            mHeader = header;
            mDataInFilePathForm = isDataInFilePathForm;
        }

        public String getData() {
            return mData;
        }

        public Map<String, String> getHeader() {
            return mHeader;
        }

        public boolean isDataInFilePathForm() { return mDataInFilePathForm; }
    }

    /**
     * Unlike the mixed holder, each field can be changed after construction through its setter.
     */
    public static class MultipartFormDataHolder {

        @SerializedName("mPartName")
        private String mPartName;

        @SerializedName("mData")
        private String mData;

        @SerializedName("mFileName")
        private String mFileName;

        @SerializedName("mContentType")
        private String mContentType;

        @SerializedName("mDataInFilePathForm")
        private boolean mDataInFilePathForm;

        /**
         * Arguments follow the field order: part name, data, file name, content type, then the
         * file-path flag.
         */
        public MultipartFormDataHolder(String partName, String data, String fileName, String contentType, boolean isDataInFilePathForm) {
            mPartName = partName;
            mData = data;
            mFileName = fileName;
            mContentType = contentType;
            mDataInFilePathForm = isDataInFilePathForm;
        }

        public String getContentType() {
            return mContentType;
        }

        public String getData() {
            return mData;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getPartName() {
            return mPartName;
        }

        public boolean isDataInFilePathForm() { return mDataInFilePathForm; }

        public void setContentType(String mContentType) {
            this.mContentType = mContentType;
        }

        public void setData(String mData) {
            this.mData = mData;
        }

        public void setDataInFilePathForm(boolean mDataInFilePathForm) {
            this.mDataInFilePathForm = mDataInFilePathForm;
        }

        public void setFileName(String mFileName) {
            this.mFileName = mFileName;
        }

        public void setPartName(String mPartName) {
            this.mPartName = mPartName;
        }
    }
}

/*
 * Describes a local file to upload as a transient document: the File itself, its name, its
 * absolute path and its MIME type. The builder derives the last three from the File, and callers
 * may override any of them before build(). build() copies all four values into the request, which
 * exposes them through its getters.
 */
package com.adobe.libs.esignservices.services.request;

import com.adobe.libs.buildingblocks.utils.BBFileUtils;

import java.io.File;

public class ESTransientDocumentsRequest {

    private String mFileName;
    private String mMimeType;
    private File mFile;
    private String mFilePath;

    public ESTransientDocumentsRequest(ESTransientDocumentsRequest.ESTransientDocumentsBuilder transientDocumentsBuilder) {

        this.mFileName = transientDocumentsBuilder.mFileName;
        this.mMimeType = transientDocumentsBuilder.mMimeType;
        this.mFile = transientDocumentsBuilder.mFile;
        this.mFilePath = transientDocumentsBuilder.mFilePath;
    }

    public File getmFile() {
        return mFile;
    }

    public String getmFileName() {
        return mFileName;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public String getmMimeType() {
        return mMimeType;
    }

    public static class ESTransientDocumentsBuilder {

        private File mFile;
        private String mFileName;
        private String mFilePath;
        private String mMimeType;

        public ESTransientDocumentsBuilder(File file) {

            mFile = file;
            // A null file leaves name, path and MIME type null. A File at /data/report.pdf gives
            // the name "report.pdf" and the path "/data/report.pdf", and the MIME type is looked
            // up from that path.
            if (mFile != null) {
                mFileName = file.getName();
                mFilePath = file.getAbsolutePath();
                mMimeType = BBFileUtils.getMimeTypeForFile(mFilePath);
            }
        }

        public ESTransientDocumentsRequest build() {

            return new ESTransientDocumentsRequest(this);
        }

        public void setmFileName(String fileName) {
            this.mFileName = fileName;
        }

        public void setmFilePath(String mFilePath) {
            this.mFilePath = mFilePath;
        }

        public void setmMimeType(String mMimeType) {
            this.mMimeType = mMimeType;
        }
    }
}

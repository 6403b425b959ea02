package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Box SDK's file API. Without the Box service no file can be fetched: send()
 * fails.
 */
public class BoxApiFile {

    private final BoxSession mSession;

    public BoxApiFile(BoxSession session) {
        mSession = session;
    }

    public DownloadRequest getDownloadRequest(OutputStream target, String fileId) {
        return new DownloadRequest(fileId);
    }

    /** A file download. */
    public static class DownloadRequest {
        private final String mFileId;

        DownloadRequest(String fileId) {
            mFileId = fileId;
        }

        public Object send() throws IOException {
            throw new IOException("Box service not available for file " + mFileId);
        }
    }
}

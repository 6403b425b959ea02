package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Box SDK's file API: downloads a file's content (files/{id}/content) with the session's token.
 */
public class BoxApiFile extends BoxApi {

    public BoxApiFile(BoxSession session) {
        super(session);
    }

    public DownloadRequest getDownloadRequest(OutputStream target, String fileId) {
        return new DownloadRequest(target, fileId);
    }

    /** A file download. */
    public class DownloadRequest {
        private final OutputStream mTarget;
        private final String mFileId;

        DownloadRequest(OutputStream target, String fileId) {
            mTarget = target;
            mFileId = fileId;
        }

        /**
         * Returns null here, whereas the Box SDK's download request returns a BoxDownload for the
         * file.
         */
        public Object send() throws IOException {
            String token = mSession.getAuthInfo() != null ? mSession.getAuthInfo().accessToken() : null;
            BoxApi.send("GET", BASE_URI + "/files/" + mFileId + "/content", token, null, mTarget);
            return null;
        }
    }
}

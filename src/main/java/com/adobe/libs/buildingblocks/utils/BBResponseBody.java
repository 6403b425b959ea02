package com.adobe.libs.buildingblocks.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body to report download progress to an optional callback.
 */
public class BBResponseBody extends ResponseBody {

    public interface BBProgressCallbacks {
        /**
         * Invoked as the body is read.
         *
         * @param bytesRead The cumulative number of bytes read.
         * @param contentLength The content length of the wrapped response body,
         *                      or -1 if the length is not known.
         * @param hasFinished True when the read has completed.
         */
        void onProgressUpdate(long bytesRead, long contentLength, boolean hasFinished);
    }

    private final ResponseBody mResponseBody;
    private final BBProgressCallbacks mProgressCallback;
    private BufferedSource mBufferedSource;

    public BBResponseBody(ResponseBody responseBody, BBProgressCallbacks progressCallbacks) {
        mResponseBody = responseBody;
        mProgressCallback = progressCallbacks;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created once and reused, so every read passes through the same counter; a new wrapper
        // per call would restart the count.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(readSource(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source readSource(Source source) {
        return new ForwardingSource(source) {
            // Running total across all reads on this source.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Called after every read, including the final -1 read, which reports the
                // unchanged total with hasFinished true. A null callback just skips reporting.
                if (mProgressCallback != null) {
                    mProgressCallback.onProgressUpdate(totalBytesRead,
                            mResponseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}

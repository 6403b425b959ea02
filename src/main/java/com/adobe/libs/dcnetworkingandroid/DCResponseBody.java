/*
 * Wraps an OkHttp response body so that every read passes through a forwarding source. That source
 * adds up the bytes read and reports the running total, the declared length and whether the end
 * was reached, tagged with the call's id. Content type and length are taken from the wrapped body.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports each read to DCProgressCallbacks under the call's id.
 */
public class DCResponseBody extends ResponseBody {

    public interface DCProgressCallbacks {
        void onProgressUpdate(long callId, long bytesRead, long contentLength, boolean done);
    }

    private final ResponseBody mResponseBody;
    private final DCProgressCallbacks mProgressCallbacks;
    private final long mCallId;
    private BufferedSource mBufferedSource;

    public DCResponseBody(ResponseBody responseBody, DCProgressCallbacks progressCallbacks, long callId) {
        mResponseBody = responseBody;
        mProgressCallbacks = progressCallbacks;
        mCallId = callId;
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
        // The buffered source is built once and then reused, so all reads share one counter.
        // Building a new one on each call would restart the count at zero.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(progressSource(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source progressSource(Source source) {
        return new ForwardingSource(source) {
            private long mTotalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read returns -1 at the end of the body
                mTotalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (mProgressCallbacks != null) {
                    // At the end, read returns -1: the total stays unchanged and done is true. The
                    // reported length can be -1 when the server declared none.
                    mProgressCallbacks.onProgressUpdate(mCallId, mTotalBytesRead, mResponseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}

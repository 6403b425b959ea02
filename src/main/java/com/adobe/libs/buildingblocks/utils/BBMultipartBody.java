/*
 * Wraps an OkHttp RequestBody and reports upload progress as a whole percentage. writeTo routes
 * the delegate's bytes through a CountingSink, which adds up each chunk written and compares the
 * running total with contentLength. The listener is called only when the percentage changes.
 */
package com.adobe.libs.buildingblocks.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class BBMultipartBody extends RequestBody {

    protected RequestBody delegate;
    protected BBProgressCallbacks listener;
    protected CountingSink countingSink;

    public interface BBProgressCallbacks {
        void onProgressUpdate(int percentage);
    }

    public BBMultipartBody(RequestBody delegate, BBProgressCallbacks listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // -1 marks the length as unknown, both for OkHttp and for handleProgress.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counter is made for each writeTo, so progress restarts from zero if OkHttp writes
        // the body again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counter, so the final update is sent
        // before writeTo returns.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        private int currentProgress = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;

            // The delegate's length is queried again for every chunk.
            handleProgress(bytesWritten, BBMultipartBody.this.contentLength());
        }

        public void handleProgress(long bytesWritten, long contentLength) {
            if (contentLength < 0) {
                return;
            }
            // calculate percentage progress
            int percentage = (int) ((bytesWritten * 100) / contentLength);
            // Example: 250 of 1000 bytes gives 25, computed in long so that large bodies do not
            // overflow. Because currentProgress starts at 0, a 0 percent update is never sent.
            if (percentage != currentProgress) {
                // listener must be non-null once any progress is reported.
                BBMultipartBody.this.listener.onProgressUpdate(percentage);
                currentProgress = percentage;
            }
        }
    }
}

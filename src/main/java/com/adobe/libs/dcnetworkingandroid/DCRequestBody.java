/*
 * Builds OkHttp request bodies from text, a byte array or a file. When OkHttp writes a body, it is
 * copied in segments of at most 8 KiB. The progress callback is called after each segment with the
 * running total. The length announced to OkHttp comes from the factory method used. The total
 * passed to the callback is the actual size of the data or file at write time.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body (text, bytes or a file) that reports the bytes written so far to
 * DCProgressCallbacks.
 */
public class DCRequestBody extends RequestBody {

    public interface DCProgressCallbacks {
        void onProgressUpdate(long bytesRead, long contentLength);
    }

    /**
     * Bounds each read. For example, a 20,000-byte file reports progress at 8192, 16384 and 20000
     * bytes.
     */
    private static final int SEGMENT_SIZE = 8 * 1024;

    private final MediaType mContentType;
    private final long mContentLength;
    private final byte[] mData;
    private final File mFile;
    private final DCProgressCallbacks mProgressCallbacks;

    private DCRequestBody(MediaType contentType, long contentLength, byte[] data, File file, DCProgressCallbacks progressCallbacks) {
        mContentType = contentType;
        mContentLength = contentLength;
        mData = data;
        mFile = file;
        mProgressCallbacks = progressCallbacks;
    }

    /**
     * The text is encoded in the content type's charset, UTF-8 when it names none.
     */
    public static DCRequestBody createWithProgressListener(MediaType contentType, String content, DCProgressCallbacks progressCallbacks) {
        // A type such as text/plain; charset=ISO-8859-1 encodes with that charset. A null type, or
        // one naming no charset, uses UTF-8.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        return createWithProgressListener(contentType, content.getBytes(charset), progressCallbacks);
    }

    public static DCRequestBody createWithProgressListener(MediaType contentType, byte[] content, DCProgressCallbacks progressCallbacks) {
        return new DCRequestBody(contentType, content.length, content, null, progressCallbacks);
    }

    public static DCRequestBody createWithProgressListener(MediaType contentType, File file, DCProgressCallbacks progressCallbacks) {
        return new DCRequestBody(contentType, file.length(), null, file, progressCallbacks);
    }

    /**
     * @param contentLength -1 sends the file chunked
     */
    public static DCRequestBody createWithProgressListener(MediaType contentType, long contentLength, File file, DCProgressCallbacks progressCallbacks) {
        return new DCRequestBody(contentType, contentLength, null, file, progressCallbacks);
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        return mContentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The callback total is measured here rather than taken from mContentLength. It therefore
        // stays the file's real size even when the body was created with -1.
        long total = mFile != null ? mFile.length() : mData.length;
        // Try-with-resources closes the source. For byte data, an Okio Buffer serves as the
        // source.
        try (Source source = mFile != null ? Okio.source(mFile) : new Buffer().write(mData)) {
            Buffer buffer = new Buffer();
            long written = 0;
            long read;
            while ((read = source.read(buffer, SEGMENT_SIZE)) != -1) {
                sink.write(buffer, read);
                written += read;
                if (mProgressCallbacks != null) {
                    mProgressCallbacks.onProgressUpdate(written, total);
                }
            }
        }
    }
}

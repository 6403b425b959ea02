/*
 * Reads the whole stream into memory on the first call, then returns one part per call. It keeps
 * the offset just past the last delimiter it consumed. Each part's header lines are read up to a
 * blank line. The bytes after them, up to the next delimiter, are returned as a stream over the
 * shared array.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Splits a multipart response body into its parts: each part's headers and bytes, in order.
 * The preamble before the first boundary and the epilogue after the closing one are skipped.
 */
public class MultiPartParser {

    private final InputStream mInputStream;
    private final byte[] mDelimiter;
    private byte[] mBody;
    /**
     * Stays -1 until the body is loaded. After that it holds the offset right after the last
     * delimiter consumed.
     */
    private int mPosition = -1;

    public MultiPartParser(InputStream inputStream, String boundary) {
        mInputStream = inputStream;
        mDelimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * @return the next part, or null after the last one
     */
    public DCInPart readNextPart() throws IOException {
        if (mBody == null) {
            try (InputStream in = mInputStream) {
                mBody = in.readAllBytes();
            }
            int first = indexOf(mDelimiter, 0);
            // With no delimiter at all, the position is set to the end, so this call and every
            // later one return null.
            mPosition = first < 0 ? mBody.length : first + mDelimiter.length;
        }
        // after a delimiter: "--" closes the body, otherwise the line ends and a part follows
        if (mPosition + 2 > mBody.length || (mBody[mPosition] == '-' && mBody[mPosition + 1] == '-')) {
            return null;
        }
        // Skips the rest of the delimiter line, including any trailing characters and its line
        // break, to reach the first header line.
        int headersStart = skipLineEnd(indexOfLineEnd(mPosition));
        int next = indexOf(mDelimiter, headersStart);
        // A part with no delimiter after it is not returned.
        if (next < 0) {
            return null;
        }
        int partEnd = next;
        // the line break before a delimiter belongs to the delimiter
        if (partEnd >= 2 && mBody[partEnd - 2] == '\r' && mBody[partEnd - 1] == '\n') {
            partEnd -= 2;
        } else if (partEnd >= 1 && mBody[partEnd - 1] == '\n') {
            partEnd -= 1;
        }

        DCInPart part = new DCInPart();
        DCMultivaluedMap<String, String> headers = new DCMultivaluedMap<>();
        int lineStart = headersStart;
        while (lineStart < partEnd) {
            int lineEnd = indexOfLineEnd(lineStart);
            // An empty line ends the headers, and the content starts after its line break.
            if (lineEnd == lineStart) {
                lineStart = skipLineEnd(lineEnd);
                break;
            }
            String line = new String(mBody, lineStart, lineEnd - lineStart, StandardCharsets.UTF_8);
            int colon = line.indexOf(':');
            // Lines without a colon, or starting with one, are ignored. A repeated header name
            // keeps every value.
            if (colon > 0) {
                headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            lineStart = skipLineEnd(lineEnd);
        }
        part.setHeaders(headers);
        // A header line with no line break is scanned past partEnd, so lineStart can exceed it.
        // Taking the minimum then yields empty content instead of a negative length.
        int contentStart = Math.min(lineStart, partEnd);
        part.setInputStream(new ByteArrayInputStream(mBody, contentStart, partEnd - contentStart));
        mPosition = next + mDelimiter.length;
        return part;
    }

    private int indexOfLineEnd(int from) {
        int i = from;
        while (i < mBody.length && mBody[i] != '\r' && mBody[i] != '\n') {
            i++;
        }
        return i;
    }

    private int skipLineEnd(int index) {
        if (index < mBody.length && mBody[index] == '\r') {
            index++;
        }
        if (index < mBody.length && mBody[index] == '\n') {
            index++;
        }
        return index;
    }

    private int indexOf(byte[] pattern, int from) {
        outer:
        for (int i = from; i <= mBody.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (mBody[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

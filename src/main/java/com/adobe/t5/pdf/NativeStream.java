/*
 * Exposes native data as a java.io.InputStream: each stream that getStream returns pulls bytes
 * through doRead into nativeRead and reports nativeAvailable until it reaches the end. Closing a
 * returned stream, or its finalizer running, also closes this proxy, so the proxy must stay open
 * while a stream from it is read.
 */
package com.adobe.t5.pdf;

import com.adobe.t5.NativeProxy;

import java.io.IOException;
import java.io.InputStream;

public final class NativeStream extends NativeProxy
{
    private NativeStream()
    {
    }

    public final InputStream getStream()
    {
        return new InputStream() {
            @Override
            public final int read(byte[] b, int off, int len) throws IOException
            {
                // A native result of 0 marks the end of data and latches mAtEnd, while a negative
                // result throws; once latched, every read returns -1 without calling native code
                // again.
                if (!mAtEnd) {
                    final int result = doRead(b, off, len);

                    if (result > 0)
                        return result;

                    if (result < 0)
                        throw new IOException();

                    mAtEnd = true;
                }

                return -1;
            }

            @Override
            public final int read() throws IOException
            {
                // Reuses a one-byte buffer; the byte is masked to 0..255 so a stored value like
                // 0xFF is returned as 255 and not mistaken for the -1 end marker.
                final int result = read(mBuffer, 0, 1);

                if (result != -1) {
                    if (result != 1)
                        throw new IOException();

                    return mBuffer[0] & 0xFF;
                }

                return -1;
            }

            @Override
            public final int available()
            {
                return mAtEnd ? 0 : nativeAvailable();
            }

            @Override
            public final void close() throws IOException
            {
                super.close();
                NativeStream.this.close();
            }

            @Override
            protected void finalize() throws Throwable
            {
                super.finalize();
                close();
            }

            private boolean mAtEnd = false;

            private final byte mBuffer[] = new byte[1];
        };
    }

    private native int nativeAvailable();

    private int doRead(byte[] b, int off, int len) throws IOException
    {
        try {
            return nativeRead(b, off, len);
        } catch (IOException e) {
            throw e;
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    private native int nativeRead(byte[] b, int off, int len) throws IOException;
}

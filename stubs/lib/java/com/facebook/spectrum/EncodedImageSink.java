/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class EncodedImageSink implements java.io.Closeable {
    private final OutputStream mOutputStream;

    private EncodedImageSink(OutputStream outputStream) {
        mOutputStream = outputStream;
    }

    public static EncodedImageSink from(File file) throws FileNotFoundException {
        return new EncodedImageSink(new FileOutputStream(file));
    }

    public static EncodedImageSink from(OutputStream outputStream) {
        return new EncodedImageSink(outputStream);
    }

    OutputStream getOutputStream() {
        return mOutputStream;
    }

    @Override
    public void close() throws IOException {
        mOutputStream.close();
    }
}

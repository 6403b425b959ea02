/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum;

import android.graphics.Bitmap;

import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.logging.SpectrumLogcatLogger;
import com.facebook.spectrum.options.EncodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;

import java.io.IOException;

public class Spectrum {
    private final SpectrumLogcatLogger mLogger;

    private Spectrum(SpectrumLogcatLogger logger) {
        mLogger = logger;
    }

    public static Spectrum make(SpectrumLogcatLogger logger, SpectrumPlugin... plugins) {
        return new Spectrum(logger);
    }

    /** Encodes the bitmap into the sink in the required format and quality, then closes the sink. */
    public void encode(Bitmap bitmap, EncodedImageSink sink, EncodeOptions options, Object callerContext) throws IOException {
        EncodedImageFormat format = options.encodeRequirement.format;
        Bitmap.CompressFormat compressFormat = format == EncodedImageFormat.PNG ? Bitmap.CompressFormat.PNG
                : format == EncodedImageFormat.WEBP ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try {
            if (!bitmap.compress(compressFormat, options.encodeRequirement.quality, sink.getOutputStream())) {
                throw new IOException("encoding failed: " + callerContext);
            }
        } catch (IOException | RuntimeException e) {
            mLogger.onError(callerContext, e);
            throw e;
        } finally {
            sink.close();
        }
    }
}

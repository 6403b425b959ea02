/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum.requirements;

import com.facebook.spectrum.image.EncodedImageFormat;

public class EncodeRequirement {
    public final EncodedImageFormat format;
    public final int quality;

    public EncodeRequirement(EncodedImageFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }
}

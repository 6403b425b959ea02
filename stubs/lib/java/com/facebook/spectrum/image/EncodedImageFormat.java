/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum.image;

public final class EncodedImageFormat {
    public static final EncodedImageFormat JPEG = new EncodedImageFormat("jpeg");
    public static final EncodedImageFormat PNG = new EncodedImageFormat("png");
    public static final EncodedImageFormat WEBP = new EncodedImageFormat("webp");

    public final String identifier;

    private EncodedImageFormat(String identifier) {
        this.identifier = identifier;
    }
}

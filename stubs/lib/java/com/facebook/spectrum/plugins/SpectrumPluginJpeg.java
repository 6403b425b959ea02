/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum.plugins;

public class SpectrumPluginJpeg extends SpectrumPlugin {
    private static final SpectrumPluginJpeg INSTANCE = new SpectrumPluginJpeg();

    public static SpectrumPluginJpeg get() {
        return INSTANCE;
    }
}

/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum;

import android.content.Context;

public final class SpectrumSoLoader {
    public interface SoLoaderWrapper {
        void init(Context context);

        void loadLibrary(String shortName);
    }

    private static SoLoaderWrapper sWrapper;

    private SpectrumSoLoader() {
    }

    /** Keeps the loader; this stand-in encodes in Java and loads no native library. */
    public static synchronized void init(Context context, SoLoaderWrapper wrapper) {
        sWrapper = wrapper;
        wrapper.init(context);
    }
}

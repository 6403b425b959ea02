/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum.logging;

import android.util.Log;

public class SpectrumLogcatLogger {
    private static final String TAG = "Spectrum";

    public void onError(Object callerContext, Exception e) {
        Log.e(TAG, "encode failed: " + callerContext, e);
    }
}

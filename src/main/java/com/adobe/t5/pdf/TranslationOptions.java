/*
 * Holds translation engine settings that live on the native side. The constructor creates the
 * native object, and every getter and setter below is a native call. setTranslationLogger gives
 * native code a wrapper around the caller's logger. The wrapper catches any Exception the logger
 * throws, so a failing logger does not end the callback with an exception.
 */
package com.adobe.t5.pdf;

import com.adobe.t5.NativeProxy;

// This class collects ivars for translation engine controls
public class TranslationOptions extends NativeProxy {

    public TranslationOptions() {
        nativeCreate();
    }

    public void setTranslationLogger(final TranslationLogger logger) {
        // Each call builds a new wrapper; the caller's logger is captured inside it and is not
        // passed to native code directly.
        nativeSetTranslationLogger(new TranslationLogger() {
            @Override
            public void htmlStart() {
                // Only Exception is caught, so Errors such as OutOfMemoryError still propagate out
                // of every wrapped method.
                try {
                    logger.htmlStart();
                } catch (Exception e) {
                    // ignore logger exceptions
                }
            }

            @Override
            public void htmlComplete(Throwable cause) {
                try {
                    logger.htmlComplete(cause);
                } catch (Exception e) {
                    // ignore logger exceptions
                }
            }

            @Override
            public void resourceAdded(String resource) {
                try {
                    logger.resourceAdded(resource);
                } catch (Exception e) {
                    // ignore logger exceptions
                }
            }

            @Override
            public void error(TranslationErr err, Throwable cause, String message) {
                try {
                    logger.error(err, cause, message);
                } catch (Exception e) {
                    // ignore logger exceptions
                }
            }
        });
    }

    /**
     * The dpi and the flags below are kept on the native object, not in Java fields.
     */
    public native int getRasterizationDpi();
    public native void setRasterizationDpi(int dpi);

    public native boolean getUseObviousFallbackFont();
    public native void setUseObviousFallbackFont(boolean value);

    public native void setUseSvg(boolean value);
    public native boolean getUseSvg();

    public native void setCssMode(CssMode mode);
    public native CssMode getCssMode();

    public native void setFontConversion(FontConversion fontConversion);

    public native void setOptimizeWebView(boolean optimize);

    public native void setIterative(boolean iterative);

    private native void nativeCreate();
    /**
     * Takes Object rather than TranslationLogger; setTranslationLogger always passes its
     * exception-catching wrapper.
     */
    private native void nativeSetTranslationLogger(Object logger);
}

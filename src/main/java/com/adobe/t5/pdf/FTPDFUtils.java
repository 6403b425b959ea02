package com.adobe.t5.pdf;

/**
 * Provides static utility functions for PDF translations
 */
public final class FTPDFUtils {

    /**
     * Return the annotation name associated with an object number
     * @param objectNumber {Number} The object number
     * @return {String} The associated annotation name
     */
    public static String annotNameFromObjectNumber(final int objectNumber) {
        // The mapping happens entirely in native code; objectNumber is not range-checked here.
        return nativeAnnotNameFromObjectNumber(objectNumber);
    }

    private static native String nativeAnnotNameFromObjectNumber(int objectNumber);
}

/*
 * Loads the native Scan2PDF library at class initialization; any failure is caught and kept in
 * libraryException, with isLoaded false.
 */
package com.adobe.scan2pdf;

public class Scan2PDFLibrary {
    public static final boolean isLoaded;

    public static final Throwable libraryException;

    static {
        boolean loaded = false;
        Throwable error = null;
        try {
            System.loadLibrary("Scan2PDF");
            loaded = true;
        } catch (Exception | Error e) {
            error = e;
        }

        isLoaded = loaded;
        libraryException = error;
    }
}

package com.adobe.t5.pdf;

import com.adobe.t5.NativeProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * DynamicContent stores the available HTML content output for a specific PDF document.
 *
 */
public final class DynamicContent extends NativeProxy implements Cloneable {

    /**
     * The constructor is private, so instances come only from this class or from native code
     * through JNI.
     */
    private DynamicContent() {
    }

    /**
     * super.clone copies the Java fields, then nativeClone receives the copy for its native side.
     * The checked exception cannot occur because the class is Cloneable.
     */
    public DynamicContent clone() {
        DynamicContent result = null;
        try {
            result = (DynamicContent) super.clone();
            nativeClone(result);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Opens the content stream for this document
     */
    public InputStream openContent() throws IOException {
        // Each call opens a new native stream and returns its Java InputStream view.
        return nativeOpenContent().getStream();
    }

    /**
     * Opens the updates stream for this document
     */
    public InputStream openUpdates() throws IOException {
        return nativeOpenUpdates().getStream();
    }

    /**
     * Only this method takes the instance lock; the other methods here run without it.
     */
    public synchronized boolean resourceExists(final String path) {
        return nativeResourceExists(path);
    }

    /**
     * Opens a named resource (e.g. an image).
     *
     * @param path The relative path to the resource. i.e. asset-10.jpg
     */
    public InputStream openResource(final String path) throws IOException {
        return nativeOpenResource(path).getStream();
    }

    /**
     * Return the resource type for the given resource path
     */
    public String getResourceType(final String path) {
        return nativeGetResourceType(path);
    }

    /**
     * Get an iterator for all of the resource paths stored in the {@link DynamicContent}
     */
    public Iterator<String> getResources() {
        // Paths are fetched once, so the iterator walks a snapshot and later native changes are
        // not seen. remove is unsupported.
        final String[] resourcePaths = nativeGetResources();
        return new Iterator<String>(){
            private int mPos = 0;
            public boolean hasNext() {
                return mPos < resourcePaths.length;
            }
            public String next() {
                return resourcePaths[mPos++];
            }
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Continue a partial translation
     */
    public void continueTranslation(final UpdateSectionLocation[] sectionsToTranslate) {
        nativeContinueTranslation(sectionsToTranslate);
    }

    /**
     * Finish the translation.
     */
    public void finishTranslation() {
        nativeFinishTranslation();
    }

    /**
     * Cancel the translation. Any exception raised while cancelling is ignored.
     */
    public void cancelTranslation() {
        // Only Exception is caught; Errors thrown during cancellation still propagate to the
        // caller.
        try {
            nativeCancelTranslation();
        } catch (Exception e) {
            // no-op
        }
    }

    /**
     * Pause an active translation.
     */
    public void pauseTranslation() {
        nativePauseTranslation();
    }

    /**
     * Resume a paused translation.
     */
    public void resumeTranslation() {
        nativeResumeTranslation();
    }

    private native void nativeClone(Object result);

    private native boolean nativeResourceExists(String path);

    private native NativeStream nativeOpenContent() throws IOException;

    private native NativeStream nativeOpenUpdates() throws IOException;

    private native NativeStream nativeOpenResource(String path) throws IOException;

    private native String nativeGetResourceType(String path);

    private native String[] nativeGetResources();

    private native void nativeContinueTranslation(UpdateSectionLocation[] sectionsToTranslate);

    private native void nativeFinishTranslation();

    private native void nativeCancelTranslation();

    private native void nativePauseTranslation();

    private native void nativeResumeTranslation();
}

/*
 * Implements both SpectrumCircleLoaderListener callbacks as no-ops, so a subclass overrides only
 * the one it needs.
 */
package com.adobe.spectrum.controls;

public class SpectrumCircleLoaderAdapter implements SpectrumCircleLoaderListener {
    @Override
    public void onModeChanged(boolean indeterminate) {
        // Do nothing
    }

    @Override
    public void onProgressUpdate(float progress) {
        // Do nothing
    }
}

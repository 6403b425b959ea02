/*
 * Callbacks a SpectrumCircleLoader sends when its indeterminate mode flips and on each setProgress
 * call.
 */
package com.adobe.spectrum.controls;

public interface SpectrumCircleLoaderListener {
    void onModeChanged(boolean indeterminate);
    void onProgressUpdate(float progress);
}

package com.adobe.spectrum.controls;

/**
 * This enum lists the various sizes available for the SpectrumActivityIndicator
 */
public enum SpectrumActivityIndicatorSize {
    /**
     * Order matters: the size attribute selects these values by ordinal 0, 1, 2.
     */
    S,
    M,
    L
}

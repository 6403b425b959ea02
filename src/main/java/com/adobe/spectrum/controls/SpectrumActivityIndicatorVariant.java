package com.adobe.spectrum.controls;

/**
 * Used to select between the various SpectrumActivityIndicator types.
 */
public enum SpectrumActivityIndicatorVariant {
    /**
     * Order matches the variant attribute values 0, 1 and 2, which are mapped by a switch.
     */
    DOTS,
    LINE,
    RADIAL
}

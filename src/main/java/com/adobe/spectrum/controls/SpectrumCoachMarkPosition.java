package com.adobe.spectrum.controls;

/**
 * Positions of the Coach Mark relative to its anchor view
 */
public enum SpectrumCoachMarkPosition {
    /**
     * TOP and BOTTOM values align the popup's left or right edge with the anchor's.
     */
    TOPLEFT,
    BOTTOMLEFT,
    TOPRIGHT,
    BOTTOMRIGHT,
    LEFT,
    RIGHT
}

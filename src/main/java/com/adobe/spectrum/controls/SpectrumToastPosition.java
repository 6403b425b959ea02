/*
 * Content alignments for a toast; setPosition treats BANNER as centered.
 */
package com.adobe.spectrum.controls;

public enum SpectrumToastPosition {
    CENTER,
    LEFT,
    RIGHT,
    BANNER
}

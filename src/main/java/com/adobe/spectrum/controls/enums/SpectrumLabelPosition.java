/*
 * Names the two places a control can put its label relative to itself.
 */
package com.adobe.spectrum.controls.enums;

public enum SpectrumLabelPosition {
    LEFT,
    TOP
}

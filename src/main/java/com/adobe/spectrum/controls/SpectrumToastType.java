/*
 * Toast styles; setType gives NOTICE the NEUTRAL look through its default branch.
 */
package com.adobe.spectrum.controls;

public enum SpectrumToastType {
    NEUTRAL,
    POSITIVE,
    INFO,
    NEGATIVE,
    NOTICE
}

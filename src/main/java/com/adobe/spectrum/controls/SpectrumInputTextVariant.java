package com.adobe.spectrum.controls;

/**
 * Enum passed in to dictate the variant for SpectrumInputText.
 */
public enum SpectrumInputTextVariant {
    /**
     * Declaration order sets each constant's ordinal(), so reordering changes those values.
     */
    STANDARD, STEPPER, MULTI_LINE
}

/*
 * Whether an accordion lets one item or several be expanded at a time.
 */
package com.adobe.spectrum.controls;

public enum SpectrumAccordionSelectionMode {
    SINGLE,
    MULTIPLE
}

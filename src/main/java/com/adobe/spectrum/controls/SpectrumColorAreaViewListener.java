/*
 * Callback SpectrumColorArea fires after each handled touch moves its handle.
 */
package com.adobe.spectrum.controls;

public interface SpectrumColorAreaViewListener
{
    void setViewColor();
}

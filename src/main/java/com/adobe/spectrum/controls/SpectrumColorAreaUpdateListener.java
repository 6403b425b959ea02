/*
 * Slider value in; handle position and picked colour out, implemented by SpectrumColorArea.
 */
package com.adobe.spectrum.controls;

public interface SpectrumColorAreaUpdateListener {
    void updateColor(int value);
    float getXColorValue();
    float getYColorValue();
    int getColor();
}

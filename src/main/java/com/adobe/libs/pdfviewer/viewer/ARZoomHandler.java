package com.adobe.libs.pdfviewer.viewer;

/**
 * Notified of scroll or zoom state changes and of each zoom step with its scale deltas.
 */
public interface ARZoomHandler
{
    public void onScrollOrZoomStateChange();

    public void handleZoom(double scaleXDiff, double scaleYDiff, double newZoomScale,
                           long timeStamp, float touchDownNumber);
}

/*
 * Receives one image annotation's id, view parameters and image selector.
 */
package com.adobe.t5.pdf;

public interface ImageAnnotationCallback
{
    void annotation(String annotationId, DynamicViewParams params, DynamicViewImageSelector selector);
}

/*
 * Contract for form field views: rotation, plus binding to and unbinding from native fields.
 */
package com.adobe.libs.pdfviewer.forms;

public interface ARView {
    void setRotationProperty(int rotationDegree);

    void setNativeFieldAddress(long address);

    void disconnectField();
}

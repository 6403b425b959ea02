/*
 * Callback for the keyboard being shown, with its height, or hidden.
 */
package com.adobe.libs.pdfviewer.core;

public interface PVIKeyboardHandler {
    void onKeyboardShown(int keyboardHeight);

    void onKeyboardHidden();
}

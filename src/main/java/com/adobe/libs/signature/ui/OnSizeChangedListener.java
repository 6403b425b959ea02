/*
 * Single no-argument callback for reporting a size change.
 */
package com.adobe.libs.signature.ui;

interface OnSizeChangedListener
{
    void onSizeChanged();
}

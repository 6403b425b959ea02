/*
 * Callback told when reflow info for a given key is ready.
 */
package com.adobe.libs.pdfviewer.viewer;

import com.adobe.libs.pdfviewer.config.PVTypes;

public interface ARReflowViewHandler
{
    public void reflowInfoReady(PVTypes.ReflowInfoKey key, PVTypes.ReflowInfo reflowInfo);
}

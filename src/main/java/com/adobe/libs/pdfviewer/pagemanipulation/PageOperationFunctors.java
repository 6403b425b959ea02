/*
 * Empty callback hooks for page operations on a NativeProxy; completion, undo and redo do nothing
 * unless overridden.
 */
package com.adobe.libs.pdfviewer.pagemanipulation;

import com.adobe.libs.pdfviewer.core.PVPageManager;
import com.adobe.t5.NativeProxy;

public class PageOperationFunctors extends NativeProxy {
    public void completion(PVPageManager.Result result) { }
    public void undo() { }
    public void redo() { }
}

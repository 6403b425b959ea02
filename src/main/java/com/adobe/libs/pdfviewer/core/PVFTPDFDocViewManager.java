/*
 * Declares access to an original doc view manager and whether one exists.
 */
package com.adobe.libs.pdfviewer.core;

interface PVFTPDFDocViewManager {
    boolean hasOriginalDocViewManager();

    PVDocViewManager getOriginalDocViewManager();
}

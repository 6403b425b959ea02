/*
 * Callbacks a platform view receives on zoom, scroll and pan changes, plus its page ID.
 */
package com.adobe.libs.pdfviewer.viewer;

import com.adobe.libs.pdfviewer.config.PageID;

public interface ARPlatformViewInterface
{
    void adjustToTheNewZoom();

    void adjustToTheNewScroll();

    void panStarted();

    void panEnded();

    PageID getPageID();
}

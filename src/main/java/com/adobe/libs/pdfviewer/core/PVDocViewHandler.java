/*
 * Callback contract through which the document view core reports to the hosting UI: zoom and
 * scroll changes, reflow results, view-mode switches, tile redraw requests, save and close events,
 * selection highlights, page navigation, night mode and undo/redo state. It also answers queries
 * about scrollbars, copy and markup options, and the Android context.
 */
package com.adobe.libs.pdfviewer.core;

import android.content.Context;
import android.view.View;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;

public interface PVDocViewHandler
{
    void setCurrentZoomLevel(double zoom, int x, int y, boolean readerModeReflow,
                                    double xFactor, double yFactor, String stringToShowOnZoom);

    void setCurrentZoomLevelAndScrollOffset(double zoom, int pageIndex, int  mode, double xOffset, double yOffset, String stringToShowOnZoom);

    void zoomAndScrollChanged(double zoom, int left, int top, int right, int bottom, boolean firstTime);

    void reflowInfoReady(final PVTypes.ReflowInfoKey reflowInfoKey, final PVTypes.ReflowInfo reflowInfo);

    void viewModeDidChange(int viewMode);

    void viewModeWillChange(int viewMode);

    void attachPlatformView(View view);

    void detachPlatformView(View view);

    void requestCanvasRedraw(PVTileKey tileKey);

    void docDidSave();

    void didCompleteInitialRendering();

    void didCompleteDocumentScanCheck(boolean isContainsVideo);

    void docWillClose();

    void updateTextHighlightView(PVTypes.PVRealRect[] selectionBoxes, PageID pageID, int color);

    boolean shouldShowCopyOption();

    boolean shouldShowMarkupOptions();

    void didGoToPage(PageID pageID);

    void updatePagesInfo();

    void fullyTaggedCompatibilityVersionDeleted();

    boolean isVerticalScrollBarEnabled();

    void nightModeToggled(boolean isNightMode);

    void updateUndoRedoState(final int canUndo, final int canRedo, final String undoLabel, final String undoTooltip, final String redoLabel, final String redoTooltip);
    void readAloudOptionShown(boolean shown);

    Context getDocViewerContext();
    /**
     * The only method with a body, so implementers without a full container view may leave it out,
     * and callers must accept null.
     */
    default View getFullContainerView()
    {
        return null;
    }
}

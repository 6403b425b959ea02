package com.adobe.libs.pdfviewer.search;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

/**
 * Java wrapper around one native text finder handle. Every search operation goes through native
 * methods that take mTextFinderJNIObj.
 */
public class PVTextFinder {

    static {
        // Runs once per class load, so the native side is initialised before any native method
        // here is called.
        PVJNIInitializer.ensureInit();
    }

    private native long getTextFinder(long nativeDocViewManager);

    private native void findText(long textFinder, String text, boolean matchCase, boolean matchWholeWords,
                                 PageID startPageID, PageID endPageID, int count);

    private native void cancelSearch(long handle);

    private native void removeTextHighlight(long handle);

    private native PVTypes.PVRealRect[] getHighlightRects(long handle);

    private native PVTypes.PVRealRect computePageRect(long docViewHandler, PageID pageID, double zoomLevel);

    private native PVTypes.PVRealRect[] getInnerHighlightRects(long textFinder, int pageIndex);

    private native PVTypes.PVRealRect[] getInnerScrollSpaceHighlightRects(long textFinder, long pageHandle, int pageIndex,
            float zoomLevel);

    /**
     * A value of 0 means there is no native finder. checkTextFinder throws while it is 0.
     */
    private long mTextFinderJNIObj = 0;

    public PVTextFinder(final PVDocViewManager docViewManager) {
        // The handle is fetched once, from the manager's native pointer, and kept for the life of
        // this object.
        mTextFinderJNIObj = getTextFinder(docViewManager.getNativeDocViewManager());
    }


    /**
     * Function to start text search
     *
     * @param searchTerm      String text to search
     * @param matchCase       boolean flag for matching case
     * @param matchWholeWords boolean flag for matching exact whole word searched
     * @param startPageID     PageID forward search starts
     * @param endPageID       PageID backward search starts
     * @param count           int default value of search specifications
     */
    public void startSearch(String searchTerm, boolean matchCase, boolean matchWholeWords, PageID startPageID, PageID endPageID, int count)
    {
        findText(searchTerm, matchCase, matchWholeWords, startPageID, endPageID,count);
    }

    /**
     * Function to start text search
     *
     * @param searchTerm  String text to search
     * @param matchCase   boolean flag for matching case
     * @param startPageID PageID forward search starts
     * @param endPageID   PageID backward search starts
     */
    public void startSearch(String searchTerm, boolean matchCase, PageID startPageID, PageID endPageID)
    {
        // Same as the six-argument overload with whole-word matching off and count 0.
        findText(searchTerm, matchCase, false, startPageID, endPageID,0);
    }

    /**
     * Function triggers text search with the search specifications
     *
     * @param searchTerm      String text to search
     * @param matchCase       boolean flag for matching case
     * @param matchWholeWords boolean flag for matching exact whole word searched
     * @param startPageID     PageID forward search starts
     * @param endPageID       PageID backward search starts
     * @param count           int default value of search specifications
     */
    private void findText(String searchTerm, boolean matchCase, boolean matchWholeWords, PageID startPageID, PageID endPageID, int count)
    {
        // An empty term is a no-op: there is no native call and no state check. A null term throws
        // NullPointerException here.
        if (searchTerm.length() > 0) {
            checkTextFinder();
            findText(mTextFinderJNIObj, searchTerm, matchCase, matchWholeWords, startPageID, endPageID, count);
        }
    }

    /**
     * Function cancels the ongoing operation of search
     */
    public void cancelSearch() {

        checkTextFinder();
        cancelSearch(mTextFinderJNIObj);
    }

    public PVTypes.PVRealRect[] getInnerHighlightRects(int pageIdx) {
        // Unlike cancelSearch and removeTextHighlight, this passes the handle to native without
        // calling checkTextFinder.
        return getInnerHighlightRects(mTextFinderJNIObj, pageIdx);
    }

    public PVTypes.PVRealRect[] getInnerScrollSpaceHighlightRects(int pageIdx, long docViewJNIObj, float zoomLevel) {
        return getInnerScrollSpaceHighlightRects(mTextFinderJNIObj, docViewJNIObj,
                pageIdx, zoomLevel);
    }

    // returns page rect of the given page
    public PVTypes.PVRealRect getPageRect(long docViewHandler, PageID pageID, double zoomLevel) {
        // Uses only its arguments. The text finder handle plays no part in this call.
        return computePageRect(docViewHandler, pageID, zoomLevel);
    }

    /**
     * Function removes focused highlights of the search
     */
    public void removeTextHighlight() {
        checkTextFinder();
        removeTextHighlight(mTextFinderJNIObj);
    }

    /**
     * Function returns highlights created for search terms
     */
    public PVTypes.PVRealRect[] getHighlightRects() {
        return getHighlightRects(mTextFinderJNIObj);
    }

    /**
     * Guard used before native calls that change search state.
     */
    private void checkTextFinder() {
        if (mTextFinderJNIObj == 0) {
            throw new IllegalStateException();
        }
    }

    /**
     * Callback called when the search completes
     */
    public void onSearchComplete(int searchState) {

    }

    /**
     * Callback for handling search results count
     * @param searchResultCount number of search results
     */
    public void onCountComplete(int searchResultCount) {
    }

    /**
     * Empty hook, like the two callbacks above. A subclass overrides it to receive match
     * rectangles and their page IDs.
     */
    public void onCountComplete(PVTypes.PVRealRect[] quads, PageID[] windowIndexes, boolean bFromCurrentPage, int err) {
    }
}

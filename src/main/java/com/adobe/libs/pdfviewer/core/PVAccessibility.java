package com.adobe.libs.pdfviewer.core;

import com.adobe.t5.pdf.aaa.AccessibilityInfo;

public class PVAccessibility
{
    /**
     * Interface for getAccessibleContentAsync callback.
     */
    public interface PVContentAccessibleNodeHandler
    {
        void onGetPageAccessibleComplete(AccessibilityInfo accNodeTable);
    }

    /**
     * Asynchronously fetches the accessible content of a page,
     * handler of {@link PVContentAccessibleNodeHandler} will be called when
     * operation is completed.
     *
     * @param docViewManager   DocViewManager instance
     * @param pageNum          page index
     * @param reflowMode       reflow mode
     * @param onComplete       is a callback handler
     */
    public void getAccessibleContentAsync(PVDocViewManager docViewManager, int pageNum, int reflowMode,
                                           final PVContentAccessibleNodeHandler onComplete)
    {
        // Wraps the caller's handler so any Exception it throws is caught and dropped and never
        // propagates into the native callback. Errors still propagate.
        nativeGetAccessibleContentAsync(docViewManager.getNativeDocViewManager(), pageNum, reflowMode, new PVContentAccessibleNodeHandler() {
            @Override
            public void onGetPageAccessibleComplete(AccessibilityInfo accNodeTable)
            {
                try
                {
                    // A null onComplete throws a NullPointerException here, which is swallowed the
                    // same way.
                    onComplete.onGetPageAccessibleComplete(accNodeTable);
                }
                catch (Exception e)
                {

                }
            }
        });
    }

    /**
     * Asynchronously fetches the accessible content of a page.
     *
     * @param docViewManager     Native DocViewManager handle
     * @param pageNum            Page index
     * @param reflowMode         Reflow mode
     * @param onComplete         Callback, called upon completion
     */
    private native void nativeGetAccessibleContentAsync(long docViewManager, int pageNum, int reflowMode,
                                                         Object onComplete);
}

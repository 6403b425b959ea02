/*
 * Java peer of a native document loader. The constructor creates the native document with option
 * flags; after that the native side calls the abstract hooks (password request, saving indicator,
 * errors) and standardDocLoaded or portfolioLoaded, which build the view managers through
 * overridable factory methods. closeDocument marks the document closed with or without saving,
 * cleans up the view handler, and then release drops both managers and finally the native proxy.
 */
package com.adobe.libs.pdfviewer;

import com.adobe.libs.pdfviewer.analytics.PVDocumentAnalytics;
import com.adobe.libs.pdfviewer.core.PVBackgroundTask;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.core.PVPortfolioViewManager;
import com.adobe.libs.pdfviewer.javascript.PVJavaScript;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer;
import com.adobe.t5.NativeProxy;

import java.io.File;

public abstract class PVDocLoaderManager extends NativeProxy
{

    /**
     * Bit flags for docOpenOptions, combined with bitwise OR; e.g. NonInteractive | SharedFile
     * gives 0x0012.
     */
    public static final int NoOptions = 0x0000;
    public static final int NonInteractive = 0x0002;
    public static final int SuppressOpenPassword = 0x0004;
    public static final int ErrorInPortfolioShowPageZero = 0x0020;
    public static final int SharedFile = 0x0010;
    public static final int IsModernisedViewer = 0x0040;

    private native void nativeCreate(Object analyticsDelegate, String docUri, int docOpenOptions);

    private native void nativeMarkAsClosed();

    private native void nativeMarkAsClosedWithoutSave();

    private native void nativeMarkAsClosedAsync(Object callback);

    private native boolean nativeIsDocumentClosed();

    private native boolean nativeWasDocumentPasswordRequested();

    private native boolean nativeIsPortfolio();

    private native boolean nativeDoSave();

    private native boolean nativeDidDocChangeSinceOpened();

    private native Object nativeGetT5Document();

    private native void nativeInvalidatePageGroupCache();

    private native void nativeSwapFilePath(String docPath);

    private native void nativeExecuteBackgroundTask(Object backgroundTask);

    /**
     * Holds the current document path and is updated by swapFilePath.
     */
    protected String mDocPath;
    protected PVPortfolioViewManager mPortfolioViewManager;

    protected PVDocViewManager mDocViewManager;
    protected PVLastViewedPosition mInitialPosition;

    /**
     * Loads the native layer before any native method of this class can run.
     */
    static
    {
        PVJNIInitializer.ensureInit();
    }

    public PVDocLoaderManager(String docPath)
    {
        this(docPath, NoOptions, null);
    }

    public PVDocLoaderManager(String docPath, int docOpenOptions, final PVLastViewedPosition initialPosition)
    {
        this(docPath, docOpenOptions, initialPosition, null);
    }

    public PVDocLoaderManager(String docPath, int docOpenOptions, final PVLastViewedPosition initialPosition,
            PVDocumentAnalytics analyticsDelegate)
    {
        mDocPath = docPath;

        // A null position, or one with view mode 0, is replaced by a default PVLastViewedPosition,
        // so mInitialPosition is never null.
        mInitialPosition = ((initialPosition == null) || (initialPosition.mViewMode == 0)) ? new PVLastViewedPosition()
                : initialPosition;

        // Native creation is the last constructor step, after both fields are set.
        nativeCreate(analyticsDelegate, mDocPath, docOpenOptions);
    }

    public void closeDocument()
    {
        closeDocument(true);
    }

    /**
     * shouldSave is a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void closeDocument(Boolean shouldSave)
    {
        if (shouldSave) {
            markAsClosed();
        } else {
            markAsClosedWithoutSave();
        }
        // The handler is cleaned up before release, because release nulls mDocViewManager and the
        // handler could no longer be reached.
        if (mDocViewManager != null) {
            PVDocViewHandlerImpl docViewHandler = mDocViewManager.getDocViewHandler();
            if (docViewHandler != null) {
                docViewHandler.performCleanup();
            }
        }

        release();
    }

    // Releases the view managers and the native object.
    public void release()
    {
        if (mDocViewManager != null) {
            mDocViewManager.release();
            mDocViewManager = null;
        }
        if (mPortfolioViewManager != null) {
            mPortfolioViewManager.release();
            mPortfolioViewManager = null;
        }
        // The native proxy is closed only after both managers are released.
        close(); // NativeProxy's method
    }

    public void markAsClosed()
    {
        nativeMarkAsClosed();
    }

    public void markAsClosedWithoutSave()
    {
        nativeMarkAsClosedWithoutSave();
    }

    public void markAsClosedAsync(NativeMarkedAsClosedCallback callback)
    {
        // The callback object is handed to the native side;
        // NativeMarkedAsClosedCallback.onComplete is its completion hook.
        nativeMarkAsClosedAsync(callback);
    }

    public boolean doSave()
    {
        return nativeDoSave();
    }

    public boolean didDocChangeSinceOpened()
    {
        return nativeDidDocChangeSinceOpened();
    }

    public boolean isPortfolio()
    {
        return nativeIsPortfolio();
    }

    public void swapFilePath(String docPath)
    {
        // The native path is swapped first, then the Java copy, so mDocPath names the new file.
        nativeSwapFilePath(docPath);
        mDocPath = 	docPath;
    }

    public boolean wasDocumentPasswordRequested()
    {
        return nativeWasDocumentPasswordRequested();
    }

    // Native callbacks

    /*
     * getDocumentPassword is called at the beginning of the open/parse cycle.
     * The parse will not continue until setDocumentPassword is called on the
     * object.
     */
    protected abstract void getDocumentPassword(long nativeCallback);

    /**
     * The abstract methods from here on are supplied by the subclass viewer UI.
     */
    protected abstract void showSavingIndicator(boolean visible);

    protected abstract void updateLastViewedPosition(int pageNum, double scale, int left, int top, float rotation,
            int displayMode);

    protected abstract void handleFatalError(PVError error, String param, int errorId, boolean errorFatal,
            String customMsg);

    protected abstract PVNativeViewer getNativeViewer();

    protected abstract PVJavaScript getJavascriptInstance(long nativePtr);

    protected abstract PVDocViewHandlerImpl createDocViewHandler();

    protected abstract int getScreenWidth();

    protected abstract int getScreenHeight();

    protected abstract void onPortfolioLoaded();

    public abstract void showLCRMDialog(long callback, boolean success, String operation, String message,
            String positiveBtn, String negativeBtn, String neutralBtn, boolean positiveBtnEnabled,
            boolean neutralBtnEnabled);

    /**
     * Builds the document view manager from the subclass's viewer and screen size, also builds a
     * new portfolio manager, and then runs the onStandardDocLoaded hook.
     */
    public void standardDocLoaded()
    {
        // create new document view manager
        mDocViewManager = createDocViewManager(getNativeViewer(), getScreenWidth(), getScreenHeight());
        mPortfolioViewManager = createPortfolioViewManager();

        this.onStandardDocLoaded();
    }

    public void executeBackgroundTask(PVBackgroundTask task)
    {
        nativeExecuteBackgroundTask(task);
    }

    /**
     * @return T5Document object or specific document subtype
     */
    public Object getT5Document()
    {
        return nativeGetT5Document();
    }

    /**
     * Invalidates the page content group cache.
     */
    public void invalidatePageContentGroupCache()
    {
        nativeInvalidatePageGroupCache();
    }

    // anything after creating document view manager
    protected void onStandardDocLoaded()
    {
        // Each call creates a fresh handler through the subclass and starts it at
        // mInitialPosition.
        createDocViewHandler().init(mInitialPosition);
    }

    /**
     * Only the portfolio manager is rebuilt here; mDocViewManager is left as it is.
     */
    protected void portfolioLoaded()
    {
        // create new Portfolio view manager
        mPortfolioViewManager = createPortfolioViewManager();

        this.onPortfolioLoaded();
    }

    protected boolean isDocumentClosed()
    {
        return nativeIsDocumentClosed();
    }

    // Default impl, may be overridden in sub-classes
    public PVDocViewManager createDocViewManager(PVNativeViewer nativeViewer, int screenWidth, int screenHeight)
    {
        return new PVDocViewManager(this, nativeViewer, screenWidth, screenHeight, false);
    }

    public PVDocViewManager getDocViewManager()
    {
        return mDocViewManager;
    }

    protected PVPortfolioViewManager createPortfolioViewManager()
    {
        String filePath = PVApp.getAttachmentsDir();
        // Each call makes a new folder under the attachments dir, named by the current time in
        // milliseconds.
        File ppDir = new File(filePath, "" + System.currentTimeMillis());

        // If that path exists as a plain file, it is deleted first; mkdirs also creates the parent
        // attachments folder, and the results of delete and mkdirs are not checked.
        if (!ppDir.exists() || !ppDir.isDirectory()) {
            ppDir.delete();
            ppDir.mkdirs();
        }

        // The path passed on ends with a separator.
        return new PVPortfolioViewManager(this, ppDir.getAbsolutePath() + File.separator);
    }

    /**
     * Completion callback for markAsClosedAsync.
     */
    public interface NativeMarkedAsClosedCallback
    {
        void onComplete();
    }
}

package standin.pdfengine;

import android.os.Handler;
import android.os.Looper;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.PVError;
import com.adobe.t5.pdf.PDFNDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/**
 * Stand-in for the document loader natives of the PDF engine: nativeCreate opens the PDF file
 * with PdfFile and, as the engine does, reports back on the main thread: standardDocLoaded()
 * once the file is open, handleFatalError(...) when it can't be read.
 */
@Implements(value = PVDocLoaderManager.class, isInAndroidSdk = false)
public class ShadowPVDocLoaderManager {

    @RealObject
    private PVDocLoaderManager mRealObject;

    private PdfEngine.Doc mDoc;
    private boolean mClosed;
    private PDFNDocument mT5Document;

    /** The open document of a loader, or null. */
    public static PdfEngine.Doc docOf(PVDocLoaderManager loader) {
        ShadowPVDocLoaderManager shadow = org.robolectric.shadow.api.Shadow.extract(loader);
        return shadow.mDoc;
    }

    @Implementation
    protected void nativeCreate(Object analyticsDelegate, String docUri, int docOpenOptions) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            mDoc = PdfEngine.open(docUri);
            mainHandler.post(() -> {
                if (!mClosed) {
                    mRealObject.standardDocLoaded();
                }
            });
        } catch (IOException e) {
            mainHandler.post(() -> ReflectionHelpers.callInstanceMethod(PVDocLoaderManager.class, mRealObject, "handleFatalError",
                    ReflectionHelpers.ClassParameter.from(PVError.class, PVError.ID_ERR_CANT_OPEN),
                    ReflectionHelpers.ClassParameter.from(String.class, docUri),
                    ReflectionHelpers.ClassParameter.from(int.class, PVError.ID_ERR_CANT_OPEN.ordinal()),
                    ReflectionHelpers.ClassParameter.from(boolean.class, true),
                    ReflectionHelpers.ClassParameter.from(String.class, e.getMessage())));
        }
    }

    @Implementation
    protected void nativeMarkAsClosed() {
        markClosed();
    }

    @Implementation
    protected void nativeMarkAsClosedWithoutSave() {
        markClosed();
    }

    @Implementation
    protected void nativeMarkAsClosedAsync(Object callback) {
        markClosed();
        if (callback instanceof PVDocLoaderManager.NativeMarkedAsClosedCallback) {
            new Handler(Looper.getMainLooper()).post(((PVDocLoaderManager.NativeMarkedAsClosedCallback) callback)::onComplete);
        }
    }

    private void markClosed() {
        mClosed = true;
        if (mDoc != null) {
            PdfEngine.close(mDoc.handle);
        }
    }

    @Implementation
    protected boolean nativeIsDocumentClosed() {
        return mClosed;
    }

    @Implementation
    protected boolean nativeWasDocumentPasswordRequested() {
        return false;
    }

    @Implementation
    protected boolean nativeIsPortfolio() {
        return false;
    }

    @Implementation
    protected boolean nativeDoSave() {
        // nothing is edited in this stand-in, so the file on disk is the document
        return mDoc != null && !mClosed;
    }

    @Implementation
    protected boolean nativeDidDocChangeSinceOpened() {
        return false;
    }

    @Implementation
    protected Object nativeGetT5Document() {
        if (mT5Document == null && mDoc != null) {
            mT5Document = ReflectionHelpers.callConstructor(PDFNDocument.class);
        }
        return mT5Document;
    }

    @Implementation
    protected void nativeExecuteBackgroundTask(Object backgroundTask) {
        // the engine runs the task on its own thread, then reports completion on the main thread
        new Thread(() -> {
            ReflectionHelpers.callInstanceMethod(backgroundTask, "execute");
            new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(backgroundTask, "onComplete"));
        }).start();
    }
}

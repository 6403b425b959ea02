package standin.pdfengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native-signing doc view natives of the PDF engine: the signing field manager
 * of a doc view is the doc view itself (same handle). Link handlers need no registration here.
 */
@Implements(className = "com.adobe.mellaria.nativesigning.pdf.ESDocviewManager", isInAndroidSdk = false)
public class ShadowESDocviewManager extends ShadowPVDocViewManager {

    @Implementation
    protected long getESFieldManager(long docViewMgr) {
        return PdfEngine.view(docViewMgr) != null ? docViewMgr : 0;
    }
}

package standin.pdfengine;

import org.robolectric.annotation.Implements;

/**
 * Stand-ins for PDF engine classes whose natives the viewer reaches but which this engine has
 * nothing to compute for (thumbnails, reflow, text selection, portfolios, the native viewer
 * object): registering them makes Robolectric instrument the classes, so their natives do
 * nothing and return their type's default instead of failing to link.
 */
final class ShadowsWithoutBehaviour {

    private ShadowsWithoutBehaviour() {
    }

    @Implements(className = "com.adobe.libs.pdfviewer.viewer.PVNativeViewer", isInAndroidSdk = false)
    public static class ShadowPVNativeViewer {
    }

    @Implements(className = "com.adobe.libs.pdfviewer.viewer.ARReflowViewManager", isInAndroidSdk = false)
    public static class ShadowARReflowViewManager {
    }

    @Implements(className = "com.adobe.libs.pdfviewer.viewer.PVThumbnailManager", isInAndroidSdk = false)
    public static class ShadowPVThumbnailManager {
    }

    @Implements(className = "com.adobe.libs.pdfviewer.textselection.PVTextSelectionHandler", isInAndroidSdk = false)
    public static class ShadowPVTextSelectionHandler {
    }

    @Implements(className = "com.adobe.libs.pdfviewer.core.PVPortfolioViewManager", isInAndroidSdk = false)
    public static class ShadowPVPortfolioViewManager {
    }

    @Implements(className = "com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl", isInAndroidSdk = false)
    public static class ShadowPVDocViewHandlerImpl {
    }

    @Implements(className = "com.adobe.libs.pdfviewer.PVApp", isInAndroidSdk = false)
    public static class ShadowPVApp {
    }
}

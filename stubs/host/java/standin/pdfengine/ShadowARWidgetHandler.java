package standin.pdfengine;

import com.adobe.libs.pdfviewer.forms.ARWidgetHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the form-widget navigation natives of the PDF engine: the widgets of the document
 * (PdfFile) in file order; next/previous move the focus and tell the ARWidgetHandler through
 * showToolbars, deactivate hides them. Field values are not kept.
 */
@Implements(value = ARWidgetHandler.class, isInAndroidSdk = false)
public class ShadowARWidgetHandler {

    @Implementation
    protected static void deactivateWidget(long nativeObj) {
        PdfEngine.DocView view = Views.viewOfField(nativeObj);
        if (view != null) {
            Views.focusWidget(view, -1);
        }
    }

    @Implementation
    protected static void previousWidget(long nativeObj) {
        PdfEngine.DocView view = Views.viewOfField(nativeObj);
        int index = Views.widgetOfField(nativeObj);
        if (view != null && index > 0) {
            Views.focusWidget(view, index - 1);
        }
    }

    @Implementation
    protected static void nextWidget(long nativeObj) {
        PdfEngine.DocView view = Views.viewOfField(nativeObj);
        int index = Views.widgetOfField(nativeObj);
        if (view != null && index + 1 < view.doc.pdf.getWidgets().size()) {
            Views.focusWidget(view, index + 1);
        }
    }

    @Implementation
    protected static boolean hasNextWidget(long nativeObj) {
        PdfEngine.DocView view = Views.viewOfField(nativeObj);
        return view != null && Views.widgetOfField(nativeObj) + 1 < view.doc.pdf.getWidgets().size();
    }

    @Implementation
    protected static boolean hasPreviousWidget(long nativeObj) {
        PdfEngine.DocView view = Views.viewOfField(nativeObj);
        return view != null && Views.widgetOfField(nativeObj) > 0;
    }
}

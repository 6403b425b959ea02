package standin.pdfengine;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;

import com.adobe.libs.pdfviewer.core.PVDocViewHandler;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESFieldManager;
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESSignableFieldView;
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESTextFieldView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the form-field views the PDF engine makes in signing mode (a doc view with a
 * signing field manager): the focused widget gets its platform view on its page, an
 * ESTextFieldView for a text field, an ESSignableFieldView for a signature or initials field, with
 * the widget's page, scroll-space rectangle and native field (Views.fieldObject). The engine keeps
 * what the views hand it (typed text, signed state, signature image, scribble id) in the doc view's
 * values and reports the changed needs-attention counts to the field manager. No appearances are
 * rendered: a signature field shows the placeholder icon until signed.
 */
public final class FieldViews {

    private FieldViews() {
    }

    /** What the engine keeps for one widget. */
    public static final class Value {
        public String text;
        public boolean signed;
        public Bitmap image;
        public String scribbleId;
    }

    static boolean isSignature(PdfFile.Widget widget) {
        return "Sig".equals(widget.fieldType);
    }

    static boolean isInitials(PdfFile.Widget widget) {
        return widget.name.toLowerCase(java.util.Locale.ROOT).contains("initial");
    }

    /** The signable type of a signature field, as the signing payload and the signature panel name it. */
    static String signableType(PdfFile.Widget widget) {
        return isInitials(widget) ? "SignerInitials" : "Signature";
    }

    /** Whether the signer has filled (text) or signed (signature, initials) the widget. */
    static boolean filled(PdfEngine.DocView view, int index) {
        Value value = view.values.get(index);
        return value != null && (value.signed || (value.text != null && !value.text.isEmpty()));
    }

    static Value value(long field) {
        return Views.view(field >>> 16).values.computeIfAbsent(Views.widgetOfField(field), i -> new Value());
    }

    private static PdfFile.Widget widget(long field) {
        return Views.viewOfField(field).doc.pdf.getWidgets().get(Views.widgetOfField(field));
    }

    private static RectF rect(long field) {
        return Views.viewOfField(field).widgetRect(widget(field), 0);
    }

    /** The engine re-evaluates its fields after a change and tells the field manager the counts. */
    private static void changed(long field) {
        Object fieldManager = Views.viewOfField(field).fieldManager;
        if (fieldManager != null) {
            ReflectionHelpers.callInstanceMethod(fieldManager, "updateFieldsState");
        }
    }

    /** Moves the field view to the focused widget (none for -1) in signing mode. */
    static void activate(PdfEngine.DocView view, int index) {
        if (view.fieldManager == null || !(view.docViewHandler instanceof PVDocViewHandler) || index == view.fieldViewWidget) {
            return;
        }
        PVDocViewHandler handler = (PVDocViewHandler) view.docViewHandler;
        if (view.fieldView != null) {
            handler.detachPlatformView((View) view.fieldView);
        }
        view.fieldView = index >= 0 ? create(view, index) : null;
        view.fieldViewWidget = view.fieldView != null ? index : -1;
        if (view.fieldView != null) {
            handler.attachPlatformView((View) view.fieldView);
        }
    }

    private static View create(PdfEngine.DocView view, int index) {
        PdfFile.Widget widget = view.doc.pdf.getWidgets().get(index);
        RectF r = view.widgetRect(widget, 0);
        int x = Math.round(r.left);
        int y = Math.round(r.top);
        int width = Math.round(r.width());
        int height = Math.round(r.height());
        long field = Views.fieldObject(view, index);
        com.adobe.libs.pdfviewer.config.PageID page = Views.pageId(view, widget.pageIndex);
        com.adobe.libs.pdfviewer.PVDocLoaderManager loader = ((PVDocViewManager) view.docViewManager).getDocLoaderManager();
        if (isSignature(widget)) {
            return new ESSignableFieldView(loader, width, height, x, y, field, page, widget.name, signableType(widget));
        }
        if (!"Tx".equals(widget.fieldType)) {
            return null;
        }
        ESTextFieldView textView = new ESTextFieldView(loader, width, height, x, y, field, page);
        // The field's font at the page's zoom, in page units of 1/72 inch on the screen.
        textView.setFontProperty("DroidSans", scaledFontSize(field, 0) * 72 / textView.getResources().getDisplayMetrics().xdpi);
        Value value = view.values.get(index);
        if (value != null && value.text != null) {
            textView.setValueProperty(value.text);
        }
        return textView;
    }

    /**
     * The payload entry of a widget: its typed text; for a signed field its signatureValue, with
     * the scribble id handed over as identifier and the image as PNG in base64 (the image handed
     * over, else the signer's signable image, as the engine draws signed fields).
     */
    static void appendValue(StringBuilder xml, PdfEngine.DocView view, int index) {
        Value value = view.values.get(index);
        if (value != null && value.text != null) {
            xml.append("<simpleValue>").append(ShadowESFieldManager.escape(value.text)).append("</simpleValue>");
        }
        if (value == null || !value.signed) {
            return;
        }
        PdfFile.Widget widget = view.doc.pdf.getWidgets().get(index);
        Bitmap image = value.image != null ? value.image
                : ESFieldManager.getSignableImage(signableType(widget), false);
        xml.append("<signatureValue>");
        if (value.scribbleId != null) {
            xml.append("<identifier>").append(ShadowESFieldManager.escape(value.scribbleId)).append("</identifier>");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        if (image != null) {
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        xml.append("<image>").append(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).append("</image></signatureValue>");
    }

    @Implements(className = "com.adobe.mellaria.nativesigning.signformfields.signnative.ESTextFieldView", isInAndroidSdk = false)
    public static class ShadowESTextFieldView extends ShadowARUITextView {

        @Implementation
        protected long getARTextFieldAddress(long field) {
            return field;
        }
    }

    @Implements(className = "com.adobe.mellaria.nativesigning.signformfields.signnative.ESSignableFieldView", isInAndroidSdk = false)
    public static class ShadowESSignableFieldView extends ShadowARUITextView {

        @Implementation
        protected long getARTextBasedFieldAddress(long field) {
            return field;
        }

        @Implementation
        protected int[] getViewableFieldRect(long field) {
            RectF r = rect(field);
            return new int[]{0, 0, Math.round(r.width()), Math.round(r.height())};
        }

        @Implementation
        protected Bitmap getPlaceholderImage(long field, boolean active) {
            return isInitials(widget(field)) ? ESSignableFieldView.getInitialsIcon() : ESSignableFieldView.getSignatureIcon();
        }

        @Implementation
        protected String getCachedScribbleID(long field) {
            return value(field).scribbleId;
        }

        @Implementation
        protected void saveCachedScribbleID(long field, String scribbleID) {
            value(field).scribbleId = scribbleID;
        }

        @Implementation
        protected void onSignableImageChangeNative(long field, Bitmap bitmap, String signableType) {
            value(field).image = bitmap;
        }

        @Implementation
        protected void addFieldToSignedListNative(long field, String fieldName) {
            value(field).signed = true;
        }

        @Implementation
        protected void resetImageForSignableFieldNative(long field, String fieldName) {
            value(field).signed = false;
            value(field).image = null;
        }

        @Implementation
        protected void onSignatureDidChange(long field) {
            changed(field);
        }
    }

    /** Typed text: every edit is accepted as typed and kept as the field's value. */
    @Implements(className = "com.adobe.libs.pdfviewer.forms.ARUITextBasedView", isInAndroidSdk = false)
    public static class ShadowARUITextBasedView {

        @Implementation
        protected static boolean onTextWillChange(long nativeFieldAddress, String oldText, String replacementText,
                                                  int rangeLocation, int rangeEnd, StringBuffer result) {
            result.append(replacementText);
            return true;
        }

        @Implementation
        protected static void onTextDidChange(long nativeFieldAddress, String newText) {
            value(nativeFieldAddress).text = newText;
            changed(nativeFieldAddress);
        }
    }

    @Implements(className = "com.adobe.libs.pdfviewer.forms.ARUIView", isInAndroidSdk = false)
    public static class ShadowARUIView {

        @Implementation
        protected static int[] getFieldScrollBounds(long nativeFieldAddress) {
            RectF r = rect(nativeFieldAddress);
            return new int[]{Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom)};
        }
    }

    static float scaledFontSize(long field, float fontSize) {
        double size = fontSize > 0 ? fontSize : widget(field).fontSize;
        return size > 0 ? (float) (size * Views.viewOfField(field).effectiveZoom(0)) : rect(field).height() * 2 / 3;
    }

    /**
     * Text fields of this engine have no date format. Their text is drawn at the field's font size
     * (the size asked for, else the widget's /DA size, else for an automatic size two thirds of the
     * field's height) at the page's zoom, in pixels.
     */
    @Implements(className = "com.adobe.libs.pdfviewer.forms.ARUITextView", isInAndroidSdk = false)
    public static class ShadowARUITextView extends ShadowTextView {

        @Implementation
        protected String getDateFormatString(long field) {
            return "";
        }

        @Implementation
        protected float getScaledFontSize(long field, float fontSize) {
            return scaledFontSize(field, fontSize);
        }
    }
}

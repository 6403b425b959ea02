package standin.pdfengine;

import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stand-in for the signing-field natives of the PDF engine behind the native-signing screen:
 * counts of fields that need attention, going to the first of them, and the signing payload.
 * The field manager of a doc view has the doc view's handle. From the file's widgets: type 0
 * counts required fields not yet filled, 1 attachment fields, 2 signature fields (/FT /Sig) and
 * 3 initials fields (a name holding "initial") not yet signed, 5 invalid fields (none, no values
 * are checked here). The payload lists each field with what its field view handed the engine
 * (FieldViews): the typed text, a signed field's signatureValue.
 */
@Implements(className = "com.adobe.mellaria.nativesigning.signformfields.signnative.ESFieldManager", isInAndroidSdk = false)
public class ShadowESFieldManager {

    @RealObject
    private Object mRealObject;

    private static boolean needsAttention(PdfEngine.DocView view, int index, int type) {
        PdfFile.Widget widget = view.doc.pdf.getWidgets().get(index);
        String name = widget.name.toLowerCase(java.util.Locale.ROOT);
        boolean filled = FieldViews.filled(view, index);
        switch (type) {
            case ESConstants.ES_NEEDSATTENTION_REQUIRED: return widget.required && !filled;
            case ESConstants.ES_NEEDSATTENTION_ATTACHMENT: return name.contains("attachment");
            case ESConstants.ES_NEEDSATTENTION_SIGNATURE: return FieldViews.isSignature(widget) && !FieldViews.isInitials(widget) && !filled;
            case ESConstants.ES_NEEDSATTENTION_INITIALS: return FieldViews.isInitials(widget) && !filled;
            default: return false;
        }
    }

    @Implementation
    protected void registerFieldManager(long nativeFieldManager) {
        PdfEngine.DocView view = PdfEngine.view(nativeFieldManager);
        if (view != null) {
            view.fieldManager = mRealObject;
        }
    }

    @Implementation
    protected int getNeedsAttentionCountNative(long nativeFieldManager, int needsAttentionType) {
        PdfEngine.DocView view = PdfEngine.view(nativeFieldManager);
        int count = 0;
        if (view != null) {
            for (int i = 0; i < view.doc.pdf.getWidgets().size(); i++) {
                count += needsAttention(view, i, needsAttentionType) ? 1 : 0;
            }
        }
        return count;
    }

    @Implementation
    protected void goToFirstNeedsAttentionFieldNative(long nativeFieldManager, int needsAttentionType) {
        PdfEngine.DocView view = PdfEngine.view(nativeFieldManager);
        if (view == null) {
            return;
        }
        List<PdfFile.Widget> widgets = view.doc.pdf.getWidgets();
        for (int i = 0; i < widgets.size(); i++) {
            if (needsAttention(view, i, needsAttentionType)) {
                Views.focusWidget(view, i);
                return;
            }
        }
    }

    @Implementation
    protected void updateFieldsState(long nativeFieldManager) {
        for (int type : new int[]{ESConstants.ES_NEEDSATTENTION_REQUIRED, ESConstants.ES_NEEDSATTENTION_ATTACHMENT, ESConstants.ES_NEEDSATTENTION_SIGNATURE, ESConstants.ES_NEEDSATTENTION_INITIALS, ESConstants.ES_NEEDSATTENTION_INVALID}) {
            int count = getNeedsAttentionCountNative(nativeFieldManager, type);
            ReflectionHelpers.callInstanceMethod(mRealObject, "updateNeedsAttentionCount",
                    ReflectionHelpers.ClassParameter.from(int.class, count),
                    ReflectionHelpers.ClassParameter.from(int.class, type));
        }
    }

    @Implementation
    protected String generateSoapPayloadNative(long nativeFieldManager) {
        PdfEngine.DocView view = PdfEngine.view(nativeFieldManager);
        StringBuilder xml = new StringBuilder("<SigningData><fieldValues>");
        if (view != null) {
            List<PdfFile.Widget> widgets = view.doc.pdf.getWidgets();
            for (int i = 0; i < widgets.size(); i++) {
                PdfFile.Widget widget = widgets.get(i);
                // Content types as the signing payload names them: signature, initials, else data.
                String contentType = FieldViews.isSignature(widget) ? FieldViews.signableType(widget) : "Data";
                xml.append("<FieldValue><contentType>").append(contentType).append("</contentType><name>")
                        .append(escape(widget.name)).append("</name>");
                FieldViews.appendValue(xml, view, i);
                xml.append("</FieldValue>");
            }
        }
        return xml.append("</fieldValues></SigningData>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

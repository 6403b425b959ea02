package standin.pdfengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Stand-in for the signing-field natives of the PDF engine behind the native-signing screen:
 * counts of fields that need attention, going to the first of them, and the signing payload.
 * The field manager of a doc view has the doc view's handle. From the file's widgets: type 0
 * counts required fields, 1 attachment fields, 2 signature fields (/FT /Sig), 3 initials fields
 * (a name holding "initial"), 5 invalid fields (none, no values are checked here). Field values
 * are not entered in this engine, so the payload lists each field by name with no value.
 */
@Implements(className = "com.adobe.mellaria.nativesigning.signformfields.signnative.ESFieldManager", isInAndroidSdk = false)
public class ShadowESFieldManager {

    @RealObject
    private Object mRealObject;

    private static boolean needsAttention(PdfFile.Widget widget, int type) {
        String name = widget.name.toLowerCase(java.util.Locale.ROOT);
        switch (type) {
            case 0: return widget.required;
            case 1: return name.contains("attachment");
            case 2: return "Sig".equals(widget.fieldType) && !name.contains("initial");
            case 3: return name.contains("initial");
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
            for (PdfFile.Widget widget : view.doc.pdf.getWidgets()) {
                count += needsAttention(widget, needsAttentionType) ? 1 : 0;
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
            if (needsAttention(widgets.get(i), needsAttentionType)) {
                Views.focusWidget(view, i);
                return;
            }
        }
    }

    @Implementation
    protected void updateFieldsState(long nativeFieldManager) {
        for (int type : new int[]{0, 1, 2, 3, 5}) {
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
            for (PdfFile.Widget widget : view.doc.pdf.getWidgets()) {
                // Content types as the signing payload names them: signature fields, else data.
                String contentType = "Sig".equals(widget.fieldType) ? "Signature" : "Data";
                xml.append("<FieldValue><contentType>").append(contentType).append("</contentType><name>")
                        .append(escape(widget.name)).append("</name></FieldValue>");
            }
        }
        return xml.append("</fieldValues></SigningData>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

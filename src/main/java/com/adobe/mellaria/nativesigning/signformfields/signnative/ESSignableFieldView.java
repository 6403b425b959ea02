/*
 * Form-field view for signature and initials fields, drawing the signature, or a native
 * placeholder, as its background instead of editable text. The constructor resolves the signature
 * intent from the type string and preloads any stored signature, and attaching to a window turns
 * off all keyboard input. A tap on an unsigned field reuses a stored signature for that intent or
 * starts the creation workflow through the ESFieldManager instance. A tap on a signed field opens
 * a menu to redo or clear it. New signatures flow back through onSignatureCreated, which updates
 * the view, informs native code and stores the data in ESSigningHelper for other fields of the
 * same intent.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils;
import com.adobe.mellaria.nativesigning.signing.ESSigningHelper;
import com.adobe.libs.buildingblocks.utils.BBSipUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.forms.ARUITextView;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.SGSignatureManager;

public class ESSignableFieldView extends ARUITextView implements SGSignatureManager.SGCompletionHandler {
    /**
     * Native field handle kept as given; the superclass instead gets the text-based address
     * derived from it.
     */
    private long mField;
    private String mFieldName;
    private int mFieldHeight;
    private int mFieldWidth;
    /**
     * Bitmap made from mSignableData; updateView draws it only while mSignableData is non-null.
     */
    private Bitmap mSignableImage;
    private String mSignatureID;
    private SGSignatureData.SIGNATURE_INTENT mSignableIntent;
    /**
     * Non-null means the field holds a signature; this decides between the redo/clear menu and
     * starting a new signature on tap.
     */
    private SGSignatureData mSignableData;
    /**
     * Set alongside the data, but tracked on its own and also settable through setIsSigned.
     */
    private boolean mIsSigned;
    /**
     * When true, attaching an unsigned field starts the signature creation workflow right away.
     */
    private boolean mShouldInvokeInputMethodOnActivation;
    private String mSignableType;
    private static final Bitmap sSignatureIcon;
    private static final Bitmap sInitialsIcon;

    private native void addFieldToSignedListNative(long field, String fieldName);

    private native long getARTextBasedFieldAddress(long field);

    private native String getCachedScribbleID(long field);

    private native Bitmap getPlaceholderImage(long field, boolean active);

    private native int[] getViewableFieldRect(long field);

    private native void onSignableImageChangeNative(long field, Bitmap bitmap, String signableType);

    private native void onSignatureDidChange(long field);

    private native void resetImageForSignableFieldNative(long field, String fieldName);

    private native void saveCachedScribbleID(long field, String scribbleID);

    static {
        // Runs once at class load, before any instance exists. The two icons are decoded from app
        // resources once and shared by every field.
        PVJNIInitializer.ensureInit();
        sSignatureIcon = BitmapFactory.decodeResource(PVApp.getAppContext().getResources(), R.drawable.es_sign_placeholder_icon);
        sInitialsIcon = BitmapFactory.decodeResource(PVApp.getAppContext().getResources(), R.drawable.es_initials_placeholder_icon);
    }

    /**
     * The viewable rectangle is read as left, top, right, bottom: {10, 20, 110, 60} gives a 100x40
     * area, later used to resize the signature image. The superclass first receives the raw field,
     * and the text-based address replaces it at the end.
     */
    public ESSignableFieldView(PVDocLoaderManager pVDocLoaderManager, int width, int height, int x, int y, long field, PageID pageID, String fieldName, String signableType) {
        super(pVDocLoaderManager, PVApp.getAppContext(), width, height, x, y, field, pageID);
        this.mField = field;
        this.mFieldName = fieldName;
        this.mIsSigned = false;
        this.mSignableType = signableType;
        int[] viewableFieldRect = getViewableFieldRect(field);
        this.mFieldWidth = viewableFieldRect[2] - viewableFieldRect[0];
        this.mFieldHeight = viewableFieldRect[3] - viewableFieldRect[1];
        this.mSignatureID = getCachedScribbleID(this.mField);
        initSignableValues(signableType);
        super.setNativeFieldAddress(getARTextBasedFieldAddress(this.mField));
    }

    /**
     * Any type other than initials or signature gets the INVALID intent.
     */
    private void initSignableValues(String signableType) {
        if (signableType.equals(ESConstants.SignerInitials_VALUE)) {
            this.mSignableIntent = SGSignatureData.SIGNATURE_INTENT.INITIALS;
        } else if (signableType.equals(ESConstants.Signature_VALUE)) {
            this.mSignableIntent = SGSignatureData.SIGNATURE_INTENT.SIGNATURE;
        } else {
            this.mSignableIntent = SGSignatureData.SIGNATURE_INTENT.INVALID;
        }
        initSignableData(this.mSignableIntent);
    }

    /**
     * Outside host signing, data already held by SGSignatureManager is loaded and copied into
     * ESSigningHelper. In host signing, data comes only from ESSigningHelper, whatever it holds.
     * Otherwise nothing is loaded and the field starts unsigned.
     */
    private void initSignableData(SGSignatureData.SIGNATURE_INTENT signature_intent) {
        if (ESFieldManager.signatureDataExists(signature_intent) && !ESSigningHelper.Companion.isHostSigning()) {
            SGSignatureData signableData = ESFieldManager.getSignableData(signature_intent);
            this.mSignableData = signableData;
            this.mSignableImage = ESUtils.getSignatureBitmap(getContext(), signableData);
            ESSigningHelper.Companion.setSignableData(signature_intent, this.mSignableData);
            return;
        }
        if (ESSigningHelper.Companion.isHostSigning()) {
            SGSignatureData signableData = ESSigningHelper.Companion.getSignableData(signature_intent);
            this.mSignableData = signableData;
            this.mSignableImage = ESUtils.getSignatureBitmap(getContext(), signableData);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setCursorVisible(false);
        setOnKeyListener(null);
        setFocusable(false);
        setFocusableInTouchMode(false);
        BBSipUtils.hideKeyboard(getContext(), this);
        updateView();
        if (this.mSignableData == null && this.mShouldInvokeInputMethodOnActivation) {
            ESFieldManager fieldManager = ESFieldManager.getInstance();
            if (fieldManager != null) {
                fieldManager.startSignatureCreationWorkflow(this.mSignableIntent, this);
                return;
            }
            return;
        }
        if (this.mSignableData != null) {
            boolean wasSigned = this.mIsSigned;
            this.mIsSigned = true;
            addFieldToSignedListNative(this.mField, this.mFieldName);
            if (wasSigned) {
                return;
            }
            onSignatureDidChange(this.mField);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    }

    public String getSignableID() {
        return this.mSignatureID;
    }

    public boolean isSigned() {
        return this.mIsSigned;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(motionEvent);
        }
        if (this.mSignableData == null) {
            // Reuses a signature already stored for this intent: this path only redraws the field
            // and notifies native of the change.
            if (ESSigningHelper.Companion.doesSignaturesExist(this.mSignableIntent)) {
                SGSignatureData signableData = ESSigningHelper.Companion.getSignableData(this.mSignableIntent);
                this.mSignableData = signableData;
                updateViewWithSignatureData(signableData);
                onSignatureDidChange(this.mField);
            } else {
                ESFieldManager fieldManager = ESFieldManager.getInstance();
                if (fieldManager != null) {
                    fieldManager.startSignatureCreationWorkflow(this.mSignableIntent, this);
                }
            }
            return true;
        }
        showSignatureOptionsDialog();
        return true;
    }

    /**
     * First listener re-runs the creation workflow, second clears the field; nothing shows without
     * a manager instance or its helper client.
     */
    private void showSignatureOptionsDialog() {
        ESFieldManager fieldManager = ESFieldManager.getInstance();
        if (fieldManager != null) {
            fieldManager.showContextMenuForSignatureOptions(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fieldManager.startSignatureCreationWorkflow(ESSignableFieldView.this.mSignableIntent, ESSignableFieldView.this);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ESSignableFieldView.this.clearSignature();
                }
            });
        }
    }

    /**
     * Signed fields show the signature on the active background, scaled to the viewable field
     * size; unsigned fields show the native placeholder in its active state.
     */
    private void updateView() {
        Context context = getContext();
        Bitmap placeholderImage = this.mSignableData != null ?
                ESUtils.getResizedSignableImage(ESUtils.setBackgroundColor(this.mSignableImage, ESConstants.ES_ACTIVE_COLOR), this.mFieldWidth, this.mFieldHeight, true) : getPlaceholderImage(this.mField, true);
        setBackground(new BitmapDrawable(context.getResources(), placeholderImage));
    }

    @Override
    public void setFormatProperty(int format) {
        setInputType(InputType.TYPE_NULL);
    }

    /**
     * Null data is ignored; otherwise the image is rebuilt, redrawn and the field marked signed.
     */
    private void updateViewWithSignatureData(SGSignatureData sGSignatureData) {
        if (sGSignatureData != null) {
            this.mSignableImage = ESUtils.getSignatureBitmap(getContext(), sGSignatureData);
            updateView();
            this.mIsSigned = true;
        }
    }

    @Override
    public void setValueProperty(String value) {
    }

    @Override
    public void onSignatureCreated(SGSignatureData sGSignatureData, String signerIdentifier) {
        if (sGSignatureData == null || sGSignatureData.mIntent == SGSignatureData.SIGNATURE_INTENT.INVALID) {
            return;
        }
        this.mSignableData = sGSignatureData;
        updateViewWithSignatureData(sGSignatureData);
        this.mSignatureID = signerIdentifier;
        saveCachedScribbleID(this.mField, signerIdentifier);
        Bitmap inactiveSignableImage = ESUtils.setBackgroundColor(this.mSignableImage, ESConstants.ES_INACTIVE_COLOR);
        onSignableImageChangeNative(this.mField, inactiveSignableImage, this.mSignableType);
        addFieldToSignedListNative(this.mField, this.mFieldName);
        ESSigningHelper.Companion.setSignableData(this.mSignableIntent, sGSignatureData);
        onSignatureDidChange(this.mField);
    }

    /**
     * Resets local state and the native image, but leaves the data in ESSigningHelper and
     * mSignatureID unchanged, so the next tap can reuse that stored signature.
     */
    public void clearSignature() {
        this.mIsSigned = false;
        this.mSignableData = null;
        this.mSignableImage = null;
        updateView();
        resetImageForSignableFieldNative(this.mField, this.mFieldName);
        onSignatureDidChange(this.mField);
    }

    @Override
    public void setNativeFieldAddress(long field) {
        this.mField = field;
        super.setNativeFieldAddress(getARTextBasedFieldAddress(field));
    }

    public void setHandleInputMethodOnActivation(boolean shouldInvokeInputMethodOnActivation) {
        this.mShouldInvokeInputMethodOnActivation = shouldInvokeInputMethodOnActivation;
    }

    public static Bitmap getSignatureIcon() {
        return sSignatureIcon;
    }

    public static Bitmap getInitialsIcon() {
        return sInitialsIcon;
    }

    /**
     * Changes only the flag; the data and the background are untouched.
     */
    public void setIsSigned(boolean isSigned) {
        this.mIsSigned = isSigned;
    }
}

/*
 * Wraps a native field-manager handle for an e-sign form and connects it to Android UI callbacks.
 * The constructor makes the native side ready in a fixed order: it registers the handle, caches a
 * calculations object, adds platform support, sends agreement details and enters MellaRia mode.
 * Only then does it publish itself as the static instance that field views fetch through
 * getInstance. Later native calls made through public methods check for a non-zero handle first.
 * UI work goes to optional clients (needs-attention, helper, signature); while a client is unset,
 * calls meant for it do nothing, except the signature workflow, which then reports an empty
 * result. Static helpers map a signable type string to a signature intent and look up stored
 * signature data.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject;
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementDetailsInfo;
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementSigningInfo;
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils;
import com.adobe.mellaria.nativesigning.signing.ESSigningHelper;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.SGSignatureManager;

public class ESFieldManager {
    /**
     * Native object address; zero means there is no native manager, and most wrappers below then
     * skip the native call or return a default.
     */
    private long mNativeESFieldManager;
    private Context mContext;
    private ESAgreementSigningInfo mAgreementSigningInfo;
    private ESFieldManagerHelperClient mHelperClient;
    private ESCalculations mESCalculations;
    private ESNeedsAttentionDelegateClient mNeedsAttentionClient;
    private SGSignatureManager.SGSignatureClient mSignatureClient;
    private static final String TAG = "ESFieldManager";
    /**
     * Last constructed manager; assigned at the end of the constructor and cleared only by
     * clearInstance, so field views get null before construction finishes or after a clear.
     */
    private static ESFieldManager sInstance;

    public interface ESFieldManagerHelperClient {
        void showContextMenuForSignatureOptions(View view, View.OnClickListener onClickListener, View.OnClickListener onClickListener2);
    }

    /**
     * Order matters: the ESCalculations object exists before cacheESCalculations hands it to
     * native, agreement details are sent before entering MellaRia mode, and getInstance only sees
     * this object after all of these native calls have returned.
     */
    public ESFieldManager(Context context, long nativeESFieldManager, String agreementLocale, ESAgreementSigningInfo eSAgreementSigningInfo) {
        this.mContext = context;
        this.mNativeESFieldManager = nativeESFieldManager;
        this.mESCalculations = new ESCalculations(context, agreementLocale);
        registerFieldManager(nativeESFieldManager);
        cacheESCalculations(nativeESFieldManager, this.mESCalculations);
        onPlatformSupportAdded(this.mNativeESFieldManager);
        setAgreementSigningInfo(eSAgreementSigningInfo);
        enterMellaRiaMode();
        sInstance = this;
    }

    /**
     * Stores the info and pushes its details to native without checking the handle; a null
     * argument throws here because getAgreementDetails is called on it.
     */
    public void setAgreementSigningInfo(ESAgreementSigningInfo eSAgreementSigningInfo) {
        this.mAgreementSigningInfo = eSAgreementSigningInfo;
        setAgreementDetails(this.mNativeESFieldManager, eSAgreementSigningInfo.getAgreementDetails());
    }

    /**
     * Relies on signing info set in the constructor; returns the stored limit as is.
     */
    public long getMaxFileUploadSize() {
        return this.mAgreementSigningInfo.mMaximumFileUploadSize;
    }

    /**
     * Logged every time but forwarded only when a needs-attention client is set; otherwise the
     * count is dropped.
     */
    public void updateNeedsAttentionCount(int count, int needsAttentionType) {
        ESUtils.logWithTag(TAG, "updateNeedsAttentionCount : called : needAttentionType : " + needsAttentionType + " : count" + count);
        ESNeedsAttentionDelegateClient eSNeedsAttentionDelegateClient = this.mNeedsAttentionClient;
        if (eSNeedsAttentionDelegateClient != null) {
            eSNeedsAttentionDelegateClient.updateNeedsAttentionCount(count, needsAttentionType);
        }
    }

    public void updateErrorMessage(String errorMessage, View view) {
        ESUtils.logWithTag(TAG, "updateErrorMessage : called : errorMsg : " + errorMessage);
        ESNeedsAttentionDelegateClient eSNeedsAttentionDelegateClient = this.mNeedsAttentionClient;
        if (eSNeedsAttentionDelegateClient != null) {
            eSNeedsAttentionDelegateClient.updateErrorMessage(errorMessage, view);
        }
    }

    public void goToFirstNeedsAttentionField(int needsAttentionType) {
        long nativeFieldManager = this.mNativeESFieldManager;
        if (nativeFieldManager != 0) {
            goToFirstNeedsAttentionFieldNative(nativeFieldManager, needsAttentionType);
        }
    }

    /**
     * Returns 0 when there is no native handle, which callers cannot tell apart from nothing
     * needing attention.
     */
    public int getNeedsAttentionCount(int needsAttentionType) {
        return this.mNativeESFieldManager != 0 ? getNeedsAttentionCountNative(this.mNativeESFieldManager, needsAttentionType) : 0;
    }

    public void enterMellaRiaMode() {
        long nativeFieldManager = this.mNativeESFieldManager;
        if (nativeFieldManager != 0) {
            enterMellaRiaMode(nativeFieldManager);
        }
    }

    public void exitMellaRiaMode() {
        long nativeFieldManager = this.mNativeESFieldManager;
        if (nativeFieldManager != 0) {
            exitMellaRiaMode(nativeFieldManager);
        }
    }

    private native void cacheESCalculations(long nativeFieldManager, ESCalculations eSCalculations);

    /**
     * Drops only the static reference; the native handle and this object's state are left alone.
     */
    public static void clearInstance() {
        sInstance = null;
    }

    private native void enterMellaRiaMode(long nativeFieldManager);

    private native void exitMellaRiaMode(long nativeFieldManager);

    private native String generateSoapPayloadNative(long nativeFieldManager);

    public Context getContext() {
        return this.mContext;
    }

    /**
     * With a zero handle the converter is given null instead of XML from native.
     */
    public SigningDataObject generateSoapPayload() {
        return ESUtils.convertXMLtoPOJO(this.mNativeESFieldManager != 0 ? generateSoapPayloadNative(this.mNativeESFieldManager) : null);
    }

    public static ESFieldManager getInstance() {
        return sInstance;
    }

    private native int getNeedsAttentionCountNative(long nativeFieldManager, int needsAttentionType);

    private native void goToFirstNeedsAttentionFieldNative(long nativeFieldManager, int needsAttentionType);

    private native void onPlatformSupportAdded(long nativeFieldManager);

    private native void registerFieldManager(long nativeFieldManager);

    public void setNeedsAttentionClient(ESNeedsAttentionDelegateClient eSNeedsAttentionDelegateClient) {
        this.mNeedsAttentionClient = eSNeedsAttentionDelegateClient;
    }

    public void setSignatureClient(SGSignatureManager.SGSignatureClient sGSignatureClient) {
        this.mSignatureClient = sGSignatureClient;
    }

    private native void setAgreementDetails(long nativeFieldManager, ESAgreementDetailsInfo eSAgreementDetailsInfo);

    public void setESFieldManagerHelperClient(ESFieldManagerHelperClient eSFieldManagerHelperClient) {
        this.mHelperClient = eSFieldManagerHelperClient;
    }

    /**
     * No-op until setESFieldManagerHelperClient has supplied a helper client.
     */
    public void showContextMenuForSignatureOptions(View view, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        ESFieldManagerHelperClient eSFieldManagerHelperClient = this.mHelperClient;
        if (eSFieldManagerHelperClient != null) {
            eSFieldManagerHelperClient.showContextMenuForSignatureOptions(view, onClickListener, onClickListener2);
        }
    }

    /**
     * Passes the fixed source string "MellaRia" to the client. With no client, a non-null handler
     * is still called back right away with a fresh SGSignatureData and a null signer identifier,
     * so a waiting field always gets an answer.
     */
    public void startSignatureCreationWorkflow(SGSignatureData.SIGNATURE_INTENT signature_intent, SGSignatureManager.SGCompletionHandler sGCompletionHandler) {
        SGSignatureManager.SGSignatureClient sGSignatureClient = this.mSignatureClient;
        if (sGSignatureClient != null) {
            sGSignatureClient.startSignatureCreationWorkflow(signature_intent, sGCompletionHandler, "MellaRia");
        } else if (sGCompletionHandler != null) {
            sGCompletionHandler.onSignatureCreated(new SGSignatureData(), null);
        }
    }

    /**
     * Returns null when the stored signing info has no agreement details.
     */
    public String getAgreementId() {
        ESAgreementDetailsInfo agreementDetails = this.mAgreementSigningInfo.getAgreementDetails();
        if (agreementDetails == null) {
            return null;
        }
        return agreementDetails.mAgreementId;
    }

    public static boolean signatureDataExists(SGSignatureData.SIGNATURE_INTENT signature_intent) {
        return SGSignatureManager.signatureExists(signature_intent);
    }

    public static SGSignatureData getSignableData(SGSignatureData.SIGNATURE_INTENT signature_intent) {
        return SGSignatureManager.getSignatureData(signature_intent);
    }

    /**
     * Maps the type string to an intent; any other string stays INVALID, and a null string throws.
     * Returns null when ESSigningHelper has no signature for that intent. Example: Signature_VALUE
     * with isFocused true gives the SIGNATURE intent and the stored signature bitmap on
     * ES_ACTIVE_COLOR; with isFocused false it gets ES_INACTIVE_COLOR.
     */
    public static Bitmap getSignableImage(String signableType, boolean isFocused) {
        SGSignatureData.SIGNATURE_INTENT signature_intent = SGSignatureData.SIGNATURE_INTENT.INVALID;
        if (signableType.equals(ESConstants.SignerInitials_VALUE)) {
            signature_intent = SGSignatureData.SIGNATURE_INTENT.INITIALS;
        } else if (signableType.equals(ESConstants.Signature_VALUE)) {
            signature_intent = SGSignatureData.SIGNATURE_INTENT.SIGNATURE;
        }

        Bitmap signableImage = null;
        if (ESSigningHelper.Companion.doesSignaturesExist(signature_intent)) {
            SGSignatureData signableData = ESSigningHelper.Companion.getSignableData(signature_intent);
            signableImage = ESUtils.setBackgroundColor(
                    ESUtils.getSignatureBitmap(PVApp.getAppContext(), signableData),
                    isFocused ? ESConstants.ES_ACTIVE_COLOR : ESConstants.ES_INACTIVE_COLOR
            );
        }
        return signableImage;
    }

    public void updateFieldsState() {
        if (this.mNativeESFieldManager != 0) {
            updateFieldsState(this.mNativeESFieldManager);
        }
    }

    private native void updateFieldsState(long nativeFieldManager);

    /**
     * Receiver for needs-attention counts and error messages, set through setNeedsAttentionClient.
     */
    public interface ESNeedsAttentionDelegateClient {
        void updateErrorMessage(String errorMessage, View view);

        void updateNeedsAttentionCount(int count, int needsAttentionType);
    }
}

/*
 * Sends a signer's filled form data, signature and initials for one agreement to the e-sign
 * service through a chain of asynchronous calls, and separately acknowledges a modified agreement.
 * handleAndSendSigningData sorts the incoming field values into buckets and uploads attachment
 * files one at a time to get transient document IDs. It merges those IDs and the text values into
 * the server's own list of form fields, writes the lists back, builds signature and initials
 * content, then makes the final sign call. Each step runs from the previous step's callback, and
 * the step methods check a shared stop flag, set by errors and by stopExecution, clearing all
 * collected state when it is set. Results reach the registered client through
 * onSigningDataSentResult or the acknowledgement callback.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.graphics.Bitmap;
import android.location.Location;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext;
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject;
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementDetailsInfo;
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementSigningInfo;
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESFileUtils;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils;
import com.adobe.libs.buildingblocks.utils.BBAsyncTask;
import com.adobe.libs.esignservices.ESErrorResponse;
import com.adobe.libs.esignservices.ESManager;
import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.controller.ESAgreementController;
import com.adobe.libs.esignservices.services.request.ESAcknowledgementInfoRequest;
import com.adobe.libs.esignservices.services.request.ESParticipantFormFieldValuesUpdateRequest;
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest;
import com.adobe.libs.esignservices.services.request.ESTransientDocumentsRequest;
import com.adobe.libs.esignservices.services.response.ESAgreementInfoResponse;
import com.adobe.libs.esignservices.services.response.ESParticipantFormFieldValuesResponse;
import com.adobe.libs.esignservices.services.response.ESTransientDocumentsResponse;
import com.adobe.libs.signature.SGSignatureData;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleVectorData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import static com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils.logWithTag;

/**
 * A single shared instance holds all per-run state in the fields below, so one signing run is
 * handled at a time. setAgreementSigningInfo must be called before
 * acknowledgeAgreementModification, which reads the agreement info without a null check, and a
 * client should be set so results have somewhere to go.
 */
public class ESDataManager {

    private final static String ES_DATA_MANAGER_TAG = "ESDataManager";
    /**
     * Fixed file name in the cache directory, reused for both signature and initials bitmaps. Each
     * successful upload deletes it, and initials are saved only after the signature upload has
     * finished, so the two never use the file at the same time.
     */
    private static final String TEMP_SIGNATURE_IMAGE_FOR_SERVER = "tempImageSignatureServer.png";
    /**
     * Response header whose value replaces the stored etag after an acknowledgement; that stored
     * etag is passed to the later form update and sign calls.
     */
    private static final String ETAG = "ETag";
    /**
     * Created lazily by getInstance and never reset, so its state outlives each run.
     */
    private static ESDataManager sInstance;

    /**
     * Source of the agreement ID, participant set and participant IDs, signing token, etag and
     * status used by every server call; stays null until setAgreementSigningInfo is called.
     */
    private ESAgreementSigningInfo mAgreementSigningInfo;
    /**
     * Values that matched none of the type checks in parseSigningData; their text goes into
     * mESDataFieldsMap.
     */
    private List<SigningDataObject.FieldValue> mDataFieldValues = new ArrayList<>();
    /**
     * Attachment fields still to upload; createESDataForAttachmentFields removes each one as its
     * upload starts.
     */
    private List<SigningDataObject.FieldValue> mAttachmentValues = new ArrayList<>();
    /**
     * Signer company and title values keyed by field name; a later value with the same name
     * replaces the earlier one.
     */
    private HashMap<String, SigningDataObject.FieldValue> mIdentityFieldsMap = new HashMap<>();
    /**
     * Fields whose names are listed on the signature object sent in the final call.
     */
    private List<SigningDataObject.FieldValue> mSignatureFieldValues = new ArrayList<>();
    /**
     * Fields whose names are listed on the initials object sent in the final call.
     */
    private List<SigningDataObject.FieldValue> mInitialsFieldValues = new ArrayList<>();
    /**
     * Locally collected values keyed by field name, holding text for data fields and transient
     * file IDs for attachments; populateDataFieldsObject copies them onto the server's field list.
     */
    private HashMap<String, ESParticipantFormFieldValuesUpdateRequest.ESValue> mESDataFieldsMap = new HashMap<>();
    /**
     * Built only when signature fields exist; executeFinalStatusCall leaves the signature out
     * while it is null.
     */
    private ESParticipantSigningInfoRequest.ESSignature mSignatureObj;
    /**
     * Built only when initials fields exist; executeFinalStatusCall leaves the initials out while
     * it is null.
     */
    private ESParticipantSigningInfoRequest.ESInitials mInitialsObj;
    /**
     * Receives results and supplies signer name and location. The acknowledgement callbacks call
     * it without a null check, so it must be set before acknowledgeAgreementModification.
     */
    private ESDataManagerClient mClient;
    /**
     * Set by handleError and stopExecution and reset only at the start of
     * handleAndSendSigningData. The chain's step methods test it on entry and, when it is set,
     * clear collected state instead of continuing.
     */
    private boolean mStopExecution;

    /**
     * On the signing path errorMessage and serverErrorCode are null on success. shouldShowToast is
     * false for the success call and for local checks such as a missing attachment file, and true
     * for failures reported by the server.
     */
    public interface ESDataManagerClient {
        void onSigningDataSentResult(String errorMessage, String serverErrorCode, boolean shouldShowToast);
        void onAgreementModificationAcknowledgementResult(String errorMessage, boolean shouldShowToast);
        void onAuthenticationFailure();
        void onNetworkFailure();
        /**
         * Fallback signer name for the signature when ESUtils has none, and the only source of the
         * initials name.
         */
        String getSignerName();
        /**
         * May return null; getESDeviceInfo then sends a fixed -360.0 pair in place of coordinates.
         */
        Location getLocation();
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object with
     * whatever state the previous run left.
     */
    public static ESDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new ESDataManager();
        }

        return sInstance;
    }

    /**
     * Tells the server the signer has seen the agreement's modification, sending device info with
     * the current etag and IDs. On success it clears the modified flag and refreshes the etag
     * through fetchUpdatedEtag, which reports the result. Server failures go to the client with
     * shouldShowToast true, and authentication and network failures go through the shared
     * handlers.
     */
    public void acknowledgeAgreementModification() {
        // Declared final so the anonymous handler can clear mIsAgreementModified on this same
        // details object.
        final ESAgreementDetailsInfo agreementDetails = mAgreementSigningInfo.getAgreementDetails();
        ESAgreementController agreementController = ESManager.getInstance().getAgreementController();
        ESAcknowledgementInfoRequest ackRequest = new ESAcknowledgementInfoRequest();
        ackRequest.setAckDeviceInfo(getESDeviceInfo());
        ESResponseHandler handler = new ESResponseHandler() {
            @Override
            public void OnSuccess() {
                // Cleared before the refresh, so the flag stays cleared even if the etag fetch
                // that follows fails.
                agreementDetails.mIsAgreementModified = false;
                // Success is not reported here; the client hears about it only after the etag
                // refresh finishes.
                fetchUpdatedEtag();
            }

            @Override
            public void OnSuccess(Object response, Headers headers) {

            }

            @Override
            public void OnFailure(int code, ESErrorResponse errorResponse) {
                // A missing error body gives an empty message rather than null.
                mClient.onAgreementModificationAcknowledgementResult(errorResponse != null ? errorResponse.getMessage() : "", true);
            }

            @Override
            public void OnAuthenticationFailure() {
                handleAuthenticationFailure();
            }

            @Override
            public void OnNetworkFailure() {
                handleNetworkFailure();
            }

            @Override
            public void sendHTTPProgress(long bytesTransfered, long totalSize) {

            }
        };
        agreementController.updateAcknowledgement(ackRequest, agreementDetails.mEtag, agreementDetails.mSigningToken,
                agreementDetails.mAgreementId, agreementDetails.mParticipantSetId, agreementDetails.mParticipantId, handler);
    }

    /**
     * Re-reads the agreement details to pick up the etag that changed with the acknowledgement,
     * because the later form update and sign calls pass mEtag.
     */
    private void fetchUpdatedEtag() {
        ESAgreementController agreementController = ESManager.getInstance().getAgreementController();
        agreementController.getAgreementDetails(mAgreementSigningInfo.getAgreementDetails().mAgreementId, new ESResponseHandler<ESAgreementInfoResponse>() {

            @Override
            public void OnSuccess() {

            }

            @Override
            public void OnSuccess(ESAgreementInfoResponse response, Headers headers) {
                // Only the header is used and the response body is ignored. Without the header the
                // old etag stays, and the client gets a null message with shouldShowToast true.
                if (headers != null && headers.get(ETAG) != null) {
                    String etag = headers.get(ETAG);
                    mAgreementSigningInfo.getAgreementDetails().mEtag = etag;
                    mClient.onAgreementModificationAcknowledgementResult(null, false);
                } else {
                    mClient.onAgreementModificationAcknowledgementResult(null, true);
                }
            }

            @Override
            public void sendHTTPProgress(long bytesTransfered, long totalSize) {

            }

            @Override
            public void OnFailure(int errorCode, ESErrorResponse esErrorResponse) {
                mClient.onAgreementModificationAcknowledgementResult(esErrorResponse != null ? esErrorResponse.getMessage() : "", true);
            }

            @Override
            public void OnAuthenticationFailure() {
                handleAuthenticationFailure();
            }

            @Override
            public void OnNetworkFailure() {
                handleNetworkFailure();
            }
        });
    }

    /**
     * Entry point for one signing run. It resets the stop flag and all collected data, then sorts
     * the fields and starts the attachment uploads when agreement details exist, and everything
     * after that continues in callbacks. Missing agreement info or details reports a local error
     * without a toast and stops the run.
     */
    public void handleAndSendSigningData(final SigningDataObject signingDataObject) {
        logWithTag(ES_DATA_MANAGER_TAG, "handleAndSendSigningData : called : signingDataObject : " + signingDataObject);
        // Reset first so a stop left over from an earlier run does not cancel this one; it must
        // come before the steps below, which test it.
        mStopExecution = false;
        // Clearing before parsing keeps field values from a previous run out of this request.
        clearAllDataFieldValList();
        if (mAgreementSigningInfo == null || mAgreementSigningInfo.getAgreementDetails() == null) {
            logWithTag(ES_DATA_MANAGER_TAG, "handleAndSendSigningData : called : agreement signing info or details is NULL");
            handleError(ESLibContext.getInstance().getAppContext().getResources().getString(R.string.IDS_INVALID_AGREEMENT_DATA), false);
        } else {
            parseSigningData(signingDataObject);
            createESDataForAttachmentFields();
        }

    }

    /**
     * Empties every bucket and both built objects. It is called at the start of a run and whenever
     * a step finds the stop flag set.
     */
    private void clearAllDataFieldValList() {
        mDataFieldValues.clear();
        mAttachmentValues.clear();
        mSignatureFieldValues.clear();
        mInitialsFieldValues.clear();
        mIdentityFieldsMap.clear();
        mESDataFieldsMap.clear();
        mSignatureObj = null;
        mInitialsObj = null;
    }

    /**
     * Puts each non-null value into exactly one bucket, testing identity, signature, initials and
     * attachment in that order, so a value matching two tests goes to the first. A value matching
     * none, including any with a null content type, becomes a plain data field. A null SigningData
     * or FieldValues holder leaves all buckets empty.
     */
    private void parseSigningData(SigningDataObject signingDataObject) {
        SigningDataObject.SigningData signingData = signingDataObject.getSigningData();
        if (signingData != null) {
            SigningDataObject.FieldValues fieldValuesHolder = signingData.getFieldValues();
            if (fieldValuesHolder != null) {
                List<SigningDataObject.FieldValue> fieldValues = fieldValuesHolder.getFieldValues();
                // The inner list is iterated directly, so getFieldValues must not return null
                // here.
                for (SigningDataObject.FieldValue fieldValue : fieldValues) {
                    if (fieldValue != null) {
                        if (isIdentityFieldType(fieldValue)) {
                            mIdentityFieldsMap.put(fieldValue.getName(), fieldValue);
                        } else if (isSignatureFieldType(fieldValue)) {
                            mSignatureFieldValues.add(fieldValue);
                        } else if (isInitialsFieldType(fieldValue)) {
                            mInitialsFieldValues.add(fieldValue);
                        } else if (isAttachmentFieldType(fieldValue)) {
                            mAttachmentValues.add(fieldValue);
                        } else {
                            mDataFieldValues.add(fieldValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads attachment files one at a time. Each call finds the first queued field that has a
     * file value, removes it, uploads the file, records the transient ID and calls itself again
     * from the upload callback. Once no field with a file remains it moves on to the data fields.
     * Example: the queue [A without file, B, C] picks B at index 1, leaving [A, C]; the next call
     * picks C, and the third finds index 1 equal to size 1 and continues.
     */
    private void createESDataForAttachmentFields() {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        // Fields without a file value are passed over by this scan and stay in the list, so they
        // never block the move to the data fields.
        int fieldsCount = mAttachmentValues.size();
        int index = 0;
        for (; index < fieldsCount; ++index) {
            SigningDataObject.FieldValue fieldValue = mAttachmentValues.get(index);
            if (fieldValue.getFileValue() != null) {
                break;
            }
        }

        if (index < fieldsCount) {
            final SigningDataObject.FieldValue fieldValue = mAttachmentValues.get(index);
            // Removed before the upload starts, so the recursive call from the success callback
            // cannot pick the same field again.
            mAttachmentValues.remove(index);
            SigningDataObject.FileValue fileValueObj = fieldValue.getFileValue();
            File attachFieldDir = ESFileUtils.getAttachmentFieldDir(mAgreementSigningInfo.getAgreementDetails().mAgreementId, fieldValue.getName());
            // The file is looked up by its own name inside the attachment directory for this
            // agreement and field.
            File file = new File(attachFieldDir.getAbsolutePath() + "/" + fileValueObj.getName());
            // A missing file ends the whole run with a local error and no toast.
            if (file.exists()) {
                generateTransientIDForFile(file, new ESResponseHandler<ESTransientDocumentsResponse>() {
                    @Override
                    public void OnSuccess(ESTransientDocumentsResponse esTransientDocumentsResponse, Headers headers) {
                        String transientId = esTransientDocumentsResponse.getTransientDocumentId();
                        ESParticipantFormFieldValuesUpdateRequest.ESDataField esDataField = new ESParticipantFormFieldValuesUpdateRequest.ESDataField();
                        esDataField.setName(fieldValue.getName());
                        ESParticipantFormFieldValuesUpdateRequest.ESFileInfo esFileInfo = new ESParticipantFormFieldValuesUpdateRequest.ESFileInfo();
                        esFileInfo.setTransientDocumentId(transientId);
                        ESParticipantFormFieldValuesUpdateRequest.ESValue esValue = new ESParticipantFormFieldValuesUpdateRequest.ESValue();
                        esValue.setFileInfo(esFileInfo);
                        esDataField.setValue(esValue);
                        // Keyed by field name, so populateDataFieldsObject later puts the
                        // transient ID on the server's field with the same name.
                        mESDataFieldsMap.put(esDataField.getName(), esDataField.getValue());
                        // The next upload starts only inside this success callback, so uploads
                        // never overlap.
                        createESDataForAttachmentFields();
                    }

                    @Override
                    public void sendHTTPProgress(long bytesTransfered, long totalSize) {

                    }

                    @Override
                    public void OnSuccess() {

                    }

                    @Override
                    public void OnFailure(int errorCode, ESErrorResponse esErrorResponse) {
                        logWithTag(ES_DATA_MANAGER_TAG, "Failed to generate transientID for field : " +
                                fieldValue.getName() + " with error : " + String.valueOf(esErrorResponse));
                        // Any upload failure stops the run, including the attachments still
                        // queued.
                        handleError(esErrorResponse != null ? esErrorResponse.getMessage() : "", true);
                    }

                    @Override
                    public void OnAuthenticationFailure() {
                        handleAuthenticationFailure();
                    }

                    @Override
                    public void OnNetworkFailure() {
                        handleNetworkFailure();
                    }
                });
            } else {
                logWithTag(ES_DATA_MANAGER_TAG, "Attachment file doesn't exist for field : " + fieldValue.getName());
                handleError(ESLibContext.getInstance().getAppContext().getResources().getString(R.string.IDS_INVALID_ATTACH_FILE), false);
            }
        } else {
            createESDataForDataFieldVals();
        }
    }

    /**
     * Turns each queued data field that has no file value into a text value in mESDataFieldsMap,
     * keyed by name, then continues synchronously. A name already present in the map, such as an
     * attachment with the same name, is overwritten.
     */
    private void createESDataForDataFieldVals() {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        int noOfDatafields = mDataFieldValues.size();
        for (int index = 0; index < noOfDatafields; ++index) {
            SigningDataObject.FieldValue fieldValue = mDataFieldValues.get(index);
            // Values that carry a file are not sent as text here.
            if (fieldValue.getFileValue() == null) {
                ESParticipantFormFieldValuesUpdateRequest.ESDataField esDataField = new ESParticipantFormFieldValuesUpdateRequest.ESDataField();
                esDataField.setName(fieldValue.getName());
                ESParticipantFormFieldValuesUpdateRequest.ESValue esValue = new ESParticipantFormFieldValuesUpdateRequest.ESValue();
                esValue.setText(fieldValue.getSimpleValue());
                esDataField.setValue(esValue);
                mESDataFieldsMap.put(esDataField.getName(), esDataField.getValue());
            }
        }

        onESDataFieldsCreated();
    }

    /**
     * Last local step; next the server is asked for its own list of the participant's fields.
     */
    private void onESDataFieldsCreated() {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        getFormFields(mAgreementSigningInfo.getAgreementDetails());
    }

    /**
     * True only for the signer-company and signer-title content types; a null value or null type
     * gives false.
     */
    private boolean isIdentityFieldType(SigningDataObject.FieldValue fieldValue) {
        if (fieldValue != null) {
            String type = fieldValue.getContentType();
            if (type != null && (type.equals(ESConstants.SignerCompany_VALUE) || type.equals(ESConstants.SignerTitle_VALUE))) return true;
        }

        return false;
    }

    /**
     * True when the content type is the signature type or the name starts with one of the three
     * signature-block prefixes, but only with a non-null content type. Example: type "X" with name
     * "Signature Block 2" gives true, while the same name with a null type gives false.
     */
    private boolean isSignatureFieldType(SigningDataObject.FieldValue fieldValue) {
        if (fieldValue != null) {
            String type = fieldValue.getContentType();
            String fieldName = fieldValue.getName();
            if (type != null &&
                    (type.equals(ESConstants.Signature_VALUE) || fieldName.startsWith("SignatureField") || fieldName.startsWith("mellaria_signatureblock_") || fieldName.startsWith("Signature Block "))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same pattern for initials: the initials content type, or the initials-block name prefix,
     * with a non-null content type.
     */
    private boolean isInitialsFieldType(SigningDataObject.FieldValue fieldValue) {
        if (fieldValue != null) {
            String type = fieldValue.getContentType();
            String fieldName = fieldValue.getName();
            if (type != null && (type.equals(ESConstants.SignerInitials_VALUE) || fieldName.startsWith("mellaria_initialsblock_"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the content type equals the data constant; a null value or type gives false.
     */
    private boolean isDataFieldType(SigningDataObject.FieldValue fieldValue) {
        if (fieldValue != null) {
            String type = fieldValue.getContentType();
            if (type != null) {
                return type.equals(ESConstants.Data_VALUE);
            }
        }

        return false;
    }

    /**
     * True only for the attachment content type; a null value or type gives false.
     */
    private boolean isAttachmentFieldType(SigningDataObject.FieldValue fieldValue) {
        if (fieldValue != null) {
            String type = fieldValue.getContentType();
            if (type != null) {
                return type.equals(ESConstants.Attachment_VALUE);
            }
        }

        return false;
    }

    /**
     * Runs after the form field write, or after it was skipped, and picks the next step: signature
     * first, else initials, else the final sign call straight away.
     */
    private void onFormFieldValuesSuccessfullyUpdated() {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        if (mSignatureFieldValues.size() > 0) {
            createESSignatureObject();
        } else if (mInitialsFieldValues.size() > 0) {
            createESInitialsObject();
        } else {
            executeFinalStatusCall(mAgreementSigningInfo.getAgreementDetails());
        }
    }

    /**
     * Builds signature content from the stored signable data. Vector data becomes a scribble and
     * the chain continues at once. Bitmap data is first written to a PNG by a background task and
     * uploaded, continuing in onSignatureBitmapFileGenerated. An invalid type or no data stops the
     * run with a local error.
     */
    private void createESSignatureObject() {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        SGSignatureData sigData = ESFieldManager.getSignableData(SGSignatureData.SIGNATURE_INTENT.SIGNATURE);
        if (sigData != null) {
            switch (sigData.mType) {
                case VECTOR:
                    mSignatureObj = new ESParticipantSigningInfoRequest.ESSignature();
                    ESParticipantSigningInfoRequest.ESScribble scribble = getESScribbleForVectorData(sigData.mVectorData);
                    ESParticipantSigningInfoRequest.ESContent content = new ESParticipantSigningInfoRequest.ESContent();
                    content.setScribble(scribble);
                    onSignatureContentCreated(content);
                    break;

                case BITMAP:
                    // Save bitmap async
                    new SaveBitmapForSyncAsyncTask(sigData.mBitmap,
                            new SaveBitmapForSyncAsyncTask.SaveBitmapInterface() {
                                @Override
                                public void onBitmapSaved(File bitmapFile) {
                                    onSignatureBitmapFileGenerated(bitmapFile);
                                }
                            }).execute();
                    break;

                case INVALID:
                    logWithTag(ES_DATA_MANAGER_TAG, "signature data type is invalid");
                    handleError(ESLibContext.getInstance().getAppContext().getResources().getString(R.string.IDS_INVALID_SIGNATURE_DATA), false);
                    break;

                default:
                    break;
            }
        } else {
            logWithTag(ES_DATA_MANAGER_TAG, "Signature data is NULL");
            handleError(ESLibContext.getInstance().getAppContext().getResources().getString(R.string.IDS_INVALID_SIGNATURE_DATA), false);
        }
    }

    /**
     * Uploads the saved signature PNG as a transient document; on success it deletes the local
     * file and continues with the returned ID.
     */
    private void onSignatureBitmapFileGenerated(final File file) {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        generateTransientIDForFile(file, new ESResponseHandler<ESTransientDocumentsResponse>() {
            @Override
            public void OnSuccess() {

            }

            @Override
            public void OnSuccess(ESTransientDocumentsResponse esTransientDocumentsResponse, Headers headers) {
                // Deleted only after a successful upload; after a failure the file stays under the
                // shared name until the next save overwrites it.
                if (file.exists()) {
                    file.delete();
                }

                String signatureTransientID = esTransientDocumentsResponse.getTransientDocumentId();
                onTransientIdGeneratedForSignature(signatureTransientID);
            }

            @Override
            public void sendHTTPProgress(long bytesTransfered, long totalSize) {

            }

            @Override
            public void OnFailure(int errorCode, ESErrorResponse esErrorResponse) {
                logWithTag(ES_DATA_MANAGER_TAG, "Failed to generate transientId for signature with error : " +
                        String.valueOf(esErrorResponse));
                handleError(esErrorResponse != null ? esErrorResponse.getMessage() : "", true);
            }

            @Override
            public void OnAuthenticationFailure() {
                handleAuthenticationFailure();
            }

            @Override
            public void OnNetworkFailure() {
                handleNetworkFailure();
            }
        });
    }

    /**
     * Wraps the transient ID as image content, the bitmap counterpart of the vector scribble
     * content.
     */
    private void onTransientIdGeneratedForSignature(String signatureTransientID) {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        ESParticipantSigningInfoRequest.ESFileInfo esFileInfo = new ESParticipantSigningInfoRequest.ESFileInfo();
        esFileInfo.setTransientDocumentId(signatureTransientID);
        ESParticipantSigningInfoRequest.ESImageInfo imageInfo = new ESParticipantSigningInfoRequest.ESImageInfo();
        imageInfo.setFileInfo(esFileInfo);
        ESParticipantSigningInfoRequest.ESContent content = new ESParticipantSigningInfoRequest.ESContent();
        content.setImageInfo(imageInfo);
        onSignatureContentCreated(content);
    }

    /**
     * Builds the signature object from either kind of content and lists every non-null, non-empty
     * signature field name. It then sets the signer name and goes on to the initials if any
     * initials fields exist, otherwise to the final call.
     */
    private void onSignatureContentCreated(ESParticipantSigningInfoRequest.ESContent content) {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        mSignatureObj = new ESParticipantSigningInfoRequest.ESSignature();
        mSignatureObj.setContent(content);
        List<String> fieldNames = new ArrayList<>();
        for (SigningDataObject.FieldValue fieldValue : mSignatureFieldValues) {
            String fieldName = fieldValue.getName();
            if (fieldName != null && !fieldName.isEmpty()) {
                fieldNames.add(fieldName);
            }
        }

        mSignatureObj.setFieldNames(fieldNames);
        // The name from ESUtils wins; the client is asked only when that returns null, and with no
        // client the name stays null.
        String signerName = ESUtils.getSignerName();
        if(signerName == null) {
            if(mClient != null) {
                signerName = mClient.getSignerName();
            }
        }
        mSignatureObj.setName(signerName);

        if (mInitialsFieldValues.size() > 0) {
            createESInitialsObject();
        } else {
            executeFinalStatusCall(mAgreementSigningInfo.getAgreementDetails());
        }
    }

    /**
     * Mirrors createESSignatureObject for the initials intent. It is reached straight after the
     * form update when there are no signature fields, or after the signature content is built.
     */
    private void createESInitialsObject() {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        SGSignatureData sigData = ESFieldManager.getSignableData(SGSignatureData.SIGNATURE_INTENT.INITIALS);
        if (sigData != null) {
            switch (sigData.mType) {
                case VECTOR:
                    mInitialsObj = new ESParticipantSigningInfoRequest.ESInitials();
                    ESParticipantSigningInfoRequest.ESScribble scribble = getESScribbleForVectorData(sigData.mVectorData);
                    ESParticipantSigningInfoRequest.ESContent content = new ESParticipantSigningInfoRequest.ESContent();
                    content.setScribble(scribble);
                    onInitialsContentCreated(content);
                    break;

                case BITMAP:
                    // Save bitmap async
                    new SaveBitmapForSyncAsyncTask(sigData.mBitmap,
                            new SaveBitmapForSyncAsyncTask.SaveBitmapInterface() {
                                @Override
                                public void onBitmapSaved(File bitmapFile) {
                                    onInitialsBitmapFileGenerated(bitmapFile);
                                }
                            }).execute();
                    break;

                case INVALID:
                    logWithTag(ES_DATA_MANAGER_TAG, "initials data type is invalid");
                    handleError(ESLibContext.getInstance().getAppContext().getResources().getString(R.string.IDS_INVALID_INITIALS_DATA), false);
                    break;

                default:
                    break;
            }
        } else {
            logWithTag(ES_DATA_MANAGER_TAG, "Initials data is NULL");
            handleError(ESLibContext.getInstance().getAppContext().getResources().getString(R.string.IDS_INVALID_INITIALS_DATA), false);
        }
    }

    /**
     * Uploads the saved initials PNG and, on success, deletes it and continues with the ID. It
     * uses the same temp name that the signature upload already freed.
     */
    private void onInitialsBitmapFileGenerated(File file) {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        generateTransientIDForFile(file, new ESResponseHandler<ESTransientDocumentsResponse>() {
            @Override
            public void OnSuccess() {

            }

            @Override
            public void OnSuccess(ESTransientDocumentsResponse esTransientDocumentsResponse, Headers headers) {
                if (file.exists()) {
                    file.delete();
                }

                String initialsTransientID = esTransientDocumentsResponse.getTransientDocumentId();
                onTransientIdGeneratedForInitials(initialsTransientID);
            }

            @Override
            public void sendHTTPProgress(long bytesTransfered, long totalSize) {

            }

            @Override
            public void OnFailure(int errorCode, ESErrorResponse esErrorResponse) {
                logWithTag(ES_DATA_MANAGER_TAG, "Failed to generate transientId for initials with error : " +
                        String.valueOf(esErrorResponse));
                handleError(esErrorResponse != null ? esErrorResponse.getMessage() : "", true);
            }

            @Override
            public void OnAuthenticationFailure() {
                handleAuthenticationFailure();
            }

            @Override
            public void OnNetworkFailure() {
                handleNetworkFailure();
            }
        });
    }

    /**
     * Wraps the initials transient ID as image content.
     */
    private void onTransientIdGeneratedForInitials(String initialsTransientID) {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        ESParticipantSigningInfoRequest.ESFileInfo esFileInfo = new ESParticipantSigningInfoRequest.ESFileInfo();
        esFileInfo.setTransientDocumentId(initialsTransientID);
        ESParticipantSigningInfoRequest.ESImageInfo imageInfo = new ESParticipantSigningInfoRequest.ESImageInfo();
        imageInfo.setFileInfo(esFileInfo);
        ESParticipantSigningInfoRequest.ESContent content = new ESParticipantSigningInfoRequest.ESContent();
        content.setImageInfo(imageInfo);
        onInitialsContentCreated(content);
    }

    /**
     * Builds the initials object like the signature object, but the name comes only from the
     * client and is an empty string when none is set. It always ends in the final sign call.
     */
    private void onInitialsContentCreated(ESParticipantSigningInfoRequest.ESContent content) {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        mInitialsObj = new ESParticipantSigningInfoRequest.ESInitials();
        mInitialsObj.setContent(content);
        List<String> fieldNames = new ArrayList<>();
        for (SigningDataObject.FieldValue fieldValue : mInitialsFieldValues) {
            String fieldName = fieldValue.getName();
            if (fieldName != null && !fieldName.isEmpty()) {
                fieldNames.add(fieldName);
            }
        }

        mInitialsObj.setFieldNames(fieldNames);
        String name = "";
        if (mClient != null) {
            name = mClient.getSignerName();
        }
        mInitialsObj.setName(name);

        executeFinalStatusCall(mAgreementSigningInfo.getAgreementDetails());
    }

    /**
     * Sends the final participant signing request with device info, whatever signature and
     * initials objects were built, and the target status derived from the current participant-set
     * status. Both success overloads report success to the client, and a server failure also
     * passes the error code along.
     */
    private void executeFinalStatusCall(final ESAgreementDetailsInfo agreementDetailsInfo) {
        if (mStopExecution) {
            clearAllDataFieldValList();
            return;
        }

        ESParticipantSigningInfoRequest.ESDeviceInfo esDeviceInfo = getESDeviceInfo();
        ESParticipantSigningInfoRequest.ESSignatureFieldValue signatureFieldValue =
                new ESParticipantSigningInfoRequest.ESSignatureFieldValue();
        // A run with neither signature nor initials fields sends an empty signature field value.
        if(mSignatureObj != null) {
            signatureFieldValue.setSignature(mSignatureObj);
        }
        if(mInitialsObj != null) {
            signatureFieldValue.setInitials(mInitialsObj);
        }
        // Null when the current status is not one of the five handled waiting states; the builder
        // then receives null.
        String futureStatus = getFutureStatus(agreementDetailsInfo.mParticipantSetStatus);
        ESParticipantSigningInfoRequest.ESParticipantSigningInfoBuilder builder =
                new ESParticipantSigningInfoRequest.ESParticipantSigningInfoBuilder(esDeviceInfo, signatureFieldValue, futureStatus);
        ESParticipantSigningInfoRequest participantSigningInfoRequest = builder.build();

        ESAgreementController agreementController = ESManager.getInstance().getAgreementController();
        agreementController.signAgreement(participantSigningInfoRequest, agreementDetailsInfo.mEtag, agreementDetailsInfo.mSigningToken, agreementDetailsInfo.mAgreementId,
                agreementDetailsInfo.mParticipantSetId, agreementDetailsInfo.mParticipantId, new ESResponseHandler() {
                    @Override
                    public void OnSuccess() {
                        onSigningDataSuccessfullySent();
                    }

                    @Override
                    public void OnSuccess(Object object, Headers headers) {
                        onSigningDataSuccessfullySent();
                    }

                    @Override
                    public void OnFailure(int errorCode, ESErrorResponse esErrorResponse) {
                        logWithTag(ES_DATA_MANAGER_TAG, "Failed to sign agreement with Id : " +
                                agreementDetailsInfo.mAgreementId + " and for participant : " +
                                agreementDetailsInfo.mParticipantSetId + " with error : " + String.valueOf(esErrorResponse));
                        // Only this failure forwards the server's error code, through the
                        // three-argument handleError.
                        handleError(esErrorResponse != null ? esErrorResponse.getMessage() : "", true, esErrorResponse != null ? esErrorResponse.getCode() : null);
                    }

                    @Override
                    public void OnAuthenticationFailure() {
                        handleAuthenticationFailure();
                    }

                    @Override
                    public void OnNetworkFailure() {
                        handleNetworkFailure();
                    }

                    @Override
                    public void sendHTTPProgress(long bytesTransfered, long totalSize) {

                    }
                });
    }

    /**
     * Maps the participant set's waiting state to the state it will have after this call; for
     * example, waiting for my signature gives signed and waiting for my acknowledgement gives
     * delivered. Any other string gives null.
     */
    private String getFutureStatus(String statusString) {
        String status = null;
        if (statusString.equals(ESConstants.WAITING_FOR_MY_SIGNATURE)) {
            status = ESConstants.SIGNED;
        } else if (statusString.equals(ESConstants.WAITING_FOR_MY_APPROVAL)) {
            status = ESConstants.APPROVED;
        } else if (statusString.equals(ESConstants.WAITING_FOR_MY_ACCEPTANCE)) {
            status = ESConstants.ACCEPTED;
        } else if (statusString.equals(ESConstants.WAITING_FOR_MY_ACKNOWLEDGEMENT)) {
            status = ESConstants.DELIVERED;
        } else if (statusString.equals(ESConstants.WAITING_FOR_MY_FORM_FILLING)) {
            status = ESConstants.FORM_FILLED;
        }

        return status;
    }

    /**
     * Without a client the run finishes silently.
     */
    private void onSigningDataSuccessfullySent() {
        if (mClient != null) {
            mClient.onSigningDataSentResult(null, null, false);
        }
    }

    /**
     * Builds the device description sent with both the acknowledgement and the sign call: app
     * name, device name, an empty device time and the client's location.
     */
    private ESParticipantSigningInfoRequest.ESDeviceInfo getESDeviceInfo() {
        ESParticipantSigningInfoRequest.ESLocation location = new ESParticipantSigningInfoRequest.ESLocation();
        Location l = null;
        if (mClient != null) {
            l = mClient.getLocation();
        }
        if (l != null) {
            location.setLatitude(l.getLatitude());
            location.setLongitude(l.getLongitude());
        } else {
            // Used when there is no client or the client has no location.
            location.setLatitude(-360.0);
            location.setLongitude(-360.0);
        }
        ESParticipantSigningInfoRequest.ESDeviceInfo deviceInfo = new ESParticipantSigningInfoRequest.ESDeviceInfo();
        deviceInfo.setApplicationDescription(ESLibContext.getInstance().getAppName());
        String deviceName = ESUtils.getDeviceName();
        deviceInfo.setDeviceDescription(deviceName);
        deviceInfo.setDeviceTime("");
        deviceInfo.setLocation(location);

        return deviceInfo;
    }

    /**
     * Fetches the participant's current data and identity fields from the server, overlays the
     * locally collected values on them and hands the whole lists to updateFormFieldValues.
     */
    private void getFormFields(final ESAgreementDetailsInfo agreementDetailsInfo) {
        ESAgreementController agreementController = ESManager.getInstance().getAgreementController();
        ESResponseHandler responseHandler = new ESResponseHandler<ESParticipantFormFieldValuesResponse>() {

            @Override
            public void OnSuccess() {

            }

            @Override
            public void OnSuccess(ESParticipantFormFieldValuesResponse esParticipantFormFieldValuesResponse, Headers headers) {
                // The lists are used as the server returned them, so fields the signer did not
                // touch keep the server's values in the update.
                List<ESParticipantFormFieldValuesUpdateRequest.ESDataField> dataFields = esParticipantFormFieldValuesResponse.getDataFields();
                List<ESParticipantFormFieldValuesUpdateRequest.ESIdentityField> identityFields = esParticipantFormFieldValuesResponse.getIdentityFields();
                if (dataFields != null) {
                    populateDataFieldsObject(dataFields);
                }

                if (identityFields != null) {
                    populateIdentityFieldsObject(identityFields);
                }

                updateFormFieldValues(dataFields, identityFields, agreementDetailsInfo);
            }

            @Override
            public void sendHTTPProgress(long bytesTransfered, long totalSize) {
            }

            @Override
            public void OnFailure(int errorCode, ESErrorResponse esErrorResponse) {
                logWithTag(ES_DATA_MANAGER_TAG, "Failed to get form field values");
                handleError(esErrorResponse != null ? esErrorResponse.getMessage() : "", true);
            }

            @Override
            public void OnAuthenticationFailure() {
                handleAuthenticationFailure();
            }

            @Override
            public void OnNetworkFailure() {
                handleNetworkFailure();
            }
        };

        agreementController.getFormFieldValues(agreementDetailsInfo.mSigningToken, agreementDetailsInfo.mAgreementId,
                agreementDetailsInfo.mParticipantSetId, agreementDetailsInfo.mParticipantId, responseHandler);
    }

    /**
     * For each server field whose name is in mESDataFieldsMap, replaces its value with the local
     * text or file value; the other fields keep theirs. Example: server fields [Name, City] with
     * the local map {City → "42"} change only City.
     */
    private void populateDataFieldsObject(List<ESParticipantFormFieldValuesUpdateRequest.ESDataField> dataFieldsObject) {
        for (ESParticipantFormFieldValuesUpdateRequest.ESDataField dataField : dataFieldsObject) {
            ESParticipantFormFieldValuesUpdateRequest.ESValue value = mESDataFieldsMap.get(dataField.getName());
            if (value != null) {
                dataField.setValue(value);
            }
        }
    }

    /**
     * Looks each identity field up by its first name only, so every identity field from the server
     * must list at least one name; a match sets the plain text value.
     */
    private void populateIdentityFieldsObject(List<ESParticipantFormFieldValuesUpdateRequest.ESIdentityField> identityFieldsObject) {
        for (ESParticipantFormFieldValuesUpdateRequest.ESIdentityField identityField : identityFieldsObject) {
            SigningDataObject.FieldValue fieldValue = mIdentityFieldsMap.get(identityField.getNames().get(0));
            if (fieldValue != null) {
                identityField.setValue(fieldValue.getSimpleValue());
            }
        }
    }

    /**
     * Skips the network call and continues directly when both lists are null or empty. Otherwise
     * it sends the merged lists with the current etag and signing token and continues on success.
     */
    private void updateFormFieldValues(List<ESParticipantFormFieldValuesUpdateRequest.ESDataField> dataFields,
                                       List<ESParticipantFormFieldValuesUpdateRequest.ESIdentityField> identityFields,
                                       final ESAgreementDetailsInfo agreementDetailsInfo) {
        if ((dataFields == null || dataFields.size() == 0) && (identityFields == null || identityFields.size() == 0)) {
            onFormFieldValuesSuccessfullyUpdated();
        } else {
            // The builder takes the identity fields in its constructor and the data fields
            // separately; either list may be null here as long as the other is non-empty.
            ESParticipantFormFieldValuesUpdateRequest.ESParticipantFormFieldValuesUpdateBuilder builder =
                    new ESParticipantFormFieldValuesUpdateRequest.ESParticipantFormFieldValuesUpdateBuilder(identityFields);
            builder.setDataFields(dataFields);
            ESParticipantFormFieldValuesUpdateRequest esParticipantFormFieldValuesUpdateRequest = builder.build();
            ESAgreementController agreementController = ESManager.getInstance().getAgreementController();
            agreementController.updateFormFieldValues(esParticipantFormFieldValuesUpdateRequest,
                    agreementDetailsInfo.mEtag, agreementDetailsInfo.mAgreementId,
                    agreementDetailsInfo.mParticipantSetId, agreementDetailsInfo.mParticipantId,
                    agreementDetailsInfo.mSigningToken, new ESResponseHandler() {
                        @Override
                        public void OnAuthenticationFailure() {
                            handleAuthenticationFailure();
                        }

                        @Override
                        public void OnNetworkFailure() {
                            handleNetworkFailure();
                        }

                        @Override
                        public void OnSuccess() {
                            onFormFieldValuesSuccessfullyUpdated();
                        }

                        @Override
                        public void OnFailure(int errorCode, ESErrorResponse esErrorResponse) {
                            logWithTag(ES_DATA_MANAGER_TAG, "Failed to update form field values");
                            handleError(esErrorResponse != null ? esErrorResponse.getMessage() : "", true);
                        }

                        @Override
                        public void sendHTTPProgress(long bytesTransfered, long totalSize) {

                        }

                        @Override
                        public void OnSuccess(Object responseObject, Headers response) {
                            onFormFieldValuesSuccessfullyUpdated();
                        }
                    });
        }
    }

    /**
     * Must be set before a run; handleAndSendSigningData stops with a local error when this value
     * or its details are null.
     */
    public void setAgreementSigningInfo(ESAgreementSigningInfo agreementSigningInfo) {
        mAgreementSigningInfo = agreementSigningInfo;
    }

    /**
     * Writes a signature or initials bitmap to the shared temp PNG in the background and passes
     * the file back through the callback when done.
     */
    private static class SaveBitmapForSyncAsyncTask extends BBAsyncTask<Void, Void, File> {

        interface SaveBitmapInterface {
            void onBitmapSaved(File bitmapFile);
        }

        private Bitmap mBitmap;
        private SaveBitmapInterface mSaveBitmapHandler;

        public SaveBitmapForSyncAsyncTask(Bitmap bitmap, SaveBitmapInterface saveBitmapHandler) {
            mBitmap = bitmap;
            mSaveBitmapHandler = saveBitmapHandler;
        }

        @Override
        protected File doInBackground(Void... params) {
            // Same path on every call, so each save overwrites the previous file.
            File tempFile = new File(ESFileUtils.getESCacheFileDirPath(), TEMP_SIGNATURE_IMAGE_FOR_SERVER);

            OutputStream fOut = null;
            try {
                fOut = new FileOutputStream(tempFile);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (FileNotFoundException e) {
                logWithTag(ES_DATA_MANAGER_TAG, "Failed to save signature bitmap " + e);
            } finally {
                // Flush and close run in finally, so the stream is closed whether or not compress
                // succeeds.
                if (fOut != null) {
                    try {
                        fOut.flush();
                        fOut.close();
                    } catch (IOException e) {
                        logWithTag(ES_DATA_MANAGER_TAG, "Failed to save signature bitmap " + e);
                    }
                }
            }

            // The file is returned even when the stream could not be opened, and the callback runs
            // either way.
            return tempFile;
        }

        /**
         * Passes the file to the handler, which continues the signing chain.
         */
        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            if (mSaveBitmapHandler != null) {
                mSaveBitmapHandler.onBitmapSaved(file);
            }
        }
    }

    /**
     * Uploads a file as a transient document; the handler receives the ID that is later placed in
     * field or image info.
     */
    private void generateTransientIDForFile(File file, ESResponseHandler responseHandler) {
        ESTransientDocumentsRequest.ESTransientDocumentsBuilder builder =
                new ESTransientDocumentsRequest.ESTransientDocumentsBuilder(file);
        ESTransientDocumentsRequest esTransientDocumentsRequest = builder.build();
        ESManager.getInstance().getTransientDocumentsController().postTransientDocuments(esTransientDocumentsRequest, responseHandler);
    }

    /**
     * Converts vector scribble data into the request format. Each stroke sequence becomes a list
     * of points carrying x, y and t, and the scribble also gets the baseline and pen width ratios,
     * the render size and the type. Null data gives an empty scribble.
     */
    private ESParticipantSigningInfoRequest.ESScribble getESScribbleForVectorData(DCScribbleVectorData vectorData) {
        ESParticipantSigningInfoRequest.ESScribble scribble = new ESParticipantSigningInfoRequest.ESScribble();

        if (vectorData != null) {
            ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> sequences = vectorData.getSequences();
            List<ESParticipantSigningInfoRequest.ESDataSequence> dataSequences = new ArrayList<>();
            for (ArrayList<DCScribbleUtils.ScribblePoint> scribbleSequence : sequences) {
                ESParticipantSigningInfoRequest.ESDataSequence dataSequence = new ESParticipantSigningInfoRequest.ESDataSequence();
                List<ESParticipantSigningInfoRequest.ESPoint> esPoints = new ArrayList<>();
                for (DCScribbleUtils.ScribblePoint scribblePoint : scribbleSequence) {
                    ESParticipantSigningInfoRequest.ESPoint esPoint = new ESParticipantSigningInfoRequest.ESPoint();
                    esPoint.setX(scribblePoint.x);
                    esPoint.setY(scribblePoint.y);
                    esPoint.setT(scribblePoint.t);
                    esPoints.add(esPoint);
                }

                dataSequence.setPoints(esPoints);
                dataSequences.add(dataSequence);
            }

            scribble.setDataSequences(dataSequences);
            scribble.setBaselineRatio(vectorData.getBaseLineRatio());
            scribble.setPenWidthRatio(vectorData.getPenWidthRatio());
            // Render sizes are truncated to int; for example, 240.9 becomes 240.
            scribble.setScribbleHeight((int) vectorData.getRenderHeight());
            scribble.setScribbleWidth((int) vectorData.getRenderWidth());
            scribble.setType(vectorData.getScribbleProperties().type.toString());
        }

        return scribble;
    }

    /**
     * Reports the error to the client, then sets the stop flag so any step still pending clears
     * state instead of continuing.
     */
    private void handleError(String errorMsg, boolean shouldShowToast) {
        if (mClient != null) {
            mClient.onSigningDataSentResult(errorMsg, null, shouldShowToast);
        }
        mStopExecution = true;
    }

    /**
     * Same as the two-argument form, and also forwards the server error code.
     */
    private void handleError(String errorMsg, boolean shouldShowToast, String errorCode) {
        if (mClient != null) {
            mClient.onSigningDataSentResult(errorMsg, errorCode, shouldShowToast);
        }
        mStopExecution = true;
    }

    /**
     * Notifies both the library-wide client handler and this manager's client. It does not set the
     * stop flag; the run ends because the failed call has no continuation.
     */
    private void handleAuthenticationFailure() {
        ESLibContext.getInstance().getClientHandler().onAuthenticationFailure();
        if (mClient != null) {
            mClient.onAuthenticationFailure();
        }
    }

    /**
     * Same two-level notification for network failures.
     */
    private void handleNetworkFailure() {
        ESLibContext.getInstance().getClientHandler().onNetworkFailure();
        if (mClient != null) {
            mClient.onNetworkFailure();
        }
    }

    /**
     * Replaces any previous client; the shared instance keeps it across runs.
     */
    public void setESDataManagerClient(ESDataManagerClient esDataManagerClient) {
        mClient = esDataManagerClient;
    }

    /**
     * Requests cancellation. A call already in flight is not aborted, but the next step to check
     * the flag clears state and stops.
     */
    public void stopExecution() {
        mStopExecution = true;
    }

}

/*
 * Turns an Agreement model into the JSON body for creating an agreement: a documentCreationInfo
 * object with signature type, cc list, file references, locale, message, name, recipient sets,
 * document security options and signature flow. Each recipient becomes its own recipient set
 * through the inner JsonRecipientSetInfos, the host signer first and then the To recipients in
 * order. Recipient and document security options come from the verification type and password
 * settings. addInteractiveOptions adds interactive-session options to a request the caller already
 * holds.
 */
package com.adobe.mellaria.controller;

import android.text.TextUtils;

import com.adobe.mellaria.model.Agreement;
import com.adobe.mellaria.model.FileInfo;
import com.adobe.mellaria.model.RecipientInfo;
import com.adobe.mellaria.rest.AgreementApplyTo;
import com.adobe.mellaria.rest.GetAgreementApplyTo;
import com.adobe.mellaria.rest.JSONObjectNonEmpty;

import java.util.List;

import org.json.simple.JSONArray;

/**
 *         <p>
 *         The JsonDocumentProperties creates Json object of Agreement. This
 *         class will create final Json object to be sent to the server.
 *         </p>
 */
public class JsonDocumentProperties {
    // JSON keys used while creating json for Document properties.
    private static final String CCS_TAG = "ccs";
    private static final String INFO_SET_TAG = "recipientSetInfos";
    private static final String INFO_MEMBERS_TAG = "recipientSetMemberInfos";
    private static final String INFO_FLOW_TAG = "signatureFlow";
    private static final String LOCALE_TAG = "locale";
    private static final String MESSAGE_TAG = "message";
    private static final String NAME_TAG = "name";
    private static final String VALUE_FALSE = "false";
    private static final String VALUE_TRUE = "true";

    private static final String FILES_INFO_TAG = "fileInfos";
    private static final String FILES_DOCUMENT_ID = "transientDocumentId";
    private static final String FILES_LIBRARY_ID = "libraryDocumentId";

    private static final String INFO_DOCUMENT_CREATION = "documentCreationInfo";
    private static final String INFO_SIGNATURE_TYPE = "signatureType";
    private static final String INFO_EMAIL_TAG = "email";
    private static final String INFO_SECURITY_TAG = "securityOptions";
    private static final String INFO_ROLE_TAG = "recipientSetRole";

    private static final String SECURITY_OPEN_TAG = "protectOpen";
    private static final String SECURITY_OPEN_PASSWORD = "openPassword";
    private static final String SECURITY_PASSWORD_TAG = "password";
    private static final String SECURITY_VERIFICATION_TAG = "authenticationMethod";

    private static final String SECURITY_PHONE_INFO_TAG = "phoneInfos";
    private static final String SECURITY_PHONES_TAG = "phone";
    private static final String SECURITY_PHONE_COUNTRY_TAG = "countryCode";

    private static final String SECURITY_APPLY_TO_TAG = "passwordProtection";

    private static final String SIGNATURE_TYPE_ESIGN = "ESIGN";

    private static final String INTERACTIVE_OPTIONS = "options";
    private static final String INTERACTIVE_NOCHROME = "noChrome";
    private static final String INTERACTIVE_AUTHORING_REQUESTED = "authoringRequested";
    private static final String INTERACTIVE_AUTOLOGIN = "autoLoginUser";

    private Agreement mAgreement = null;

    private static final String[] INFO_ROLES = { "APPROVER", "SIGNER",
            "DELEGATE_TO_SIGNER", "DELEGATE_TO_APPROVER" };

    /**
     * Holds one recipient set for a single role. Members are added only when their role type
     * equals mRole, and the JSON object is filled once, on the first getRecipientSet call.
     */
    public class JsonRecipientSetInfos {
        int mRole;
        JSONArray mMembers;

        JSONObjectNonEmpty mRecipientSet;

        /**
         * Roles 4 to 14 are kept as given. For example, role 2 becomes 4; a recipient with role
         * type 2 then fails the match in addRecipient, its set stays empty, and
         * addToJsonRecipientSet adds nothing for it.
         */
        JsonRecipientSetInfos(int role) {
            mRole = role;
            // Roles outside the supported range fall back to role 4
            if (role < 4 || role >= 15)
                mRole = 4;
            mMembers = new JSONArray();
            mRecipientSet = new JSONObjectNonEmpty();
        }

        private void addRecipient(final RecipientInfo recipient) {
            int role = recipient.getRoleType();

            if (role != mRole) {
                return;
            }
            mMembers.add(createJsonRecipient(recipient));
        }

        /**
         * Returns null while no member has been added. The info argument is used only for
         * getRoleName on the first call; later calls return the same object with role and members
         * already set.
         */
        public JSONObjectNonEmpty getRecipientSet(RecipientInfo info) {
            if (mMembers.isEmpty())
                return null;

            if (mRecipientSet.isEmpty()) {
                mRecipientSet.put(INFO_ROLE_TAG, info.getRoleName(mRole));
                mRecipientSet.put(INFO_MEMBERS_TAG, mMembers);
            }

            return mRecipientSet;
        }

        public boolean isEmpty() {
            return mMembers.isEmpty();
        }
    }

    public JsonDocumentProperties(final Agreement agreement) {
        mAgreement = agreement;
    }

    /**
     * Builds a new outer object on each call and reads the agreement at call time, so model
     * changes show up in the next call.
     */
    public JSONObjectNonEmpty createJsonDocumentCreationInfo() {
        Object o;
        JSONObjectNonEmpty docMap = new JSONObjectNonEmpty();
        JSONObjectNonEmpty creationMap = new JSONObjectNonEmpty();

        creationMap.put(INFO_SIGNATURE_TYPE, SIGNATURE_TYPE_ESIGN);

        // ccs is written only when there is at least one cc entry, and each entry is converted
        // with toString.
        if (mAgreement.getAgreementCc().size() != 0) {
            JSONArray lMap = new JSONArray();

            for (int i = 0; i < mAgreement.getAgreementCc().size(); ++i) {
                lMap.add(mAgreement.getAgreementCc().get(i).toString());
            }

            creationMap.put(CCS_TAG, lMap);
        }

        JSONArray docMapList = new JSONArray();

        List<FileInfo> files = mAgreement.getAgreementDocuments().toReadonlyList();
        for (FileInfo fileInfo : files) {
            JSONObjectNonEmpty fileRef = new JSONObjectNonEmpty();

            // Library files are referenced by library key and other files by transient document
            // id. An empty or null transient id is replaced by a fixed literal, so every
            // non-library file carries a transientDocumentId key.
            if (fileInfo.isLibraryDocument()) {
                String documentKey = fileInfo.getLibraryDocumentKey();
                fileRef.put(FILES_LIBRARY_ID, documentKey);
            } else {
                String docId = fileInfo.getTransientDocumentID();
                if (TextUtils.isEmpty(docId))
                    docId = "ABCDabcd";
                fileRef.put(FILES_DOCUMENT_ID, docId);
            }

            if (!fileRef.isEmpty())
                docMapList.add(fileRef);

        }
        // fileInfos is left out when no file reference was produced.
        if (!docMapList.isEmpty())
            creationMap.put(FILES_INFO_TAG, docMapList);

        creationMap.put(LOCALE_TAG, mAgreement.getSelectedLanguage());
        creationMap.put(MESSAGE_TAG, mAgreement.getAgreementBody());
        creationMap.put(NAME_TAG, mAgreement.getAgreementName());

        JSONArray recipientSetInfosList = new JSONArray();

        // The host signer, if any, is added before the To recipients, so its set comes first in
        // recipientSetInfos.
        RecipientInfo agreementHostSign = mAgreement.getAgreementHostSign();

        if (agreementHostSign != null) {
            addToJsonRecipientSet(recipientSetInfosList, agreementHostSign);
        }

        if (mAgreement.getAgreementTo().size() != 0)
            for (int i = 0; i < mAgreement.getAgreementTo().size(); ++i) {
                RecipientInfo recipientInfo = mAgreement.getAgreementTo().get(i);
                addToJsonRecipientSet(recipientSetInfosList, recipientInfo);
            }

        if (!recipientSetInfosList.isEmpty())
            creationMap.put(INFO_SET_TAG, recipientSetInfosList);

        // Put unconditionally here; what it contains depends on the agreement's password settings.
        creationMap.put(INFO_SECURITY_TAG,
                createJsonDocSecurityOptions(mAgreement));

        // The signature flow's string form is sent as signatureFlow.
        o = mAgreement.getSignatureFlow().toString();
        creationMap.put(INFO_FLOW_TAG, o);

        docMap.put(INFO_DOCUMENT_CREATION, creationMap);

        return docMap;
    }

    /**
     * Writes noChrome and autoLoginUser as the string "true", and authoringRequested as "true" or
     * "false" from startAuthoring, all nested under options in the given request.
     */
    public void addInteractiveOptions(final JSONObjectNonEmpty jRRequest, boolean startAuthoring) {

        //Add other options
        JSONObjectNonEmpty interactiveOptions = new JSONObjectNonEmpty();

        interactiveOptions.put(INTERACTIVE_NOCHROME, VALUE_TRUE);
        interactiveOptions.put(INTERACTIVE_AUTHORING_REQUESTED, startAuthoring ? VALUE_TRUE : VALUE_FALSE);
        interactiveOptions.put(INTERACTIVE_AUTOLOGIN, VALUE_TRUE);

        jRRequest.put(INTERACTIVE_OPTIONS, interactiveOptions);
    }

    /**
     * Each call makes a fresh set for one recipient, so two recipients with the same role produce
     * two sets rather than one shared set.
     */
    private void addToJsonRecipientSet(final JSONArray recipientSetList,
                                       final RecipientInfo newInfo) {
        JsonRecipientSetInfos set = new JsonRecipientSetInfos(
                newInfo.getRoleType());
        set.addRecipient(newInfo);
        if (!set.isEmpty())
            recipientSetList.add(set.getRecipientSet(newInfo));
    }

    /**
     * Each member carries the recipient's email and that recipient's own security options.
     */
    private JSONObjectNonEmpty createJsonRecipient(final RecipientInfo recipient) {

        JSONObjectNonEmpty lMap = new JSONObjectNonEmpty();
        lMap.put(INFO_EMAIL_TAG, recipient.getEmailId());
        lMap.put(INFO_SECURITY_TAG, createJsonSecurityOptionsRecipient(recipient));
        return lMap;
    }

    /**
     * Fields are filled only when password protection is on. protectOpen is the string form of
     * protectOpenPdf, passwordProtection is ALL_USERS when protectSign is set and NONE otherwise,
     * and the open password is added.
     */
    private JSONObjectNonEmpty createJsonDocSecurityOptions(
            final Agreement agreement) {
        JSONObjectNonEmpty securityOptions = new JSONObjectNonEmpty();

        if (agreement.getAgreementPasswordProtection()) {
            String tmp = VALUE_FALSE;

            if (agreement.getProtectOpenPdf()) {
                tmp = VALUE_TRUE;
            }

            securityOptions.put(SECURITY_OPEN_TAG, tmp);

            securityOptions.put(
                    SECURITY_APPLY_TO_TAG,
                    GetAgreementApplyTo.getName(agreement.getProtectSign() ? AgreementApplyTo.ALL_USERS
                            : AgreementApplyTo.NONE));
            securityOptions.put(SECURITY_OPEN_PASSWORD,
                    agreement.getAgreementPassword());

        }

        return securityOptions;
    }

    /**
     * Maps the verification type to authenticationMethod; PASSWORD also adds the password and
     * PHONE also adds a phone list. Any other type leaves the object with no keys.
     */
    private JSONObjectNonEmpty createJsonSecurityOptionsRecipient(
            final RecipientInfo recipient) {

        JSONObjectNonEmpty securityOption = new JSONObjectNonEmpty();

        switch (recipient.getVerificationType()) {

            case RecipientInfo.VERIFICATION_TYPE_PASSWORD:
                securityOption.put(SECURITY_VERIFICATION_TAG, "PASSWORD");
                securityOption.put(SECURITY_PASSWORD_TAG,
                        recipient.getPassword());
                break;

            case RecipientInfo.VERIFICATION_TYPE_ADOBE_SIGN:
                securityOption.put(SECURITY_VERIFICATION_TAG, "ADOBE_SIGN");
                break;

            case RecipientInfo.VERIFICATION_TYPE_GOV_ID:
                securityOption.put(SECURITY_VERIFICATION_TAG, "GOV_ID");
                break;

            case RecipientInfo.VERIFICATION_TYPE_PHONE:
                JSONArray phoneList = createJsonPhonesList(recipient);
                securityOption.put(SECURITY_VERIFICATION_TAG, "PHONE");
                securityOption.put(SECURITY_PHONE_INFO_TAG, phoneList);
                break;

            case RecipientInfo.VERIFICATION_TYPE_KBA:
                securityOption.put(SECURITY_VERIFICATION_TAG, "KBA");
                break;
        }

        return securityOption;
    }

    /**
     * Returns a one-element list holding the recipient's API country code and phone number.
     */
    private JSONArray createJsonPhonesList(final RecipientInfo recipient) {
        JSONArray returnList = new JSONArray();

        JSONObjectNonEmpty phoneMap = new JSONObjectNonEmpty();
        phoneMap.put(SECURITY_PHONE_COUNTRY_TAG,
                recipient.getCountryCodeForAPI());
        phoneMap.put(SECURITY_PHONES_TAG, recipient.getPhoneNumber());

        returnList.add(phoneMap);

        return returnList;
    }
}

/*
 * Builds one row of the agreement list from whichever source the caller has: a web-service list
 * item, a REST user agreement or agreement info, a cache entry, or another row. Each constructor
 * fills a different subset of fields, and any field a source doesn't supply keeps its initial
 * value (null, 0, empty string or false). For the REST and web-service sources, dates are
 * formatted once at construction into a short list string and a longer document string, and a
 * parse error leaves the affected string null. Only the id, the name and the two date strings
 * survive parceling.
 */
package com.adobe.mellaria.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.adobe.mellaria.echosignutils.MellariaConfig;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.nativesigning.cache.CachedDocument;
import com.adobe.mellaria.nativesigning.cache.DownloadState;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.rest.DocumentHistoryEvent;
import com.adobe.mellaria.rest.GetAgreementStatus;
import com.adobe.mellaria.rest.GetUserDocumentStatus;
import com.adobe.mellaria.rest.NextParticipantInfo;
import com.adobe.mellaria.rest.UserAgreement;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.Profiler;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentListItem;

import java.text.ParseException;
import java.util.List;

public class DocumentListItemInfo implements Parcelable {

    /**
     * Only errorDescription has an explicit initializer, but every String here starts null either
     * way; which of them gets filled depends on the constructor used.
     */
    private String agreementId, agreementName, displayDate, documentDate, displayUserInfo, errorDescription = null;
    /**
     * Set only by the UserAgreement constructor and its setter; every other path leaves it 0.
     */
    private int agreementStatus, displayUserInfoSize;
    /**
     * Null unless the source supplies it; the UserAgreement constructor always sets Unqueued.
     */
    private DownloadState downloadState;
    /**
     * No constructor stores this, not even the AgreementInfo one; it stays null until
     * setAgreementInfo is called.
     */
    private AgreementInfo agreementInfo;
    /**
     * Starts empty rather than null; only the CachedDocument constructor and the setter replace
     * it.
     */
    private String searchableValues = "";
    private Boolean megaSign = false;
    /**
     * Filled only from a cached document's date; rows from other sources keep 0.
     */
    private long documentDateInMillis = 0;

    public static final Parcelable.Creator<DocumentListItemInfo> CREATOR = new Parcelable.Creator<DocumentListItemInfo>() {
        public DocumentListItemInfo createFromParcel(Parcel in) {
            return new DocumentListItemInfo(in);
        }

        public DocumentListItemInfo[] newArray(int size) {

            return new DocumentListItemInfo[size];
        }
    };

    /**
     * Reads the four strings back in the exact order writeToParcel wrote them; status, user info,
     * download state and the rest keep their initial values.
     */
    public DocumentListItemInfo(Parcel in) {
        agreementId = in.readString();
        agreementName = in.readString();
        documentDate = in.readString();
        displayDate = in.readString();
    }

    /**
     * Copies six fields; documentDate, errorDescription, megaSign, searchableValues, the size and
     * the date in millis are not copied and keep their initial values.
     */
    public DocumentListItemInfo(DocumentListItemInfo documentListItem) {
        agreementId = documentListItem.getAgreementId();
        agreementName = documentListItem.getAgreementName();
        displayDate = documentListItem.getDisplayDate();
        agreementStatus = documentListItem.getAgreementStatus();
        displayUserInfo = documentListItem.getDisplayUserInfo();
        downloadState = documentListItem.getDownloadState();
    }

    /**
     * The cached document key becomes the agreement id, and the cached display date is used as it
     * is, so documentDate stays null.
     */
    public DocumentListItemInfo(CachedDocument cachedDocument) {
        agreementId = cachedDocument.getDocumentKey();
        agreementName = cachedDocument.getName();
        displayDate = cachedDocument.getDisplayDate();
        agreementStatus = cachedDocument.getStatus();
        displayUserInfo = cachedDocument.getUser();
        errorDescription = cachedDocument.getErrorDescription();
        searchableValues = cachedDocument.getSearchableValues();
        downloadState = cachedDocument.getDownloadState();
        documentDateInMillis = cachedDocument.getDate();
    }

    public DocumentListItemInfo(AgreementInfo agreementInfo) {
        agreementId = agreementInfo.getAgreementId();
        agreementName = agreementInfo.getName();
        // Only the first next participant is shown; a null or empty list, or a null first entry,
        // leaves both name and email null.
        List<NextParticipantInfo> nextParticipants = agreementInfo.getNextParticipantInfo();
        String name = null, email = null;
        if(nextParticipants != null && !nextParticipants.isEmpty()) {
            NextParticipantInfo nextParticipantInfo = nextParticipants.get(0);
            if(nextParticipantInfo != null) {
                name = nextParticipantInfo.getName();
                 email = nextParticipantInfo.getEmail();
            }
        }

        // An empty or null name falls back to the email, and a null result becomes an empty
        // string, e.g. name "" with email null gives displayUserInfo "".
        if (TextUtils.isEmpty(name)) {
            name = email;
        }
        displayUserInfo = name != null ? name : "";
        // The agreement status is turned into its string form and parsed by the user-document
        // status type, which yields the int stored here.
        agreementStatus = GetUserDocumentStatus.fromString(GetAgreementStatus.toString(agreementInfo.getStatus()));

        // Requires a non-empty event list: the date shown is that of the last event, and with zero
        // events get(-1) throws IndexOutOfBoundsException.
        int size = agreementInfo.getEvents().size();
        DocumentHistoryEvent documentHistoryEvent = agreementInfo.getEvents().get(size - 1);
        try {
            // Both strings come from the same event date, and the two calls differ only in the
            // last flag; they share one try, so if this call throws, documentDate is never
            // attempted and both stay null.
            displayDate = Helper.convertDateToLocalizedDateAndTime(documentHistoryEvent.getDate(), true, false);
            documentDate = Helper.convertDateToLocalizedDateAndTime(documentHistoryEvent.getDate(), true, true);
        } catch (ParseException e) {
            // When MellariaConfig.PRE_RC is false, the error is dropped without any output.
            if (MellariaConfig.PRE_RC) {
                e.printStackTrace();
            }
        }

    }

    public DocumentListItemInfo(UserAgreement userAgreement) {
        // Profiles this constructor; p.end() at the bottom must stay the last step so the
        // measurement covers all of the work.
        Profiler p = new Profiler("DocumentListItemInfo.DocumentListItemInfo");
        agreementId = userAgreement.getAgreementId();
        agreementName = userAgreement.getName();
        agreementStatus = userAgreement.getStatus();
        // getDisplayUserInfo() must not return null; the number of entries is kept, but only the
        // first entry is shown.
        displayUserInfoSize = userAgreement.getDisplayUserInfo().size();
        if(displayUserInfoSize != 0 ) {
            // The assignment inside the test stores the full name first; only when that is null or
            // empty is it replaced by the same entry's email, which may itself be null.
            if (TextUtils.isEmpty(displayUserInfo = userAgreement.getDisplayUserInfo().get(0).getFullName())) {
                displayUserInfo = userAgreement.getDisplayUserInfo().get(0).getEmail();
            }
        } else {
            displayUserInfo = "";
        }
        downloadState = DownloadState.Unqueued;
        try {
            // Each date has its own try, so a failure on one still lets the other be formatted.
            documentDate = Helper.convertDateToLocalizedDateAndTime(userAgreement.getDisplayDate(), true, true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            displayDate = Helper.convertDateToLocalizedDateAndTime(userAgreement.getDisplayDate(), true, false);
        } catch (ParseException e) {
            e.printStackTrace();
            MellariaLog.d("AgreementViewModel", "error in parsing date in AgreementViewModel" + e);
        }
        p.end();
    }

    /**
     * Requires displayUserInfo to be non-null. The list date uses "MM/dd/yy" and the document date
     * uses "MMM d yyyy, h:mm a".
     */
    public DocumentListItemInfo(DocumentListItem documentListItem) {
        agreementId = documentListItem.documentKey;
        agreementName = documentListItem.name;
        agreementStatus = documentListItem.userDocumentStatus;
        displayUserInfo = documentListItem.displayUserInfo.fullNameOrEmail;
        megaSign = documentListItem.megaSign;
        try {
            // Separate try blocks mean a bad date leaves only the field that failed null.
            documentDate = Helper.convertDateToFormat(documentListItem.displayDate, "MMM d yyyy, h:mm a");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            displayDate = Helper.convertDateToFormat(documentListItem.displayDate, "MM/dd/yy");
        } catch (ParseException e) {
            e.printStackTrace();
            MellariaLog.d("AgreementViewModel", "error in parsing date in AgreementViewModel" + e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must match the read order in the Parcel constructor (id, name, documentDate,
        // displayDate), so adding a field means changing both.
        dest.writeString(agreementId);
        dest.writeString(agreementName);
        dest.writeString(documentDate);
        dest.writeString(displayDate);
    }

    public String getAgreementId() {
        return agreementId;
    }

    public AgreementInfo getAgreementInfo() {
        return agreementInfo;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public int getAgreementStatus() {
        return agreementStatus;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getDisplayUserInfo() {
        return displayUserInfo;
    }

    public int getDisplayUserInfoSize() {
        return displayUserInfoSize;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public long getDocumentDateInMillis() {
        return documentDateInMillis;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public Boolean getMegaSign() {
        return megaSign;
    }

    public String getSearchableValues() {
        return searchableValues;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setAgreementInfo(AgreementInfo agreementInfo) {
        this.agreementInfo = agreementInfo;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setAgreementStatus(int agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDisplayUserInfo(String displayUserInfo) {
        this.displayUserInfo = displayUserInfo;
    }

    public void setDisplayUserInfoSize(int infoSize) {
        this.displayUserInfoSize = infoSize;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setMegaSign(Boolean megaSign) {
        this.megaSign = megaSign;
    }

    public void setSearchableValues(String searchableValues) {
        this.searchableValues = searchableValues;
    }
}

/*
 * Keeps one shared, in-memory store of the signed-in user's agreement data. That data is the
 * per-status agreement lists, a download queue keyed by agreement ID, library documents, the
 * selected agreement, and token and permission values. getInstance builds the store lazily, with
 * an empty list for every code in AGREEMENT_CATEGORIES. clearAppData and clearUserData drop the
 * reference, so the next getInstance starts from scratch. setAgreementLists replaces category
 * lists and recomputes the agreement count and the to-do, completed and sent visibility flags. The
 * waiting-list setters also persist list sizes to the UserSettingValues preferences. Most getters
 * return the live collections, so a caller that changes them changes the shared state.
 */
package com.adobe.mellaria.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.ASSecurityManager;
import com.adobe.mellaria.rest.RestCaller;
import com.adobe.mellaria.rest.UserDocumentStatus;
import com.adobe.mellaria.util.Helper;
import com.adobe.libs.esignservices.ESManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so instances come only from getInstance.
 */
public class ApplicationData {

    // Agreement status codes that get their own list in mAgreementLists
    public static final int AGREEMENT_CATEGORIES[] = {
            UserDocumentStatus.WAITING_FOR_MY_SIGNATURE,
            UserDocumentStatus.WAITING_FOR_MY_APPROVAL,
            UserDocumentStatus.WAITING_FOR_MY_DELEGATION,
            UserDocumentStatus.OUT_FOR_SIGNATURE,
            UserDocumentStatus.OUT_FOR_APPROVAL,
            UserDocumentStatus.ARCHIVED,
            UserDocumentStatus.EXPIRED,
            UserDocumentStatus.SIGNED,
            UserDocumentStatus.RECALLED,
            UserDocumentStatus.APPROVED,
            UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING,
            UserDocumentStatus.OUT_FOR_FORM_FILLING,
            UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE,
            UserDocumentStatus.OUT_FOR_ACCEPTANCE,
            UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT,
            UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT,
            UserDocumentStatus.FORM_FILLED,
            UserDocumentStatus.ACCEPTED,
            UserDocumentStatus.ACKNOWLEDGED,
    };
    /**
     * Maps each status code in AGREEMENT_CATEGORIES to its list. The constructor puts an empty
     * list under every code, so the category getters do not return null for those codes.
     */
    private HashMap<Integer, ArrayList<DocumentListItemInfo>> mAgreementLists = new HashMap<Integer, ArrayList<DocumentListItemInfo>>();
    /**
     * Replaced as a whole by setWaitingForYouList, which also stores its size in preferences.
     */
    private ArrayList<DocumentListItemInfo> mWaitingForYouList = new ArrayList<DocumentListItemInfo>();
    /**
     * Replaced as a whole by setWaitingForOthersList, which also stores its size in preferences.
     */
    private ArrayList<DocumentListItemInfo> mWaitingForOthersList = new ArrayList<DocumentListItemInfo>();
    private ArrayList<String> mCurrentUserVerificationMethods = new ArrayList<String>();
    /**
     * Only addToCachedAgreementsList appends here. clearStoredLeftMenu does not empty it.
     */
    private ArrayList<DocumentListItemInfo> mCachedAgreementsList = new ArrayList<DocumentListItemInfo>();
    /**
     * Keyed by agreement ID, so queuing two items with the same ID leaves one entry, the last one
     * added. Its size is what agreementsPendingForDownload reports.
     */
    private HashMap<String, DocumentListItemInfo> downloadQueue = new HashMap<String, DocumentListItemInfo>();
    private ArrayList<DocumentListItemInfo> syncingAgreements = new ArrayList<DocumentListItemInfo>();
    /**
     * Holds the object built by setSelectedAgreement, not the caller's instance.
     */
    private DocumentListItemInfo mSelectedAgreement;
    private String mAccType;
    private String mCurrentUserAccessToken;
    private boolean mCurrentUserCanApprove;
    private boolean mCurrentUserCanDelegateToApprover;
    private boolean mCurrentUserCanDelegateToSigner;
    private long mCurrentAccessTokenExpiryTime;
    /**
     * The single shared instance, which is null after clearAppData until the next getInstance.
     */
    private static ApplicationData _instance;
    private ArrayList<LibraryDocument> mLibraryDocuments;

    /**
     * Starts at 1 and is raised by one on each increaseDocumentUniqueIdx call.
     */
    private int mDocumentUniqueIdx;

    /**
     * These three flags are recomputed by setAgreementLists from which category lists are
     * non-empty, and reset by clearStoredLeftMenu.
     */
    private boolean isTODOVisible = false;
    private boolean isCompletedVisible = false;
    private boolean isSentVisible = false;
    /**
     * Sum of list sizes accepted by the last setAgreementLists call; addToCachedAgreementsList
     * does not change it.
     */
    private int mNumberOfAgreements = 0;

    /**
     * This is an instance field, so it reads false again once the instance is dropped and rebuilt.
     */
    private boolean sIfAgreementListFetched = false;
    private ASSecurityManager mSecurityManager;

    private ApplicationData() {
        // The handler tells the security manager which private preferences file and key alias to
        // use; clearUserData later asks it to remove that secret key.
        mSecurityManager = new ASSecurityManager(MellaRiaApplication.getAppContext(), new ASSecurityManager.ASKeystoreHandler() {
            @Override
            public SharedPreferences getKeyStorePreferences() {
                return MellaRiaApplication.getAppContext().getSharedPreferences(
                        "SignServiceTokenPreferences",
                        Context.MODE_PRIVATE);
            }

            @Override
            public String getKeyStoreSecretKeyAlias() {
                return "signServiceSecretKeyAlias";
            }
        });

        // Pre-creating every category list lets addToCachedAgreementsList append with no null
        // check.
        for(int i:AGREEMENT_CATEGORIES){
            mAgreementLists.put(i, new ArrayList<DocumentListItemInfo>());
        }

        mLibraryDocuments = new ArrayList<>();
        mDocumentUniqueIdx = 1;
    }

    /**
     * Replaces any earlier entry with the same agreement ID.
     */
    public void addToDownloadQueue(DocumentListItemInfo documentListItemInfo) {
        downloadQueue.put(documentListItemInfo.getAgreementId(), documentListItemInfo);
    }

    /**
     * Removes by agreement ID, so any object carrying that ID removes the queued entry.
     */
    public void removeFromDownloadQueue(DocumentListItemInfo documentListItemInfo) {
        downloadQueue.remove(documentListItemInfo.getAgreementId());
    }

    public void clearDownloadQueue(){
        downloadQueue.clear();
    }

    /**
     * Each category getter returns the stored list itself, so edits by the caller change the
     * shared data.
     */
    public ArrayList<DocumentListItemInfo> getOutForSignatureAgreements() {
        return mAgreementLists.get(UserDocumentStatus.OUT_FOR_SIGNATURE);
    }

    public ArrayList<DocumentListItemInfo> getOutForApprovalAgreements() {
        return mAgreementLists.get(UserDocumentStatus.OUT_FOR_APPROVAL);
    }

    public ArrayList<DocumentListItemInfo> getCancelledAgreements() {
        return mAgreementLists.get(UserDocumentStatus.RECALLED);
    }

    public ArrayList<DocumentListItemInfo> getSignedAgreements() {
        return mAgreementLists.get(UserDocumentStatus.SIGNED);
    }

    public ArrayList<DocumentListItemInfo> getArchivedAgreements() {
        return mAgreementLists.get(UserDocumentStatus.ARCHIVED);
    }

    public ArrayList<DocumentListItemInfo> getWaitingForMeToSignAgreements() {
        return mAgreementLists.get(UserDocumentStatus.WAITING_FOR_MY_SIGNATURE);
    }

    public ArrayList<DocumentListItemInfo> getWaitingForMeToApproveAgreements() {
        return mAgreementLists.get(UserDocumentStatus.WAITING_FOR_MY_APPROVAL);
    }

    public ArrayList<DocumentListItemInfo> getWaitingForMeToDelegateAgreements() {
        return mAgreementLists.get(UserDocumentStatus.WAITING_FOR_MY_DELEGATION);
    }

    public ArrayList<DocumentListItemInfo> getExpiredAgreements() {
        return mAgreementLists.get(UserDocumentStatus.EXPIRED);
    }

    public ArrayList<DocumentListItemInfo> getApprovedAgreements() {
        return mAgreementLists.get(UserDocumentStatus.APPROVED);
    }

    //Agreements waiting for me to fill
    public ArrayList<DocumentListItemInfo> getWaitingForMeToFillAgreements() {
        return mAgreementLists.get(UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING);
    }

    //Agreements waiting for me to accept
    public ArrayList<DocumentListItemInfo> getWaitingForMeToAcceptAgreements() {
        return mAgreementLists.get(UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE);
    }

    //Agreements waiting for me to acknowledge
    public ArrayList<DocumentListItemInfo> getWaitingForMeToAcknowledgeAgreements() {
        return mAgreementLists.get(UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT);
    }

    //Contain status where waiting for others for form filling
    public ArrayList<DocumentListItemInfo> getWaitingForOthersToFillAgreements() {
        return mAgreementLists.get(UserDocumentStatus.OUT_FOR_FORM_FILLING);
    }

    //Contain status where waiting for others to accept
    public ArrayList<DocumentListItemInfo> getWaitingForOthersToAcceptAgreements() {
        return mAgreementLists.get(UserDocumentStatus.OUT_FOR_ACCEPTANCE);
    }

    //Contain status where waiting for others to acknowledge
    public ArrayList<DocumentListItemInfo> getWaitingForOthersToAcknowledgeAgreements() {
        return mAgreementLists.get(UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT);
    }

    //Contain status where form is filled.
    public ArrayList<DocumentListItemInfo> getFilledAgreements() {
        return mAgreementLists.get(UserDocumentStatus.FORM_FILLED);
    }

    //Contain those User agreements where user has successfully accepted
    public ArrayList<DocumentListItemInfo> getAcceptedAgreements() {
        return mAgreementLists.get(UserDocumentStatus.ACCEPTED);
    }

    //Contain those User agreements where user has successfully aknowledged
    public ArrayList<DocumentListItemInfo> getAcknowledgedAgreements() {
        return mAgreementLists.get(UserDocumentStatus.ACKNOWLEDGED);
    }


    /**
     * Counts distinct agreement IDs currently queued.
     */
    public int agreementsPendingForDownload(){
        return downloadQueue.size();
    }

    /**
     * The flags and count are reset first, then rebuilt from the valid entries only. Example:
     * given SIGNED with 2 items, OUT_FOR_SIGNATURE with 1, and a code not in AGREEMENT_CATEGORIES
     * with 1, the result is a count of 3, completed and sent visible, to-do not visible, and the
     * unknown code skipped. Categories absent from the argument keep their previous lists and are
     * not counted.
     */
    public void setAgreementLists(HashMap<Integer, ArrayList<DocumentListItemInfo>> agreementLists) {
        isTODOVisible = false;
        isCompletedVisible = false;
        isSentVisible = false;
        mNumberOfAgreements = 0;

        for(Map.Entry<Integer,ArrayList<DocumentListItemInfo>> entry : agreementLists.entrySet()){
            if(isValidAgreementCategory(entry.getKey())){
                // Stores the caller's list object, so later changes to it show through the
                // category getters.
                mAgreementLists.put(entry.getKey(),entry.getValue());
                mNumberOfAgreements += entry.getValue().size();
                // An empty list replaces the old one but sets no visibility flag.
                if(entry.getValue().size()>0){
                    // Expired, approved, filled, accepted, acknowledged, recalled, signed and
                    // archived mark completed; out-for statuses mark sent; waiting-for-me statuses
                    // mark to-do.
                    switch (entry.getKey()){
                        case UserDocumentStatus.EXPIRED:
                        case UserDocumentStatus.APPROVED:
                        case UserDocumentStatus.FORM_FILLED:
                        case UserDocumentStatus.ACCEPTED:
                        case UserDocumentStatus.ACKNOWLEDGED:
                            isCompletedVisible = true;
                            break;
                        case UserDocumentStatus.RECALLED:
                        case UserDocumentStatus.SIGNED:
                        case UserDocumentStatus.ARCHIVED:
                            isCompletedVisible = true;
                            break;
                        case UserDocumentStatus.OUT_FOR_APPROVAL:
                        case UserDocumentStatus.OUT_FOR_SIGNATURE:
                        case UserDocumentStatus.OUT_FOR_FORM_FILLING:
                        case UserDocumentStatus.OUT_FOR_ACCEPTANCE:
                        case UserDocumentStatus.OUT_FOR_ACKNOWLEDGEMENT:
                            isSentVisible = true;
                            break;
                        case UserDocumentStatus.WAITING_FOR_MY_DELEGATION:
                        case UserDocumentStatus.WAITING_FOR_MY_APPROVAL:
                        case UserDocumentStatus.WAITING_FOR_MY_SIGNATURE:
                        case UserDocumentStatus.WAITING_FOR_MY_FORM_FILLING:
                        case UserDocumentStatus.WAITING_FOR_MY_ACCEPTANCE:
                        case UserDocumentStatus.WAITING_FOR_MY_ACKNOWLEDGEMENT:
                            isTODOVisible = true;
                    }
                }
            }
        }
    }

    /**
     * Linear scan over AGREEMENT_CATEGORIES that runs to the end; the result is true if the code
     * appears anywhere in the array.
     */
    private boolean isValidAgreementCategory(int category){
        boolean isValid = false;
        for(int i=0; i<AGREEMENT_CATEGORIES.length ;i++)
            if(category == AGREEMENT_CATEGORIES[i])
                isValid = true;
        return isValid;
    }

    /**
     * Items with a status outside AGREEMENT_CATEGORIES are ignored entirely. The count and
     * visibility flags are left as they are.
     */
    public void addToCachedAgreementsList(DocumentListItemInfo documentListItemInfo){
        if(isValidAgreementCategory(documentListItemInfo.getAgreementStatus())) {
            mCachedAgreementsList.add(documentListItemInfo);
            ArrayList<DocumentListItemInfo> tmp = mAgreementLists.get(documentListItemInfo.getAgreementStatus());
            // Inserted at index 0, so the newest cached item comes first in its category list,
            // while mCachedAgreementsList keeps insertion order.
            tmp.add(0, documentListItemInfo);
            mAgreementLists.put(documentListItemInfo.getAgreementStatus(), tmp);
        }
    }

    /**
     * Reports the fetched library document count to analytics before storing.
     */
    public void setLibraryDocuments(ArrayList<LibraryDocument> libraryDocuments) {
        HashMap<String, Object> analyticsContext = new HashMap<>();
        analyticsContext.put("adb.event.eventInfo.eSignManager.NumberOfLibraryDocuments", libraryDocuments.size());
        ESDCMAnalytics.getInstance().trackAction("LIBRARY_DOCUMENTS_FETCHED", "MELLARIA_LIBRARY", null, analyticsContext);
        // Copies into a new list, so later changes to the caller's list do not affect the stored
        // one.
        this.mLibraryDocuments = new ArrayList<LibraryDocument>(libraryDocuments);
    }

    public void setSelectedAgreement(DocumentListItemInfo selectedAgreement) {
        // Stores a new DocumentListItemInfo built from the argument rather than the argument
        // itself.
        mSelectedAgreement = new DocumentListItemInfo(selectedAgreement);
    }

    public void updateNavigationListDocs(String category, String docId) {
        Helper.removeAgreementFromGivenCategory(docId, category);
    }

    /**
     * Empties each category list in place rather than replacing it, so references handed out
     * earlier also become empty. mNumberOfAgreements, the cache and the download queue are left
     * untouched.
     */
    public void clearStoredLeftMenu(){
        for(ArrayList<DocumentListItemInfo> tmp : mAgreementLists.values()){
            tmp.clear();
        }
        mLibraryDocuments.clear();
        isTODOVisible = false;
        isCompletedVisible = false;
        isSentVisible = false;
    }

    /**
     * Creates the instance on first use or after it has been dropped.
     */
    public static ApplicationData getInstance(){
        if(_instance == null)
            _instance = new ApplicationData();
        return _instance;
    }

    /**
     * Reads and writes through _instance, the current shared instance, rather than this.
     */
    public void increaseDocumentUniqueIdx(){
        int idx = _instance.getDocumentUniqueIdx() + 1;
        _instance.setDocumentUniqueIdx(idx);
    }

    /**
     * Drops the shared reference first, then removes the secret key, resets RestCaller, signals
     * sign-out to ESManager and wipes UserSettingValues. The method can go on using this object's
     * fields after the reference is gone; the next getInstance builds a new store with a new
     * security manager.
     */
    public void clearUserData(Context appContext){
        _instance = null;
        mSecurityManager.removeSecretKey();
        RestCaller.resetUserData();
        ESManager.getInstance().notifyUserSignedOut();
        SharedPreferences mpreferenceSettings = appContext.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        // commit writes synchronously, so the preferences are cleared before the method returns.
        mpreferenceSettings.edit().clear().commit();
        clearAppData();
    }

    /**
     * Keeps the given list by reference and persists only its size, written asynchronously with
     * apply.
     */
    public void setWaitingForYouList(ArrayList<DocumentListItemInfo> mWaitingForYouList) {
        this.mWaitingForYouList = mWaitingForYouList;
        // Save agreement fetched from remote server for preferences
        Context context = MellaRiaApplication.getAppContext().getApplicationContext()
                .getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("UserSettingValues",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int prefAgreement = this.mWaitingForYouList.size();
        editor.putInt("AGREEMENTS_IN_WAITING_FOR_YOU_PREF", prefAgreement);
        editor.apply();

        // Setting the flag to true if agreement list fetched from remote server
        sIfAgreementListFetched = true;
    }

    /**
     * Keeps the given list by reference and persists only its size under its own key.
     */
    public void setWaitingForOthersList(
            ArrayList<DocumentListItemInfo> mWaitingForOthersList) {

        this.mWaitingForOthersList = mWaitingForOthersList;
        // Save agreement fetched from remote server for preferences
        Context context = MellaRiaApplication.getAppContext().getApplicationContext()
                .getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("UserSettingValues",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int prefAgreement = this.mWaitingForOthersList.size();
        editor.putInt("AGREEMENTS_IN_WAITING_FOR_OTHER_PREF", prefAgreement);
        editor.apply();

        // Setting the flag to true if agreement list fetched from remote server
        sIfAgreementListFetched = true;
    }

    /**
     * Returns a new list concatenating signed, approved, filled, accepted, acknowledged, recalled
     * and expired, in that order, with archived not included. For example, 2 signed and 1 expired
     * give 3 items, signed first. The list is new on each call, but its items are the stored
     * objects.
     */
    public List<DocumentListItemInfo> getAllCancelledAndCompletedAgreements() {
        List<DocumentListItemInfo> cancelledAndCompletedList = new ArrayList<>();
        cancelledAndCompletedList.addAll(getSignedAgreements());
        cancelledAndCompletedList.addAll(getApprovedAgreements());

        cancelledAndCompletedList.addAll(getFilledAgreements());
        cancelledAndCompletedList.addAll(getAcceptedAgreements());
        cancelledAndCompletedList.addAll(getAcknowledgedAgreements());
        cancelledAndCompletedList.addAll(getCancelledAgreements());
        cancelledAndCompletedList.addAll(getExpiredAgreements());

        return cancelledAndCompletedList;
    }


    /**
     * Only clears the shared reference; this object and its lists are not emptied, so holders of
     * the old reference still see the old data.
     */
    public void clearAppData() {
        _instance = null;
    }

    public long getAccessTokenExpiryTime() {
        return mCurrentAccessTokenExpiryTime;
    }

    /**
     * Returns the live map, including any lists stored by setAgreementLists.
     */
    public HashMap<Integer, ArrayList<DocumentListItemInfo>> getAgreementCollection() {
        return mAgreementLists;
    }

    public ArrayList<DocumentListItemInfo> getCachedAgreementsList() {
        return mCachedAgreementsList;
    }

    public String getCurrentUserAccessToken() {
        return mCurrentUserAccessToken;
    }

    public boolean getCurrentUserCanApprove() {
        return mCurrentUserCanApprove;
    }

    public boolean getCurrentUserCanDelegateToApprover() {
        return mCurrentUserCanDelegateToApprover;
    }

    public boolean getCurrentUserCanDelegateToSigner() {
        return mCurrentUserCanDelegateToSigner;
    }

    public ArrayList<String> getCurrentUserVerificationMethods() {
        return mCurrentUserVerificationMethods;
    }

    public int getDocumentUniqueIdx() {
        return mDocumentUniqueIdx;
    }

    /**
     * Returns the live map, so changes by the caller alter the queue and the pending count.
     */
    public HashMap<String, DocumentListItemInfo> getDownloadQueue() {
        return downloadQueue;
    }

    public ArrayList<LibraryDocument> getLibraryDocuments() {
        return mLibraryDocuments;
    }

    public ASSecurityManager getSecurityManager() {
        return mSecurityManager;
    }

    public DocumentListItemInfo getSelectedAgreement() {
        return mSelectedAgreement;
    }

    public ArrayList<DocumentListItemInfo> getSyncingAgreements() {
        return syncingAgreements;
    }

    public ArrayList<DocumentListItemInfo> getWaitingForOthersList() {
        return mWaitingForOthersList;
    }

    public ArrayList<DocumentListItemInfo> getWaitingForYouList() {
        return mWaitingForYouList;
    }

    public String getmAccType() {
        return mAccType;
    }

    public int getmNumberOfAgreements() {
        return mNumberOfAgreements;
    }

    public boolean ifAgreementListAlreadyFetched() {
        return sIfAgreementListFetched;
    }

    public boolean isCompletedVisible() {
        return isCompletedVisible;
    }

    public boolean isSentVisible() {
        return isSentVisible;
    }

    public boolean isTODOVisible() {
        return isTODOVisible;
    }


    /**
     * Lets callers reset the flag that the waiting-list setters set to true.
     */
    public void setAgreementListAlreadyFetched(boolean mAgreementListAlreadyFetched) {
        this.sIfAgreementListFetched = mAgreementListAlreadyFetched;
    }

    public void setCurrentAccessTokenExpiryTime(long mCurrentAccessTokenExpiryTime) {
        this.mCurrentAccessTokenExpiryTime = mCurrentAccessTokenExpiryTime;
    }

    public void setCurrentUserAccessToken(String currentUserAccessToken) {
        this.mCurrentUserAccessToken = currentUserAccessToken;
    }

    public void setCurrentUserCanApprove(boolean mCurrentUserCanApprove) {
        this.mCurrentUserCanApprove = mCurrentUserCanApprove;
    }

    public void setCurrentUserCanDelegateToApprover(boolean mCurrentUserCanDelegateToApprover) {
        this.mCurrentUserCanDelegateToApprover = mCurrentUserCanDelegateToApprover;
    }

    public void setCurrentUserCanDelegateToSigner(boolean mCurrentUserCanDelegateToSigner) {
        this.mCurrentUserCanDelegateToSigner = mCurrentUserCanDelegateToSigner;
    }

    public void setCurrentUserVerificationMethods(
            ArrayList<String> mCurrentUserVerificationMethods) {
        this.mCurrentUserVerificationMethods = mCurrentUserVerificationMethods;
    }

    public void setDocumentUniqueIdx(int mDocumentUniqueIdx) {
        this.mDocumentUniqueIdx = mDocumentUniqueIdx;
    }

    public void setSyncingAgreements(ArrayList<DocumentListItemInfo> syncingAgreements) {
        this.syncingAgreements = syncingAgreements;
    }

    public void setmAccType(String mAccType) {
        this.mAccType = mAccType;
    }
}

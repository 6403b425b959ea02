/*
 * Keeps a per-agreement download status in the shared ApplicationData download queue and turns
 * fetched agreement data into cached records. A collector started when the object is first used
 * receives every AgreementState from AgreementDetailDownloadManager. It marks the matching queue
 * entry, starts the background persistence jobs and reposts the state to agreementStateLiveData
 * for the UI. Admission to the queue depends on two checks: the agreement's most recent
 * interaction must be no more than 30 days old, and fewer than maxDownloadCount downloads may be
 * pending. processAgreementDetails turns an AgreementInfo into CachedParticipant rows and one
 * CachedDocumentDetails row keyed by the agreement id.
 */
package com.adobe.mellaria.caching

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.adobe.mellaria.MellaRiaApplication
import com.adobe.mellaria.echosignutils.MellariaLog
import com.adobe.mellaria.model.ApplicationData
import com.adobe.mellaria.model.DocumentListItemInfo
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.DownloadState
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import com.adobe.mellaria.nativesigning.signing.getAgreementCategoryFromStatus
import com.adobe.mellaria.nativesigning.utils.AgreementDownloadManager
import com.adobe.mellaria.rest.AgreementInfo
import com.adobe.mellaria.rest.DocumentHistoryEvent
import com.adobe.mellaria.rest.ParticipantInfo
import com.adobe.mellaria.rest.ParticipantRole
import com.adobe.mellaria.rest.ParticipantSetInfo
import com.adobe.echosign.ui.viewmodels.AgreementDetailDownloadManager
import com.adobe.echosign.util.ASOptionsUtil
import com.adobe.mellaria.util.ASSignUtils
import com.adobe.mellaria.util.Helper
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
This class sets up agreements for Agreement Details caching.
When the user has an option to download agreements on the agreements
screen, DocumentListItemDownloadManager is called to start the caching process.

For each agreement:
   - the download state of its DocumentListItemInfo is updated so that the
     UI can respond to the caching steps
   - agreement data (participants, message, history events) is saved to a
     CachedDocumentDetails record identified by the document key
   - data about participants is saved as CachedParticipant records
 */
object DocumentListItemDownloadManager {

    /**
     * The repositories are resolved once from the application context. They are internal vars so
     * another instance can be put in their place.
     */
    internal var cachedDocumentRepository = CachedDocumentRepository.getInstance(MellaRiaApplication.getAppContext())
    internal var cachedDocumentDetailsRepository = CachedDocumentDetailsRepository.getInstance(MellaRiaApplication.getAppContext())
    internal var cachedParticipantRepository = CachedParticipantRepository.getInstance(MellaRiaApplication.getAppContext())
    /**
     * The collector in init subscribes to the agreementState of the instance this field holds when
     * it starts. Assigning a new manager afterwards does not move that subscription.
     */
    internal var agreementDetailDownloadManager = AgreementDetailDownloadManager()
    /**
     * Every launch below that gives no dispatcher of its own runs on Dispatchers.IO through this
     * scope. The scope is never cancelled here, so its jobs live as long as the process.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    val agreementStateLiveData = MutableLiveData<AgreementState>()
    /**
     * This value is read from preferences once, when the object is initialised. A preference
     * change afterwards has no effect unless this var is reassigned.
     */
    var maxDownloadCount = NativeSigningPreferenceManager.getMaxDownloads()

    init {

        // The collector runs on Dispatchers.Default and never completes on its own, so each state
        // is handled in the order the flow emits it.
        coroutineScope.launch(context = Dispatchers.Default) {
            agreementDetailDownloadManager.agreementState.collect { agreementState ->
                handleAgreementDownloadStates(agreementState)
            }
        }
    }

    /**
     * The queue is looked up by document key. A state for an agreement that is no longer queued
     * still starts the persistence jobs and is still posted, but no entry is updated.
     */
    internal suspend fun handleAgreementDownloadStates(agreementState: AgreementState) {
        when (agreementState) {
            is AgreementState.Loading -> {
                // Loading only moves the entry to Queued. Nothing is written to storage.
                val documentListItemInfo = ApplicationData.getInstance().downloadQueue.get(agreementState.documentKey)
                documentListItemInfo?.downloadState = DownloadState.Queued
            }
            is AgreementState.AgreementDataDownloaded -> {
                val documentKey = agreementState.cachedDocumentDetails.documentKey
                val documentListItemInfo = ApplicationData.getInstance().downloadQueue.get(documentKey)
                documentListItemInfo?.downloadState = DownloadState.Done
                // The two jobs on this line and the next are launched independently. There is no
                // ordering between marking the download done and saving the agreement data.
                coroutineScope.launch(Dispatchers.IO) { markAgreementDownloadDone(documentKey) }
                coroutineScope.launch(Dispatchers.IO) { saveAgreementData(agreementState) }
            }
            is AgreementState.ResultError -> {
                // The error message is kept on the in-memory entry through errorDescription, is
                // persisted by updateErrorStateAndMessage, and is also saved with the agreement
                // data copy.
                val documentKey = agreementState.cachedDocumentDetails.documentKey
                val documentListItemInfo = ApplicationData.getInstance().downloadQueue.get(documentKey)
                documentListItemInfo?.downloadState = DownloadState.Error
                documentListItemInfo?.errorDescription = agreementState.errorMessage
                coroutineScope.launch(Dispatchers.IO) { updateErrorStateAndMessage(documentKey, agreementState) }
                coroutineScope.launch(Dispatchers.IO) { saveAgreementDataCopy(agreementState) }
            }
            else -> {}
        }
        // notify observers so the UI can respond to progress in the agreement setup
        agreementStateLiveData.postValue(agreementState)
    }

    /**
     * This delegates entirely to ApplicationData, which owns the queue.
     */
    fun clearDownloadQueue() {
        ApplicationData.getInstance().clearDownloadQueue()
    }

    /**
     * Starts agreement download process
     */
    fun startDownloads(context: Context, agreements: List<DocumentListItemInfo>?) {
        // Check if downloads are enabled
        if (!AgreementDownloadManager.areDownloadsEnabled(context)) {
            // When downloads are disabled, nothing is queued or launched.
            return
        }
        // A null list is ignored. A non-null list is handed to startDownloadsBlock on
        // Dispatchers.Default, so this call returns at once.
        agreements?.let {
            coroutineScope.launch(Dispatchers.Default) {
                startDownloadsBlock(agreements)
            }
        }
    }

    /**
     * Checks whether the current agreement should be added into the Download Manager queue
     * @param documentListItemInfo Current agreement object
     * @returns True if agreement should be added to the queue
     */
    internal fun shouldAddDocumentListItemInfoToDownloadQueue(
        documentListItemInfo: DocumentListItemInfo,
        cachedDocumentDetails: CachedDocumentDetails?
    ): Boolean {
        // The age uses whole calendar days and may be negative for future dates, which still pass.
        // Example: display date 10 days ago and manual download 40 days ago gives the later date,
        // so the age is 10 and passes; the agreement is accepted only if pending downloads are
        // also below maxDownloadCount.
        return (ageOfMostRecentAgreementInteractionInDays(documentListItemInfo, cachedDocumentDetails) <= 30 &&
                        ApplicationData.getInstance().agreementsPendingForDownload() < maxDownloadCount)
    }

    private fun ageOfMostRecentAgreementInteractionInDays(documentListItemInfo: DocumentListItemInfo,
                                                          cachedDocumentDetails: CachedDocumentDetails?): Int {
        // DAYS.between counts whole days from the interaction date to today in the system time
        // zone. The Long result is narrowed to Int.
        return ChronoUnit.DAYS.between(
            convertDateToLocalDate(
                dateOfMostRecentAgreementInteraction(documentListItemInfo,cachedDocumentDetails)
            ),
            LocalDate.now()
        ).toInt()
    }

    /**
     * Converting in the system default zone means the day boundary follows the device's time zone
     * setting.
     */
    private fun convertDateToLocalDate(date: Date): LocalDate {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    }

    /**
     * Get the date in the agreement that the user most recently interacted with.
     * In cases where cachedDocumentDetails is null or there is no manual download date,
     * return documentListItemInfo.displayDate
     * In cases where cachedDocumentDetails is not null and there is a manual download date
     * return {@code Math.max(manualDownloadDate, displayDate)}
     * If neither date is available, return the current date.
     */
    private fun dateOfMostRecentAgreementInteraction(documentListItemInfo: DocumentListItemInfo,
                                                     cachedDocumentDetails: CachedDocumentDetails?): Date {
        val manualDownloadDate = cachedDocumentDetails?.manualDownloadDate
        val displayDate = Helper.dateFromDateStr(documentListItemInfo.displayDate)
        // Date is Comparable, so coerceAtLeast picks the later of the two dates. If only one is
        // present, that one is used. If neither is present, the current time is used, which gives
        // an age of 0 and so passes the 30-day rule.
        return safeLet(manualDownloadDate, displayDate) { _manualDownloadDate, _displayDate  ->
            _manualDownloadDate.coerceAtLeast(_displayDate)
        } ?: manualDownloadDate
            ?: displayDate
            ?: Date()
    }

    /**
     * The block runs only when both arguments are non-null. Otherwise the result is null, so the
     * elvis chain in the caller falls through to its fallbacks.
     */
    private fun <T1: Any, T2: Any, R: Any> safeLet(p1: T1?, p2: T2?, block: (T1, T2)->R?): R? {
        return if (p1 != null && p2 != null) block(p1, p2) else null
    }

    internal fun startTransaction(agreement: DocumentListItemInfo) {
        // No dispatcher is given, so startTransactionBlock runs on the scope's Dispatchers.IO. The
        // caller does not wait for it.
        coroutineScope.launch {
            startTransactionBlock(agreement)
        }
    }

    /**
     * The return statements inside forEach leave validateParticipants itself because forEach is
     * inline. The first set with a missing set id, or the first member with a missing participant
     * id, gives false. An empty participantSetInfos list gives true. These are the same fields
     * that processAgreementDetails dereferences with !!.
     */
    internal fun validateParticipants(agreementInfo: AgreementInfo): Boolean {
        agreementInfo.participantSetInfos.forEach { participantSetInfo ->
            if (participantSetInfo.participantSetID.isNullOrEmpty()) {
                return false
            }
            participantSetInfo.participantSetMemberInfos.forEach { participantInfo ->
                if (participantInfo.participantID.isNullOrEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Update the agreement's download state (Done by default), store it
     * and remove the agreement from the download queue
     */
    internal suspend fun updateAgreementState(agreement: DocumentListItemInfo, downloadState: DownloadState = DownloadState.Done) {
        // The in-memory state is set first, so observers of the entry see it before storage is
        // updated.
        agreement.downloadState = downloadState
        // The suspending steps run in order: persist on IO, then refresh on Main. The entry leaves
        // the queue only after both have finished, so it stays visible in the queue until its
        // final state is stored.
        withContext(Dispatchers.IO) { updateDownloadStateBlock(agreement, downloadState) }
        withContext(Dispatchers.Main) {
            refreshAgreementStateBlock()
        }
        ApplicationData.getInstance().removeFromDownloadQueue(agreement)
    }

    /**
     * Check if agreement documents are cached and unchanged
     * @param agreementInfo AgreementInfo object of current Agreement
     */
    internal suspend fun isDocumentCached(agreementInfo: AgreementInfo?, currentAgreement: DocumentListItemInfo?): Boolean {
        // A missing AgreementInfo, agreement id or latest version id counts as not cached. If
        // there is no list item, status 0 is used to choose the waiting-for-others category.
        agreementInfo ?: return false
        val waitingForOthers = ASOptionsUtil.isWaitingForOthersCategory(getAgreementCategoryFromStatus(currentAgreement?.agreementStatus ?: 0))
        val agreementId = agreementInfo.agreementId
        val latestVersionId = agreementInfo.latestVersionId
        if (agreementId == null || latestVersionId == null) return false
        // The result is true only when the document file is already downloaded and its stored
        // version still matches latestVersionId.
        return AgreementDownloadManager.isDocumentDownloaded(
            MellaRiaApplication.getAppContext(),
            agreementId,
            waitingForOthers
        ) && !AgreementDownloadManager.hasDocumentChanged(MellaRiaApplication.getAppContext(), agreementId, latestVersionId)
    }

    /**
     * This writes one participant row per member-bearing set, one per alternate, and then one
     * details record. It then starts metadata fetches that run after it returns.
     */
    internal suspend fun processAgreementDetails(agreementInfo: AgreementInfo) {
        if (agreementInfo.participantSetInfos == null) {
            return
        }
        val participantSetInfos = agreementInfo.participantSetInfos
        MellariaLog.log("Archived message and date is ${agreementInfo.message}")
        val participantsList = agreementInfo.participantSetInfos
        val nextParticipantInfo = agreementInfo.nextParticipantInfo
        val ccParticipants = ArrayList<ParticipantInfo>()
        val nameParticipants = ArrayList<ParticipantInfo>()
        val senderCompanyName = Helper.getSenderCompanyName(participantSetInfos)

        // With no next participant, nothing is cached for this agreement, not even participants.
        if (nextParticipantInfo.isEmpty()) {
            return
        }
        var nextParticipantName: String? = ""
        var cc: String? = ""
        var sender = ""
        var participantSetInfo: ParticipantSetInfo? = null
        for (pInfo in participantsList) {
            participantSetInfo = pInfo
            var participantInfo: ParticipantInfo? = null
            if (participantSetInfo.participantSetMemberInfos.size > 0) {
                // Only the first member of each participant set is used, whether for the
                // participant row, the signer and CC lists, or the sender name.
                participantInfo = participantSetInfo.participantSetMemberInfos[0]
            }
            val participantName = participantInfo?.name
            val participantEmailId = participantInfo?.email

            // The category comes from the queued item's status when the agreement is in the
            // download queue. Otherwise it comes from this participant set's status.
            val currentAgreement = ApplicationData.getInstance().downloadQueue.get(agreementInfo.agreementId)
            val agreementCategory = getAgreementCategoryFromStatus(currentAgreement?.agreementStatus ?: participantSetInfo.status)
            MellariaLog.log("AgreementOptionsFragment participant name :" +
                    (participantEmailId ?: "") + " role : " +
                    if (participantSetInfo.participantRoles.size > 0) participantSetInfo.participantRoles[0] else "")
            // A set can land in both the signer and CC lists, because the role checks are separate
            // ifs and not else branches.
            if (ASOptionsUtil.isSignerRole(participantSetInfo)) {
                if (participantSetInfo.participantSetMemberInfos.size > 0) nameParticipants.add(participantSetInfo.participantSetMemberInfos[0])
            }
            // CC participant role
            if (participantSetInfo.participantRoles.contains(ParticipantRole.CC)) {
                if (participantSetInfo.participantSetMemberInfos.size > 0)  ccParticipants.add(participantSetInfo.participantSetMemberInfos[0])
            }
            // sender role
            if (participantSetInfo.participantRoles.contains(ParticipantRole.SENDER)) {
                // A blank or missing name falls back to the email. If several sets have the SENDER
                // role, the last one wins.
                if (null != participantName && participantName.isNotBlank()) sender = participantName
                else sender = "$participantEmailId"
            }

            // A set with no members is counted toward neither the signer nor the CC lists and gets
            // no cached participant row.
            if (participantInfo == null) continue
            val cachedParticipant = CachedParticipant()
            cachedParticipant.documentKey = "" + agreementInfo.agreementId
            cachedParticipant.email = participantEmailId!!
            cachedParticipant.name = participantName ?: ""
            cachedParticipant.participantSetId = participantSetInfo.participantSetID!!
            cachedParticipant.status = agreementCategory
            cachedParticipant.participantId = participantInfo!!.participantID!!
            // currentUserIsSender is computed from the agreement's events, so every row of this
            // agreement gets the same isSender value.
            cachedParticipant.isSender = ASOptionsUtil.currentUserIsSender(agreementInfo.events)
            cachedParticipant.agreementCategory = agreementCategory
            cachedParticipant.signingParticipantRole = getSigningParticipantRole(participantSetInfo)
            cachedParticipant.senderCompanyName = senderCompanyName
            withContext(Dispatchers.IO) { insertParticipant(cachedParticipant) }

            // Each alternate set contributes its first member as an extra row under the same
            // document key.
            if (participantInfo.alternateParticipants.size > 0) {
                for (altParticipantSetInfo: ParticipantSetInfo in participantInfo.alternateParticipants) {

                    val altParticipantInfo: ParticipantInfo? = if (altParticipantSetInfo.participantSetMemberInfos.size > 0) {
                            altParticipantSetInfo.participantSetMemberInfos[0]
                        } else {
                            null
                        }

                    if (altParticipantInfo == null) continue
                    val cachedAltParticipant = CachedParticipant()
                    cachedAltParticipant.documentKey = "" + agreementInfo.agreementId
                    cachedAltParticipant.email = altParticipantInfo!!.email!!
                    cachedAltParticipant.name = altParticipantInfo.name ?: ""
                    cachedAltParticipant.participantSetId = altParticipantSetInfo.participantSetID!!
                    cachedAltParticipant.status = agreementCategory
                    cachedAltParticipant.participantId = altParticipantInfo.participantID!!
                    cachedAltParticipant.isSender = ASOptionsUtil.currentUserIsSender(agreementInfo.events)
                    cachedAltParticipant.agreementCategory = agreementCategory
                    // The alternate's role is taken from the parent participantSetInfo, not from
                    // altParticipantSetInfo.
                    cachedAltParticipant.signingParticipantRole = getSigningParticipantRole(participantSetInfo)
                    cachedAltParticipant.senderCompanyName = senderCompanyName
                    withContext(Dispatchers.IO) { insertAltParticipant(cachedAltParticipant) }
                }
            }


        }
        // Each pass overwrites cc, so only the last CC participant decides the text. Example:
        // three CC participants whose last is named Ann gives "Ann (+2)"; a single CC participant
        // with a blank name gives that participant's email. With no CC participants, cc stays
        // empty.
        var numOfParticipants = 0
        for (participantInfo in ccParticipants) {
            cc = participantInfo.name
            val emailId = participantInfo.email
            numOfParticipants = ccParticipants.size
            if (numOfParticipants > 1) {
                cc = if (cc == null || cc.isBlank()) {
                    --numOfParticipants
                    "$emailId (+$numOfParticipants)"
                } else {
                    --numOfParticipants
                    cc + " (+" + numOfParticipants + ")"
                }
            } else if (cc == null || cc.isBlank()) {
                cc = "$emailId"
            }
        }
        var numOfNextParticipants = 0
        // This follows the same rule as the CC summary, but for the signer list. The last signer's
        // name or email is shown, followed by "(+n)" with the count of the other signers when
        // there is more than one.
        for (participantInfo in nameParticipants) {
            nextParticipantName = participantInfo.name
            val emailId = participantInfo.email
            numOfNextParticipants = nameParticipants.size
            if (numOfNextParticipants > 1) {
                nextParticipantName = if (nextParticipantName == null || nextParticipantName.isBlank()) {
                    --numOfNextParticipants
                    "$emailId (+$numOfNextParticipants)"
                } else {
                    --numOfNextParticipants
                    "$nextParticipantName (+$numOfNextParticipants)"
                }
            } else if (nextParticipantName == null || nextParticipantName.isBlank()) {
                nextParticipantName = "$emailId"
            }
        }
        // The parts are joined without separators and stored as one string in searchableValues.
        val searchableValues = agreementInfo.message + nextParticipantName + sender + cc
        val signerEmails: List<String> = ASOptionsUtil.extractSignerEmails(agreementInfo)

        val cachedDocumentDetails = CachedDocumentDetails()
        cachedDocumentDetails.documentKey = "" + agreementInfo.agreementId
        cachedDocumentDetails.agreementLocale = agreementInfo.locale
        cachedDocumentDetails.participants = ArrayList(signerEmails)
        cachedDocumentDetails.message = agreementInfo.message
        cachedDocumentDetails.cc = cc
        cachedDocumentDetails.sender = sender
        cachedDocumentDetails.to = nextParticipantName
        cachedDocumentDetails.searchableValues = searchableValues
        // The stamp is the time of caching. When this record is later given to
        // shouldAddDocumentListItemInfoToDownloadQueue, the 30-day age is counted from this moment
        // if it is later than the display date.
        cachedDocumentDetails.manualDownloadDate = Date()

        for (eventInfo: DocumentHistoryEvent in agreementInfo.events) {
            if (eventInfo.date != null) {
                // Dates and descriptions are appended separately, so an event missing one of them
                // leaves the two lists of different lengths. If a list is null, nothing is added
                // to it.
                cachedDocumentDetails.historyDates?.add(eventInfo.date)
            }
            if (eventInfo.description != null) {
                cachedDocumentDetails.historyText?.add(eventInfo.description)
            }
        }
        // The details record is inserted before any metadata job is launched, so those jobs
        // receive a record that is already stored.
        withContext(Dispatchers.IO) { insertDocumentDetails(cachedDocumentDetails) }
        val numberOfSigners = signerEmails.size
        val agreementId = agreementInfo.agreementId
        // One job is started per signer index. They run concurrently on the IO scope and are not
        // awaited. With a null agreement id, none are started.
        for (i in 0 until numberOfSigners) {
            agreementId?.let {
                coroutineScope.launch {
                    getAgreementMetadata(
                        cachedDocumentDetails,
                        agreementId,
                        signerEmails,
                        i,
                        agreementInfo
                    )
                }
            }
        }
    }

    private fun getSigningParticipantRole(participant: ParticipantSetInfo): SigningParticipantRole {
        // participantRoles must contain at least one entry. When the first role maps to SENDER and
        // a second role exists, the second role is used, so a sender who also signs gets the
        // signing role.
        var roleFromParticipantRole = ASSignUtils.getRoleFromParticipantRole(participant.participantRoles[0])
        if (participant.participantRoles.size > 1 && roleFromParticipantRole == SigningParticipantRole.SENDER) {
            roleFromParticipantRole = ASSignUtils.getRoleFromParticipantRole(participant.participantRoles[1])
        }
        return roleFromParticipantRole
    }
}

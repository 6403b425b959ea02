/*
 * Holds the state behind the PDF viewer's info and context menu: the agreement title and category,
 * the user's email, and five counts of fields that still need attention. The category string
 * selects which decline, delegate, finish and instruction string resources are shown. Counts are
 * loaded from ESFieldManager by initializeFieldCounts or pushed in through the set*Count methods,
 * and each update recomputes whether the terms-of-use and consumer disclosure should show. Because
 * the counts are Compose state, readers recompose on change, and the counts also drive link
 * positions, singular or plural messages and which field the goto methods jump to.
 */
package com.adobe.mellaria.nativesigning.infoandcontextmenu

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.adobe.mellaria.echosignutils.UserData
import com.adobe.mellaria.nativesigning.PDFViewerActivity
import com.adobe.mellaria.nativesigning.R
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESFieldManager

/**
 * The defaults give an empty title and category and the email read from UserData at construction;
 * the factory below uses these defaults and lets the init block fill title and category from the
 * intent.
 */
class InfoAndContextMenuViewModel(
    activity: PDFViewerActivity,
    title: String = "",
    agreementCategory: String = "",
    userEmail: String = UserData.getInstance().currentUserEmail
) : ViewModel() {

    var title: String = title
    var agreementCategory: String = agreementCategory

    /**
     * Runs after the title and agreementCategory initializers, so its assignments stick; moved
     * above them, the initializers would overwrite the intent values. With extras present, both
     * are replaced and a missing key yields an empty string; with no extras the constructor values
     * remain.
     */
    init {
        activity.intent.extras?.let { bundle ->
            this.title = bundle.getString("title", "")
            this.agreementCategory = bundle.getString("AgreementsCategory", "")
        }
    }

    /**
     * Compose int states behind the count properties, so reads through those properties trigger
     * recomposition when a count changes.
     */
    private val _countOfRequiredFields: MutableIntState = mutableIntStateOf(0)
    private val _countOfRequiredAttachmentField: MutableIntState = mutableIntStateOf(0)
    private val _countOfSignatureFields: MutableIntState = mutableIntStateOf(0)
    private val _countOfInitialsField: MutableIntState = mutableIntStateOf(0)
    private val _countOfInvalidField: MutableIntState = mutableIntStateOf(0)

    private val _shouldShowTermsOfUseAndConsumerDisclosureState = mutableStateOf(false)

    var countOfRequiredFields: Int
        get() = _countOfRequiredFields.value
        /**
         * The private setter means counts change only through initializeFieldCounts or the
         * set*Count methods, which also refresh the disclosure flag.
         */
        private set(value) {
            _countOfRequiredFields.value = value
        }

    var countOfRequiredAttachmentField: Int
        get() = _countOfRequiredAttachmentField.value
        private set(value) {
            _countOfRequiredAttachmentField.value = value
        }

    var countOfSignatureFields: Int
        get() = _countOfSignatureFields.value
        private set(value) {
            _countOfSignatureFields.value = value
        }

    var countOfInitialsField: Int
        get() = _countOfInitialsField.value
        private set(value) {
            _countOfInitialsField.value = value
        }

    var countOfInvalidField: Int
        get() = _countOfInvalidField.value
        private set(value) {
            _countOfInvalidField.value = value
        }

    var shouldShowTermsOfUseAndConsumerDisclosure: Boolean
        get() = _shouldShowTermsOfUseAndConsumerDisclosureState.value
        private set(value) {
            _shouldShowTermsOfUseAndConsumerDisclosureState.value = value
        }

    private val _shouldShowBottomSheetState = mutableStateOf(false)

    /**
     * Unlike the counts, this flag has a public setter, so the UI can open and close the sheet
     * directly.
     */
    var shouldShowBottomSheet: Boolean
        get() = _shouldShowBottomSheetState.value
        set(value) {
            _shouldShowBottomSheetState.value = value
        }

    /**
     * Categories are matched exactly; any other value, including an empty category, falls to the
     * signer wording.
     */
    fun getDeclineString(): Int = when (agreementCategory) {
        "WAITING FOR ME TO APPROVE" -> R.string.IDS_DECLINE_APPROVER
        "WAITING FOR ME TO FILL" -> R.string.IDS_DECLINE_FILLER
        "WAITING FOR ME TO ACCEPT" -> R.string.IDS_DECLINE_ACCEPTOR
        else -> R.string.IDS_DECLINE_SIGNER
    }

    /**
     * An approver category is not listed here and so gets the generic delegate string.
     */
    fun getDelegateString(): Int = when (agreementCategory) {
        "WAITING FOR ME TO ACKNOWLEDGE" -> R.string.IDS_DELEGATE_ACKNOWLEDGER
        "WAITING FOR ME TO FILL" -> R.string.IDS_DELEGATE_FILLER
        "WAITING FOR ME TO ACCEPT" -> R.string.IDS_DELEGATE_ACCEPTOR
        else -> R.string.IDS_DELEGATE_DELEGATE
    }

    /**
     * Acknowledge is the only category that hides the decline option.
     */
    fun shouldShowDeclineOption() = (agreementCategory != "WAITING FOR ME TO ACKNOWLEDGE")

    /**
     * Each outgoing state shares a label with its waiting-for-me counterpart, for example both
     * approval categories give the approve label.
     */
    fun getFinishString(): Int = when (agreementCategory) {
        "OUT FOR APPROVAL",
        "WAITING FOR ME TO APPROVE" -> R.string.IDS_SIGNVIEW_APPROVE
        "OUT FOR DELIVERY",
        "WAITING FOR ME TO ACKNOWLEDGE" -> R.string.IDS_SIGNVIEW_ACKNOWLEDGE_NOW
        "OUT FOR ACCEPTANCE",
        "WAITING FOR ME TO ACCEPT" -> R.string.IDS_SIGNVIEW_ACCEPT_NOW
        "OUT FOR FORM FILLING",
        "WAITING FOR ME TO FILL" -> R.string.IDS_SIGNVIEW_FILL_FORM_NOW
        else -> R.string.IDS_SIGNVIEW_COMPLETE_SHORT
    }

    fun getInstructionString(): Int = if (agreementCategory == "WAITING FOR ME TO APPROVE") {
        R.string.IDS_SIGNVIEW_APPROVING_AS
    } else {
        R.string.IDS_SIGNVIEW_SIGNING_AS
    }

    /**
     * Fixed at construction, so a later change of user in UserData does not reach this property.
     */
    val userEmail: String = userEmail

    // Field location codes: 0 required, 1 attachment, 2 signing, 3 initials, 5 invalid
    fun gotoFirstRequiredField() { ESFieldManager.getInstance()?.goToFirstNeedsAttentionField(ESConstants.ES_NEEDSATTENTION_REQUIRED) }
    fun gotoFirstAttachmentField() { ESFieldManager.getInstance()?.goToFirstNeedsAttentionField(ESConstants.ES_NEEDSATTENTION_ATTACHMENT) }
    fun gotoFirstSigningField() { ESFieldManager.getInstance()?.goToFirstNeedsAttentionField(ESConstants.ES_NEEDSATTENTION_SIGNATURE) }
    fun gotoFirstInitialsField() { ESFieldManager.getInstance()?.goToFirstNeedsAttentionField(ESConstants.ES_NEEDSATTENTION_INITIALS) }
    fun gotoFirstInvalidField() { ESFieldManager.getInstance()?.goToFirstNeedsAttentionField(ESConstants.ES_NEEDSATTENTION_INVALID) }

    /**
     * Uses 0 for each count when no ESFieldManager instance exists; the invalid count is left as
     * it is, so the flag computed last also depends on its current value.
     */
    fun initializeFieldCounts() {
        val instance = ESFieldManager.getInstance()
        countOfRequiredFields = instance?.getNeedsAttentionCount(ESConstants.ES_NEEDSATTENTION_REQUIRED) ?: 0
        countOfRequiredAttachmentField = instance?.getNeedsAttentionCount(ESConstants.ES_NEEDSATTENTION_ATTACHMENT) ?: 0
        countOfSignatureFields = instance?.getNeedsAttentionCount(ESConstants.ES_NEEDSATTENTION_SIGNATURE) ?: 0
        countOfInitialsField = instance?.getNeedsAttentionCount(ESConstants.ES_NEEDSATTENTION_INITIALS) ?: 0
        shouldShowTermsOfUseAndConsumerDisclosure = hasUserFilledAllRequiredFields()
    }

    /**
     * Each set*Count method stores one count, then recomputes the disclosure flag from all five.
     */
    fun setRequiredFieldsCount(count: Int) {
        countOfRequiredFields = count
        shouldShowTermsOfUseAndConsumerDisclosure = hasUserFilledAllRequiredFields()
    }

    fun setRequiredAttachmentFieldsCount(count: Int) {
        countOfRequiredAttachmentField = count
        shouldShowTermsOfUseAndConsumerDisclosure = hasUserFilledAllRequiredFields()
    }

    fun setSignatureFieldsCount(count: Int) {
        countOfSignatureFields = count
        shouldShowTermsOfUseAndConsumerDisclosure = hasUserFilledAllRequiredFields()
    }

    fun setInitialsFieldsCount(count: Int) {
        countOfInitialsField = count
        shouldShowTermsOfUseAndConsumerDisclosure = hasUserFilledAllRequiredFields()
    }

    fun setInvalidFieldsCount(count: Int) {
        countOfInvalidField = count
        shouldShowTermsOfUseAndConsumerDisclosure = hasUserFilledAllRequiredFields()
    }

    /**
     * Link positions start at 2, and each later link moves one place past the previous one only
     * when the previous category's count is nonzero.
     */
    fun getIndexForRequiredFieldsLink() = 2

    /**
     * Example: required 3, attachment 0, signature 1, initials 0, invalid 0 gives required 2,
     * attachment 3, signature 3, initials 4, invalid 4 and finish message 4. Each call recomputes
     * the whole chain back to the required link.
     */
    fun getIndexForAttachmentFieldsLink(): Int {
        return if (countOfRequiredFields == 0) getIndexForRequiredFieldsLink()
        else getIndexForRequiredFieldsLink() + 1
    }

    fun getIndexForSignatureFieldsLink(): Int {
        return if (countOfRequiredAttachmentField == 0) getIndexForAttachmentFieldsLink()
        else getIndexForAttachmentFieldsLink() + 1
    }

    fun getIndexForInitialFieldsLink(): Int {
        return if (countOfSignatureFields == 0) getIndexForSignatureFieldsLink()
        else getIndexForSignatureFieldsLink() + 1
    }

    fun getIndexForInvalidFieldsLink(): Int {
        return if (countOfInitialsField == 0) getIndexForInitialFieldsLink()
        else getIndexForInitialFieldsLink() + 1
    }

    fun getIndexForTapTheFinishSigningButtonMessage(): Int {
        return if (countOfInvalidField == 0) getIndexForInvalidFieldsLink()
        else getIndexForInvalidFieldsLink() + 1
    }

    /**
     * A count of exactly 1 uses the singular text with no argument; any other count, zero
     * included, formats the plural text with the number.
     */
    fun getMessageForRequiredFieldsLink(context: Context) = if (countOfRequiredFields == 1) {
        context.getString(R.string.IDS_SIGNVIEW_MANDATORY_SINGULAR)
    } else {
        context.getString(R.string.IDS_SIGNVIEW_MANDATORY_PLURAL, countOfRequiredFields)
    }

    fun getMessageForAttachmentFieldsLink(context: Context) = if (countOfRequiredAttachmentField == 1) {
        context.getString(R.string.IDS_SIGNVIEW_ATTACH_SINGULAR)
    } else {
        context.getString(R.string.IDS_SIGNVIEW_ATTACH_PLURAL, countOfRequiredAttachmentField)
    }

    fun getMessageForSignatureFieldsLink(context: Context) = if (countOfSignatureFields == 1) {
        context.getString(R.string.IDS_SIGNVIEW_SIGN_SINGULAR)
    } else {
        context.getString(R.string.IDS_SIGNVIEW_SIGN_PLURAL, countOfSignatureFields)
    }

    fun getMessageForInitialFieldsLink(context: Context) = if (countOfInitialsField == 1) {
        context.getString(R.string.IDS_SIGNVIEW_INITIAL_SINGULAR)
    } else {
        context.getString(R.string.IDS_SIGNVIEW_INITIAL_PLURAL, countOfInitialsField)
    }

    fun getMessageForInvalidFieldsLink(context: Context) = if (countOfInvalidField == 1) {
        context.getString(R.string.IDS_SIGNVIEW_FIX_SINGULAR)
    } else {
        context.getString(R.string.IDS_SIGNVIEW_FIX_PLURAL, countOfInvalidField)
    }

    /**
     * True only when all five counts are zero; every count update stores this result in the
     * disclosure flag.
     */
    fun hasUserFilledAllRequiredFields(): Boolean {
        return countOfRequiredFields == 0 && countOfRequiredAttachmentField == 0 &&
                countOfSignatureFields == 0 && countOfInitialsField == 0 && countOfInvalidField == 0
    }

    /**
     * Picks the first category with a positive count in the order required, attachment, signature,
     * initials, invalid; when none is positive nothing happens, and without an ESFieldManager
     * instance the goto call does nothing.
     */
    fun goToFirstEmptyRequiredFormField() {
        when {
            countOfRequiredFields > 0 -> gotoFirstRequiredField()
            countOfRequiredAttachmentField > 0 -> gotoFirstAttachmentField()
            countOfSignatureFields > 0 -> gotoFirstSigningField()
            countOfInitialsField > 0 -> gotoFirstInitialsField()
            countOfInvalidField > 0 -> gotoFirstInvalidField()
        }
    }

    companion object {
        /**
         * Ignores key, modelClass and the SavedStateHandle and always builds this view model with
         * default arguments, cast to T unchecked; the context must be a PDFViewerActivity,
         * otherwise the cast throws ClassCastException.
         */
        fun provideViewModelFactory(context: Context): AbstractSavedStateViewModelFactory {
            return object : AbstractSavedStateViewModelFactory() {
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    return InfoAndContextMenuViewModel(activity = context as PDFViewerActivity) as T
                }
            }
        }
    }
}

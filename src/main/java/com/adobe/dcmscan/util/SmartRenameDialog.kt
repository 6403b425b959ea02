/*
 * Shows a dialog for renaming a scanned PDF, with the current name in an edit field and chips that
 * insert suggested keywords, the current month, day or year, or a date in one of four formats at
 * the cursor. onCreate builds all the chips and listeners, decides once whether the two buttons
 * fit side by side, and records a start analytics event. On OK it reports the new name to the
 * optional rename listener and delegate. If the name changed, it also counts how often each chip's
 * text appears in the name and how many name words match the OCR text and keywords, and sends
 * those figures with the save event. contextData collects these analytics values from onCreate
 * until the OK click.
 */
package com.adobe.dcmscan.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.databinding.SmartRenameDialogLayoutBinding
import com.adobe.dcmscan.document.Page
import com.google.android.material.chip.Chip
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * PDF smart renaming dialog.
 */
open class SmartRenameDialog(
    private val activity: Activity,
    private val currentFileName: String?,
    private val keywords: List<String> = emptyList(),
    private val ocrText: String = "",
    private val fromScreen: String,
    private val scanType: Page.CaptureMode,
    private val delegate: FileNameUtil.ScanFileRenameDialogDelegate? = null
) : Dialog(activity) {

    /**
     * Makes the button layout check run on the first layout pass only, because the layout listener
     * fires again on every later layout change.
     */
    private var buttonsPlacementCalculated = false

    /**
     * Inflated lazily on first access, so it must not be touched before the dialog has a
     * layoutInflater; onCreate passes its root to setContentView.
     */
    val binding: SmartRenameDialogLayoutBinding by lazy {
        SmartRenameDialogLayoutBinding.inflate(layoutInflater)
    }
    private val currentLocale: Locale
        // By using this method, we can get the current selected language. e.g. ja-JP.
        get() = ScanContext.get().resources.configuration.locales[0]!!

    /**
     * Analytics context shared by the start event in onCreate and the save event from the OK
     * button; the from_screen entry and file_name_tag are written first, and the match ratios are
     * added only when the name changed.
     */
    private val contextData = hashMapOf<String, Any>()

    /**
     * Hides the chip for a null or empty keyword and otherwise leaves its visibility unchanged.
     * Later code reads that visibility to decide whether to hide the chip group and whether to
     * count the keyword in the saved name.
     */
    private fun bindKeyword(keywordView: Chip, keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            keywordView.visibility = View.GONE
        } else {
            keywordView.text = keyword
            keywordView.setOnClickListener {
                setFileName(keyword)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        contextData["adb.event.context.from_screen"] = fromScreen

        val view = binding.root
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)

        // Determines if cancel and ok button should be on one horizontal line
        // by checking if the total width fits in one row.
        // If one horizontal row not possible, alter button layout to be two vertical rows
        binding.renameDialogLayoutRoot.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (!buttonsPlacementCalculated) {
                // Posting defers the width check until the buttons have been measured; without it
                // the widths read here could still be zero.
                binding.okButton.post {
                    // Stacks the buttons when the root is no wider than both buttons plus padding
                    // on both sides and the left button padding. For example, a 600 px root with
                    // 250 px buttons, 40 px padding and 24 px left padding gives 250+250+80+24 =
                    // 604, so the buttons stack.
                    if (binding.renameDialogLayoutRoot.width <= binding.cancelButton.width + binding.okButton.width + (
                            context.resources.getDimensionPixelSize(
                                R.dimen.custom_dialog_padding
                            ) * 2
                            ) + context.resources.getDimensionPixelSize(
                            R.dimen.close_capture_survey_button_left_padding
                        )
                    ) {
                        // Change height of buttons so that they layout
                        // on top of one another instead of side by side
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            context.resources.getDimensionPixelSize(R.dimen.custom_dialog_button_height)
                        )

                        layoutParams.setMargins(
                            0,
                            context.resources.getDimensionPixelSize(R.dimen.close_capture_survey_button_between_padding),
                            0,
                            context.resources.getDimensionPixelSize(R.dimen.custom_dialog_padding)
                        )
                        // A full-width button with a fixed height, together with VERTICAL
                        // orientation, puts OK below Cancel, with a gap above it and padding below
                        // it.
                        binding.okButton.layoutParams = layoutParams
                        binding.buttonContainer.orientation = LinearLayout.VERTICAL
                    }
                }
                // Set outside the posted block, so later layout passes skip the check even before
                // the posted check has run.
                buttonsPlacementCalculated = true
            }
        }

        window?.setBackgroundDrawableResource(R.drawable.capture_type_dialog)

        binding.renameDialogEdittext.setText(currentFileName)
        binding.renameDialogEdittext.requestFocus()
        // Replaces any filters declared in the layout with FileNameUtil.sInputFilter alone.
        binding.renameDialogEdittext.filters = arrayOf(FileNameUtil.sInputFilter)

        binding.renameClearIcon.setOnClickListener {
            it.announceForAccessibility(context.getString(R.string.scan_filename_cleared_accessibility_label))
            binding.renameDialogEdittext.setText("")
        }

        // Only the first two keywords get chips; any others are used only by the keyword match
        // ratio on save.
        bindKeyword(binding.chipKeyword1, keywords.getOrNull(0))
        bindKeyword(binding.chipKeyword2, keywords.getOrNull(1))

        // Generate initial String
        var fileNameTagString = String.format(
            "OCR_title=%d:OCR_keyword=%d:Month=%d:Day=%d:Year=%d:MMM DD, YYYY=%d:MM-DD-YYYY=%d:DD-MM-YYYY=%d:YYYY-MM-DD=%d",
            if (keywords.size > 2) 2 else keywords.size,
            0,
            1,
            1,
            1,
            1,
            1,
            1,
            1
        )

        // The initial tag describes what was offered: OCR_title is the number of keyword chips, at
        // most 2, OCR_keyword is always 0, and each date field is 1 because every date chip is
        // always shown.
        contextData["adb.event.context.file_name_tag"] = fileNameTagString

        // If there are no keywords from smart suggestions, hide the chip group
        if (binding.chipKeyword1.visibility != View.VISIBLE && binding.chipKeyword2.visibility != View.VISIBLE) {
            binding.renameDialogSuggestionKeywordChips.visibility = View.GONE
        }

        // The month, day and year chips use Locale.getDefault(), while the four date formats below
        // use currentLocale from the app resources, so the two can differ.
        binding.chipMonth.text = Calendar.getInstance().getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Locale.getDefault()
        )
        binding.chipMonth.setOnClickListener {
            setFileName(binding.chipMonth.text.toString())
        }
        binding.chipDay.text = SimpleDateFormat(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd"),
            Locale.getDefault()
        ).format(
            Date()
        )
        binding.chipDay.setOnClickListener {
            setFileName(binding.chipDay.text.toString())
        }
        binding.chipYear.text = SimpleDateFormat(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy"),
            Locale.getDefault()
        ).format(
            Date()
        )
        binding.chipYear.setOnClickListener {
            setFileName(binding.chipYear.text.toString())
        }

        // Each string is computed once, here. The chip inserts these exact strings and the OK
        // handler searches for them, so a session that crosses midnight still matches what was
        // inserted.
        val date1 = SimpleDateFormat(FileNameUtil.getDefaultDatePattern(), currentLocale).format(Date())
        val date2 = SimpleDateFormat("MM-dd-yyyy", currentLocale).format(Date())
        val date3 = SimpleDateFormat("dd-MM-yyyy", currentLocale).format(Date())
        val date4 = SimpleDateFormat("yyyy-MM-dd", currentLocale).format(Date())

        // The array order must match the positions in the item listener below (0 to date1 through
        // 3 to date4), because the popup reports only the row index.
        val dateFormats = arrayOf(date1, date2, date3, date4)

        val listPopupWindow = ListPopupWindow(context)
        val itemClickListener: AdapterView.OnItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                when (position) {
                    0 -> setFileName(date1)
                    1 -> setFileName(date2)
                    2 -> setFileName(date3)
                    3 -> setFileName(date4)
                }
                listPopupWindow.dismiss()
            }

        binding.chipDateFormat.closeIconContentDescription = context.getString(
            R.string.choose_date_format_accessibility_label
        )
        // The close icon and the chip body do the same thing. The announcement is chosen from
        // isShowing before openDatePopup runs, so it describes the state the popup is about to
        // enter.
        binding.chipDateFormat.setOnCloseIconClickListener {
            it.announceForAccessibility(
                context.getString(
                    if (listPopupWindow.isShowing) {
                        R.string.date_format_closed_accessibility_label
                    } else {
                        R.string.date_format_showing_accessibility_label
                    }
                )
            )

            openDatePopup(
                it,
                dateFormats,
                listPopupWindow,
                itemClickListener
            )
        }

        binding.chipDateFormat.setOnClickListener {
            it.announceForAccessibility(
                context.getString(
                    if (listPopupWindow.isShowing) {
                        R.string.date_format_closed_accessibility_label
                    } else {
                        R.string.date_format_showing_accessibility_label
                    }
                )
            )

            openDatePopup(
                it,
                dateFormats,
                listPopupWindow,
                itemClickListener
            )
        }

        binding.renameDialogSettingsButton.setOnClickListener {
            // Passes the capture mode so the listener can open filename settings for that scan
            // type; nothing happens if no listener has been set.
            renameListener?.onEditFilenameSelected(scanType)
        }

        Helper.setAccessibilityClass(binding.okButton)

        binding.okButton.setOnClickListener {
            // Dismisses early only for screens other than Quick Save when there is no delegate;
            // the dismiss() at the end of the handler runs in every case anyway.
            if (fromScreen != "Quick Save" && delegate == null) {
                dismiss()
            }
            renameListener?.onFileRenamed(newFileName)

            // Analytics for quality of file naming tags
            if (newFileName != currentFileName) {
                // Counts how often keyword 1 and then keyword 2 appear in the name, using only
                // visible chips. Each count works on the text left over after the previous matches
                // were removed, so the keyword counts add up into OCR_title.
                var fileNameTagMatchCount = 0
                val matchCountOCRResult =
                    if (binding.chipKeyword1.visibility != View.VISIBLE) {
                        Pair(fileNameTagMatchCount, newFileName)
                    } else {
                        countMatches(newFileName, binding.chipKeyword1.text.toString())
                    }

                fileNameTagMatchCount += matchCountOCRResult.first

                val matchCountKeywordResult =
                    if (binding.chipKeyword2.visibility != View.VISIBLE) {
                        Pair(0, matchCountOCRResult.second)
                    } else {
                        countMatches(matchCountOCRResult.second, binding.chipKeyword2.text.toString())
                    }

                fileNameTagMatchCount += matchCountKeywordResult.first

                // Full dates are counted and removed before year, month and day, so a year inside
                // a date is not counted twice. For example, "Invoice 05-14-2024" with date2
                // "05-14-2024" gives MM-DD-YYYY=1 and Year=0.
                val countMMMDDYYYYDate = countMatches(matchCountKeywordResult.second, date1)
                val countMMDDYYYYDate = countMatches(countMMMDDYYYYDate.second, date2)
                val countDDMMYYYYDate = countMatches(countMMDDYYYYDate.second, date3)
                val countYYYYMMDDDate = countMatches(countDDMMYYYYDate.second, date4)
                val countYear = countMatches(countYYYYMMDDDate.second, binding.chipYear.text.toString())
                val countMonth = countMatches(countYear.second, binding.chipMonth.text.toString())
                val countDay = countMatches(countMonth.second, binding.chipDay.text.toString())

                fileNameTagString = String.format(
                    "OCR_title=%d:OCR_keyword=%d:Month=%d:Day=%d:Year=%d:MMM DD, YYYY=%d:MM-DD-YYYY=%d:DD-MM-YYYY=%d:YYYY-MM-DD=%d",
                    fileNameTagMatchCount,
                    0,
                    countMonth.first,
                    countDay.first,
                    countYear.first,
                    countMMMDDYYYYDate.first,
                    countMMDDYYYYDate.first,
                    countDDMMYYYYDate.first,
                    countYYYYMMDDDate.first
                )

                contextData["adb.event.context.file_name_tag"] = fileNameTagString

                // Strips at most one comma or period from the start and one from the end of each
                // word, so "May," matches "May".
                fun filterExtraChar(tokens: List<String>): List<String> {
                    return tokens.map {
                        it.replace("^[,\\.]|[,\\.]$".toRegex(), "")
                    }
                }

                var matchCount: Int
                val newFileNameTokens = filterExtraChar(newFileName.split("\\s+".toRegex()))
                if (!ocrText.isBlank()) {
                    if (newFileNameTokens.isNotEmpty()) {
                        matchCount = 0
                        for (fileName in newFileNameTokens) {
                            // Case-insensitive check of whether each word appears anywhere in the
                            // OCR text, including inside longer words. For example, 2 of 3 words
                            // matching gives 0.666…, which rounds HALF_EVEN to 0.7.
                            if (ocrText.lowercase(Locale.getDefault()).contains(fileName.lowercase(Locale.getDefault()))) {
                                matchCount++
                            }
                        }
                        val accuracy = BigDecimal(matchCount.toDouble() / newFileNameTokens.size)
                            .setScale(1, RoundingMode.HALF_EVEN)

                        contextData["adb.event.context.file_name_match_OCR_text"] = accuracy
                    }
                }

                if (keywords.isNotEmpty()) {
                    if (newFileNameTokens.isNotEmpty()) {
                        // joinToString uses ", " as the separator. The check here is
                        // case-sensitive and, like the OCR check, counts partial matches.
                        val suggestionString = keywords.joinToString()

                        matchCount = 0
                        for (fileName in newFileNameTokens) {
                            if (suggestionString.contains(fileName)) {
                                matchCount++
                            }
                        }

                        val accuracy = BigDecimal(matchCount.toDouble() / newFileNameTokens.size)
                            .setScale(1, RoundingMode.HALF_EVEN)
                        contextData["adb.event.context.file_name_match_OCR_suggestions"] = accuracy
                    }
                }

                // Only names that differ from currentFileName produce the save event; an unchanged
                // name sends no save analytics.
                DCMScanAnalytics.getInstance().trackOperationRenameDialogSave(contextData)
            }
            dismiss()
            // The delegate receives the edited name with the PDF extension added; the listener
            // above receives it without the extension.
            delegate?.onRenameClick(
                FileNameUtil.getFileNameWithExtension(
                    newFileName,
                    FileNameUtil.PDF_EXTENSION
                )!!
            )
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        Helper.setAccessibilityClass(binding.cancelButton)

        // Runs for OK, Cancel and any other dismissal, so the listener and delegate are told about
        // the dismissal even after a successful rename.
        setOnDismissListener {
            renameListener?.onDialogDismissed()
            delegate?.onCancel()
        }

        // Skips the start event when the dialog is recreated from saved state, so one rename
        // session is counted once.
        if (savedInstanceState == null) {
            DCMScanAnalytics.getInstance().trackOperationRenameDialogStart(contextData)
        }

        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        window?.setDimAmount(Helper.dialogScrimOpacity)
    }

    /**
     * Set through setRenameListener; while it is null, every listener call in this class is
     * skipped.
     */
    private var renameListener: OnRenameListener? = null

    /**
     * Overwrites the whole edit text without moving the cursor or notifying any listener.
     */
    fun setToDefaultFileName(filename: String) {
        binding.renameDialogEdittext.setText(filename)
    }

    /**
     * Read from the edit field on every access, so it reflects the text at the moment it is read;
     * subclasses may override it.
     */
    open val newFileName: String
        get() = binding.renameDialogEdittext.text.toString()

    /**
     * Inserts a chip's text at the cursor or over the selection. With no selection it adds a
     * leading space, for example "Scan" with the cursor at 4 and word "May" gives "Scan May" with
     * the cursor at 4+3+1=8. A selection from 0 to 4 with "May" gives "May" with the cursor at 3.
     */
    private fun setFileName(word: String) {
        val newCursorPosition: Int
        // Selection indexes are clamped to zero because the edit field can report -1 when it has
        // no selection.
        val start: Int = max(binding.renameDialogEdittext.selectionStart, 0)
        val end: Int = max(binding.renameDialogEdittext.selectionEnd, 0)

        newCursorPosition = when {
            end > start -> {
                start + word.length
            }
            end == start -> {
                // Where no text is selected
                start + word.length + 1 // +1 so cursor isn't in same position but one after " " of next word
            }
            else -> {
                // Otherwise move cursor to end of string
                binding.renameDialogEdittext.text.lastIndex
            }
        }

        // When end is less than start, the text is left unchanged and only the cursor moves.
        if (end > start) {
            binding.renameDialogEdittext.text.replace(start, end, word)
        } else if (end == start) {
            binding.renameDialogEdittext.text.replace(start, end, " " + (word))
        }

        binding.renameDialogEdittext.setSelection(newCursorPosition)
    }

    interface OnRenameListener {
        fun onFileRenamed(newName: String)
        fun onEditFilenameSelected(scanType: Page.CaptureMode)
        fun onDialogDismissed()
    }

    fun setRenameListener(listener: OnRenameListener) {
        this.renameListener = listener
    }

    /**
     * Hides the soft keyboard before showing the popup, because onCreate sets the keyboard to
     * always visible.
     */
    private fun openDatePopup(
        v: View,
        formats: Array<String>,
        listPopupWindow: ListPopupWindow,
        itemClickListener: AdapterView.OnItemClickListener
    ) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window?.currentFocus?.windowToken, 0)
        FileNameUtilUI.showPopup(
            context,
            v,
            formats,
            listPopupWindow,
            itemClickListener
        )
    }

    /**
     * Counts non-overlapping occurrences by jumping past each match, then returns the count with
     * every occurrence removed. For example, text "a May b May" and pattern "May" gives 2 and "a
     * b ".
     */
    private fun countMatches(text: String, pattern: String): Pair<Int, String> {
        var i = 0
        var index = 0
        while (text.indexOf(pattern, index).also { index = it } != -1) {
            i++
            index += pattern.length
        }
        return Pair(i, text.replace(pattern, ""))
    }
}

/*
 * Runs a screen where the user builds a default filename template from free text and chips for
 * scan type, date parts and date formats, and returns the rendered name as the activity result.
 * The EditText holds each chip as placeholder text covered by an ImageSpan chip drawable, while
 * filenameTemplate holds the matching ordered list of TemplateChip items. A TextWatcher finds the
 * changed range of each edit and hands it to addTextToTemplate, which walks the list by summing
 * inline() lengths to find the affected items. Edits made by the code itself set addingChip or
 * removingChip first, so the watcher skips them. TemplateChip.convert renders each item for the
 * live example and for the result extra.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListPopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.adobe.dcmscan.ScanConfiguration.ConnectedWorkflowType
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.databinding.DefaultFilenameLayoutBinding
import com.adobe.dcmscan.document.Page.CaptureMode
import com.adobe.dcmscan.util.ActivityTracker
import com.adobe.dcmscan.util.CustomImageSpan
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.dcmscan.util.FileNameUtilUI
import com.adobe.dcmscan.util.Helper
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.gson.annotations.JsonAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class DefaultFileNameActivity : AppCompatActivity() {

    /**
     * Inflated on first access; onCreate reaches it first through setContentView, so every later
     * use of binding refers to the views on screen.
     */
    private val binding by lazy { DefaultFilenameLayoutBinding.inflate(layoutInflater) }
    /**
     * Ordered template items. Concatenating each item's inline() text should reproduce the
     * EditText content, and every offset computed below comes from walking this list and summing
     * those lengths.
     */
    private var filenameTemplate = ArrayList<TemplateChip>()
    /**
     * Set just before the code edits the EditText itself, so the watcher skips that one change
     * instead of treating it as typing; the watcher clears both flags when it skips.
     */
    private var addingChip = false
    private var removingChip = false
    private var doneButton: MenuItem? = null
    private var documentType: CaptureMode = CaptureMode.DOCUMENT
    /**
     * Snapshot taken in beforeTextChanged so onTextChanged can compare old and new text character
     * by character.
     */
    private var textBeforeChange = ""
    /**
     * Reused analytics context: the from-screen entry set at start is sent again with the save
     * event, which adds the template tag option.
     */
    private val contextData = HashMap<String, Any>()
    /**
     * Bundle key under which the template survives activity recreation.
     */
    private val FILENAME_TEMPLATE = "filenameTemplate"

    companion object {
        /**
         * EXTRA_NEW_FILENAME carries the rendered example name back to the caller;
         * EXTRA_DOCUMENT_TYPE is read only when it holds a CaptureMode.
         */
        val EXTRA_NEW_FILENAME = "newFilename"
        val EXTRA_FROM_SCREEN = "fromScreen"
        val EXTRA_DOCUMENT_TYPE = "documentType"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all setup when the activity is already finishing.
        if (isFinishing)
            return

        title = getString(R.string.default_filename_screen_accessibility_label)

        setContentView(binding.root)
        supportActionBar?.let{
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(getString(R.string.default_filename_title))
            it.setHomeAsUpIndicator(R.drawable.ic_s_close_22)
        }

        // After recreation the saved list is restored; otherwise editing starts from the stored
        // default template.
        filenameTemplate = savedInstanceState?.let {
            it.getSerializable(FILENAME_TEMPLATE) as ArrayList<TemplateChip>
        } ?: Helper.defaultFilenameFormat

        // If no saveInstance data then created from main activity, not rotation
        savedInstanceState ?: run {
            // Any extra that is not a CaptureMode leaves documentType at DOCUMENT.
            if (intent.getSerializableExtra(EXTRA_DOCUMENT_TYPE) is CaptureMode) {
                documentType = intent.getSerializableExtra(EXTRA_DOCUMENT_TYPE) as CaptureMode
            }

            // If scan type is not document then replace scan type chip with appropriate type
            if (documentType != CaptureMode.DOCUMENT) {
                // Only done on a fresh start, because after recreation the saved template already
                // carries the replaced ScanType item.
                for (index in 0 until filenameTemplate.size) {
                    val old = filenameTemplate[index]
                    if (old is TemplateChip.ScanType) {
                        filenameTemplate[index] = TemplateChip.ScanType(documentType)
                    }
                }
            }

            // Analytics call for opening default filename activity
            contextData["adb.event.context.from_screen"] = intent.getStringExtra(EXTRA_FROM_SCREEN) ?: ""
            // The start event is sent only on a fresh start, so a rotation does not count as a
            // second opening.
            DCMScanAnalytics.getInstance().trackOperationFileNameTemplateStart(contextData)
        }

        // Highlight chips that already exist
        if(filenameTemplate.isNotEmpty()) {
            // Rebuilds the EditText from the template before the text watcher is attached, so
            // these appends do not feed back into addTextToTemplate. For [Text("a_"), Year], "
            // year " fills 2..8 and only that range gets a chip drawable.
            var startIndex = 0
            for (item in filenameTemplate) {
                val endIndex = startIndex + item.inline().length
                binding.defaultFilenameEdittext.append(item.inline())
                if (item !is TemplateChip.Text) {
                    setChipDrawable(item.chipName(this), startIndex, endIndex)
                }
                startIndex = endIndex
            }
        }

        binding.exampleText.text = getFormattedExampleText()
        binding.defaultFilenameEdittext.requestFocus()
        // Every edit passes through the shared filename input filter before the watcher sees it.
        binding.defaultFilenameEdittext.setFilters(arrayOf(FileNameUtil.sInputFilter))

        binding.defaultFilenameEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                textBeforeChange = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The old changed range is start..start+before and the new one is
                // start..start+count; replacing "teh" with "the" at 0 gives 0..3 for both.
                val oldSelectionEnd = start + before
                val newSelectionEnd = start + count
                // The shortest selection will determine if there is still common text
                var currentCharIndex = start
                // Find the next character that has changed
                val maxLength = min(oldSelectionEnd, newSelectionEnd)
                // Skips the unchanged prefix of the range. For "teh" to "the", index 0 matches and
                // index 1 differs, so addTextToTemplate gets "he" for 1..3. A backspace of the
                // last char of "abc" gives start 2, before 1 and count 0, so it gets "" for 2..3.
                while (currentCharIndex < maxLength && s?.get(currentCharIndex) == textBeforeChange[currentCharIndex]) {
                    currentCharIndex++
                }
                // Code-made changes are skipped here once; the flags are reset so the next user
                // edit is handled.
                if (!addingChip && !removingChip) {
                    if (s != null) {
                        val backspacedString =
                            s.subSequence(currentCharIndex, newSelectionEnd).toString()
                        addTextToTemplate(backspacedString, currentCharIndex, oldSelectionEnd)
                    }
                } else {
                    addingChip = false
                    removingChip = false
                }
                // Runs for skipped changes too, so the example line and the done button always
                // follow the current text.
                binding.exampleText.text = getFormattedExampleText()
                doneButton?.isEnabled = binding.defaultFilenameEdittext.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Adds one suggestion chip per single-value item, with the scan type matching the
        // requested document type, then the date chip that opens a format list.
        createFilenameSuggestionChip(TemplateChip.ScanType(documentType))
        createFilenameSuggestionChip(TemplateChip.Year)
        createFilenameSuggestionChip(TemplateChip.Month)
        createFilenameSuggestionChip(TemplateChip.Day)
        createFilenameSuggestionChip(TemplateChip.Hour)
        createFilenameSuggestionChip(TemplateChip.Minute)
        createDateChip()

        // The template is emptied first; clearing the text then fires the watcher with "" for
        // 0..n, and on an empty template an empty string adds nothing.
        binding.defaultFilenameClearIcon.setOnClickListener {
            filenameTemplate.clear()
            binding.defaultFilenameEdittext.text.clear()
        }

        Helper.lockOrientationIfSmallerThan(this, 600, true)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the pop in onPause, so the tracker holds this activity only while it is in
        // the foreground.
        ActivityTracker.pushCurrentActivity(this)
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.popCurrentActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // TemplateChip is Serializable, so the whole list can go into the bundle and come back in
        // onCreate.
        outState.putSerializable(FILENAME_TEMPLATE, filenameTemplate)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.default_filename_menu, menu)
        doneButton = menu.findItem(R.id.done_button)
        // The done item is disabled while the text is empty; the watcher updates it after every
        // change.
        doneButton?.isEnabled = binding.defaultFilenameEdittext.text.isNotEmpty()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            // An unchanged template just leaves. The equality check works by value, because Text
            // and ScanType are data classes and the other items are singleton objects.
            R.id.done_button -> {
                // Make sure user made changes to default filename
                if (Helper.defaultFilenameFormat == filenameTemplate) {
                    onBackPressed()
                } else {
                    // Analytics call to track save of default filename
                    if (!Helper.defaultFilenameChanged && getExampleText(
                            filenameTemplate
                        ) != getExampleText(Helper.defaultFilenameFormat)
                    ) {
                        // The save event is sent at most once while Helper.defaultFilenameChanged
                        // stays false, and only when the rendered names differ, not just the item
                        // lists.
                        contextData["adb.event.context.template_tag_option"] = getDefaultFilenameTagOptionForAnalytics()
                        DCMScanAnalytics.getInstance().trackOperationFileNameTemplateSave(contextData)
                        Helper.defaultFilenameChanged = true
                    }

                    // The edited list becomes the stored default, and its rendered example goes
                    // back to the caller with RESULT_OK.
                    Helper.defaultFilenameFormat = filenameTemplate
                    val myIntent = Intent().apply {
                        putExtra(EXTRA_NEW_FILENAME, getExampleText(filenameTemplate))
                    }
                    setResult(Activity.RESULT_OK, myIntent)
                    finish()
                }
            }
        }
        // Every item, handled or not, also goes to the superclass handler.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Inflates a chip into the suggestion group without attaching it, labels it with the item's
     * chipName, then adds it; a tap inserts that item at the cursor.
     */
    private fun createFilenameSuggestionChip(suggestionChip: TemplateChip): Chip {
        val chip = layoutInflater.inflate(
            R.layout.suggestion_chip_layout,
            binding.defaultRenameSuggestionChips,
            false
        ) as Chip

        chip.text = suggestionChip.chipName(this)

        binding.defaultRenameSuggestionChips.addView(chip)

        chip.setOnClickListener {
            addChipToFileName(suggestionChip)
        }

        return chip
    }

    /**
     * The date chip shows a popup listing the four date format labels, whether the chip body or
     * its close icon is tapped.
     */
    private fun createDateChip(): Chip {
        val chip = layoutInflater.inflate(
            R.layout.suggestion_date_chip_layout,
            binding.defaultRenameSuggestionChips,
            false
        ) as Chip

        chip.text = resources.getString(R.string.date)
        chip.closeIconContentDescription =
            resources.getString(R.string.choose_date_format_accessibility_label)

        binding.defaultRenameSuggestionChips.addView(chip)

        val dateFormatArray = arrayOf(
            TemplateChip.DateFormat1.chipName(this),
            TemplateChip.DateFormat2.chipName(this),
            TemplateChip.DateFormat3.chipName(this),
            TemplateChip.DateFormat4.chipName(this)
        )

        val popup = ListPopupWindow(this)
        // Popup positions follow dateFormatArray order, so position 2 inserts DateFormat3; the
        // popup closes after any pick.
        val popupClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                when (position) {
                    0 -> addChipToFileName(TemplateChip.DateFormat1)
                    1 -> addChipToFileName(TemplateChip.DateFormat2)
                    2 -> addChipToFileName(TemplateChip.DateFormat3)
                    3 -> addChipToFileName(TemplateChip.DateFormat4)
                }
                popup.dismiss()
            }

        // The spoken label depends on whether the popup was showing before showPopup is called.
        chip.setOnCloseIconClickListener {
            it.announceForAccessibility(
                getString(
                    if (popup.isShowing) R.string.date_format_closed_accessibility_label else
                        R.string.date_format_showing_accessibility_label
                )
            )
            FileNameUtilUI.showPopup(this, it, dateFormatArray, popup, popupClickListener)
        }

        chip.setOnClickListener {
            it.announceForAccessibility(
                getString(
                    if (popup.isShowing)
                        R.string.date_format_closed_accessibility_label else
                        R.string.date_format_showing_accessibility_label
                )
            )
            FileNameUtilUI.showPopup(this, it, dateFormatArray, popup, popupClickListener)
        }
        return chip
    }

    // Adds chip at cursor's current location or replaces selected text with chip
    // Updates filename template to match the new text
    private fun addChipToFileName(chip: TemplateChip) {
        // The flag makes the watcher ignore the replace below; the template is updated separately
        // from the selection as it was before the replace.
        addingChip = true
        binding.defaultFilenameEdittext.requestFocus()

        // The edittext selection may be -1, so default to 0
        val selectedStart = max(binding.defaultFilenameEdittext.selectionStart, 0)
        val selectedEnd = max(binding.defaultFilenameEdittext.selectionEnd, 0)
        // A selection is replaced by the placeholder text, and a bare cursor gets it inserted.
        binding.defaultFilenameEdittext.text.replace(selectedStart, selectedEnd, chip.inline())
        // Highlight added chip
        setChipDrawable(chip.chipName(this), selectedStart, selectedStart + chip.inline().length)
        addChipToTemplate(selectedStart, selectedEnd, chip)
    }

    /**
     * Builds a chip drawable labelled chipName and wraps it in an ImageSpan over the placeholder
     * range. The span is set 10 ms later through a Handler on the calling thread's looper, and the
     * positions are fixed at posting time.
     */
    private fun setChipDrawable(chipName: String, startPosition: Int, endPosition: Int) {
        val chipVG = ChipDrawable.createFromResource(this, R.xml.chip)
        chipVG.text = chipName
        chipVG.setBounds(0, 0, chipVG.intrinsicWidth, chipVG.intrinsicHeight)
        chipVG.setHotspotBounds(0, 0, chipVG.intrinsicWidth, chipVG.intrinsicHeight)
        val imageSpan = CustomImageSpan(chipVG)
        // Apply the chip span after a short delay
        Handler().postDelayed({
            binding.defaultFilenameEdittext.text.setSpan(
                imageSpan,
                startPosition,
                endPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }, 10)
    }

    // Adds TemplateChip to filenameTemplate List where the chip is inserted at
    private fun addChipToTemplate(
        selectionStart: Int,
        selectionEnd: Int,
        chip: TemplateChip
    ) {
        // No or 0 selected text
        if (selectionStart == selectionEnd) {
            // Empty filenameTemplate OR
            // User highlighted cursor at end of list, append to end
            if (filenameTemplate.isEmpty()
                || selectionEnd == (binding.defaultFilenameEdittext.text.length)
            ) {
                // Appends when the template is empty or the cursor is at the end of the text.
                filenameTemplate.add(chip)
            } else {
                // Walks items, tracking each item's range as previousEndIndex..currentEndIndex, to
                // find where the cursor falls.
                var previousEndIndex = 0
                for (index in 0 until filenameTemplate.size) {
                    val item = filenameTemplate[index]
                    val currentEndIndex = previousEndIndex + item.inline().length

                    // If cursor highlighted at beginning of string, append filenameTemplate to front
                    if (selectionStart == 0) {
                        // A cursor at 0 always puts the chip first.
                        filenameTemplate.add(0, chip)
                        break
                    }
                    // If selected chip start index is at another item's endIndex, insert after
                    else if (currentEndIndex == selectionStart) {
                        // A cursor on an item boundary puts the chip directly after that item.
                        filenameTemplate.add(index + 1, chip)
                        break
                    } else if (previousEndIndex <= selectionStart && selectionStart < currentEndIndex) {
                        // If selected chip start index is within the start and end of item's text
                        // split item into two Text items surrounding and insert selected chip between
                        if (item is TemplateChip.Text) {
                            // A cursor inside a Text item splits it. For [Text("abcdef")] and
                            // cursor 2, the item becomes "cdef", the chip goes in front, then "ab"
                            // in front of that, giving [Text("ab"), chip, Text("cdef")].
                            filenameTemplate[index] =
                                TemplateChip.Text(item.text.substring(selectionStart - previousEndIndex))
                            filenameTemplate.add(index, chip)
                            filenameTemplate.add(
                                index,
                                TemplateChip.Text(
                                    item.text.substring(
                                        0,
                                        selectionStart - previousEndIndex
                                    )
                                )
                            )
                            break
                        }
                    }
                    previousEndIndex = currentEndIndex
                }
            }
        } else { // If there is a selection of text
            // Rebuild the template, replacing the selected range with the chip
            var currentEndIndex = 0
            // Rebuilds the list around the selection. For [Text("hello world")] with 6..11
            // replaced by Year, it yields [Text("hello "), Year]. Items wholly inside the
            // selection match no branch and are dropped.
            val newList = ArrayList<TemplateChip>()
            newList.addAll(filenameTemplate)
            filenameTemplate.clear()
            for (item in newList) {
                val previousEndIndex = currentEndIndex
                currentEndIndex += item.inline().length

                // Items entirely before the selection are kept
                if (currentEndIndex <= selectionStart) {
                    filenameTemplate.add(item)
                } else if (previousEndIndex <= selectionStart && selectionStart < currentEndIndex + 1) {
                    // Keeps the unselected head of the item where the selection starts, as Text.
                    if (selectionStart > previousEndIndex) {
                        filenameTemplate.add(
                            TemplateChip.Text(
                                item.inline().substring(
                                    0,
                                    selectionStart - previousEndIndex
                                )
                            )
                        )
                    } else {
                        if (filenameTemplate.isNotEmpty()) {
                            val lastItem = filenameTemplate[filenameTemplate.lastIndex]
                        }
                    }
                    // add selected chip
                    filenameTemplate.add(chip)
                    // Add rest of current spot in list
                    if (selectionEnd < currentEndIndex) {
                        // If the selection also ends inside this item, its tail after selectionEnd
                        // is kept as Text after the chip.
                        filenameTemplate.add(
                            TemplateChip.Text(
                                item.inline()
                                    .substring(
                                        item.inline().length -
                                                (currentEndIndex - selectionEnd),
                                        item.inline().length
                                    )
                            )
                        )
                    }
                } else if (selectionStart + 1 <= previousEndIndex && previousEndIndex <
                    selectionEnd && selectionEnd < currentEndIndex
                ) {
                    // An item where the selection ends keeps its tail only if it is Text; a chip
                    // there is dropped.
                    if (item is TemplateChip.Text) {
                        val temp = item.inline()
                            .substring(
                                item.inline().length - (currentEndIndex - selectionEnd),
                                item.inline().length
                            )
                        filenameTemplate.add(TemplateChip.Text(temp))
                    }
                } else if (selectionEnd <= previousEndIndex) {
                    // Items at or after the selection end are kept unchanged.
                    filenameTemplate.add(item)
                }
            }
        }
        // This inserted space is handled by the watcher as typing, because the replace in
        // addChipToFileName already cleared addingChip. It becomes Text after the chip, or joins a
        // Text that ends there.
        binding.defaultFilenameEdittext.text.insert(selectionStart + chip.inline().length, " ")
        binding.exampleText.text = getFormattedExampleText()
    }

    // Updates the filename template when text is changed in edittext
    private fun addTextToTemplate(newText: String, selectedStart: Int, selectedEnd: Int) {
        // Applies one watcher change, meaning newText replacing the range
        // selectedStart..selectedEnd, to the template by walking the items' ranges. The branches
        // cover a change inside one item, one that starts inside an item, the item where it ends,
        // items it covers fully, and items past it.
        if (filenameTemplate.isNotEmpty()) {
            var previousEndIndex = 0
            var currentEndIndex: Int
            val itemsToRemove = ArrayList<Int>()
            for (index in 0 until filenameTemplate.size) {
                val item = filenameTemplate[index]
                // Items are tested in order, so a change on a boundary between two items matches
                // the earlier one first.
                currentEndIndex = previousEndIndex + item.inline().length
                // If the changed range lies within this item, update it and stop
                if ((previousEndIndex <= selectedStart
                            && selectedEnd <= currentEndIndex)
                ) {
                    // If same selectedEnd and selectedStart then a character is being added to Text
                    // or first backspace of multiple
                    if (selectedStart == selectedEnd) {
                        // If selection start is at an item's end index and a letter is being added
                        // at the end, just append the text to the item
                        if (selectedStart == currentEndIndex) {
                            // Typing at an item's end appends to a Text, or adds a new Text after
                            // a chip. With [Text("ab"), Year], typing "x" at 2 gives "abx". Inside
                            // a Text the string is spliced, and a delete of 2..4 in "abcdef" keeps
                            // "ab" and "ef".
                            if (item is TemplateChip.Text) {
                                item.text += newText
                            } else if (newText.isNotEmpty()) { // If item is a TemplateChip, create TemplateChip.Text after item
                                filenameTemplate.add(
                                    index + 1,
                                    TemplateChip.Text(newText)
                                )
                            }
                        } else if (selectedStart == 0) { // When cursor is moved all the way to the beginning
                            // Text typed at position 0 becomes a new leading Text item rather than
                            // merging with the first item.
                            if (newText.isNotEmpty()) {
                                filenameTemplate.add(0, TemplateChip.Text(newText))
                            }
                        } else if (item is TemplateChip.Text) {
                            // Add text to a center spot in TemplateChip.Text item
                            filenameTemplate[index] = TemplateChip.Text(
                                item.text.substring(
                                    0,
                                    selectedStart - previousEndIndex
                                ) +
                                        newText + item.text.substring(
                                    item.text.length -
                                            (currentEndIndex - selectedEnd),
                                    item.text.length
                                )
                            )
                        }
                    } else {
                        // Delete operation
                        // Check if insides of chip should be removed like "La" in "Download" chip
                        // Possible Cases:
                        if (item is TemplateChip.Text) {
                            // a) Current item is Text, so remove the rest of the delete text in that item

                            filenameTemplate[index] = TemplateChip.Text(
                                item.text.substring(0, selectedStart - previousEndIndex) +
                                        newText + item.text.substring(
                                    item.text.length - (currentEndIndex - selectedEnd),
                                    item.text.length
                                )
                            )
                        } else if (newText.isNotEmpty()) {
                            // b) Current item is a chip, so replace item with Text
                            filenameTemplate[index] = TemplateChip.Text(newText)
                            // Remove chip span from template when part of chip is replaced
                            val chipSpan =
                                binding.defaultFilenameEdittext.text.getSpans(
                                    previousEndIndex,
                                    currentEndIndex,
                                    ImageSpan::class.java
                                )[0]
                            // Part of a chip was overwritten. The chip becomes Text(newText), its
                            // span is removed, and the rest of its placeholder characters are
                            // deleted under removingChip.
                            binding.defaultFilenameEdittext.text.removeSpan(
                                binding.defaultFilenameEdittext.text
                                .getSpans(previousEndIndex, currentEndIndex, ImageSpan::class.java)[0])
                            // Remove the chip's remaining characters around the new text
                            removingChip = true
                            // Deletes the chip characters left after the new text, which is
                            // everything from the old selectedEnd to the chip's end.
                            binding.defaultFilenameEdittext.text.replace(
                                selectedStart + newText.length,
                                selectedStart + newText.length + (currentEndIndex - selectedEnd),
                                ""
                            )
                            removingChip = true
                            // Then deletes the chip characters before the new text, from the
                            // chip's start to selectedStart.
                            binding.defaultFilenameEdittext.text.replace(
                                previousEndIndex,
                                selectedStart,
                                ""
                            )
                            removingChip = false
                        } else if (newText.isEmpty() && selectedStart != selectedEnd) {
                            // c) Current item is chip, so remove item
                            itemsToRemove.add(index)
                            // removingChip is used to ignore the onTextChanged function
                            // It prevents adding the removed chip back to the template list
                            removingChip = true

                            // Remove chip characters from edittext, onTextChanged will be triggered
                            binding.defaultFilenameEdittext.text.replace(
                                previousEndIndex,
                                selectedStart,
                                ""
                            )
                            // A deletion inside a chip with no new text queues the chip for
                            // removal and deletes its characters from its start up to the
                            // deletion. For " year " at 0..6, a backspace removes 5..6 and this
                            // removes 0..5, so the whole chip goes.
                            removingChip = false
                        }
                    }
                    break
                } else if (previousEndIndex <= selectedStart
                    && selectedStart < currentEndIndex
                ) {
                    // If selection of text is longer than 1
                    if (item is TemplateChip.Text) {
                        // The change starts inside this item and runs past it: a Text keeps its
                        // head plus newText, a chip becomes Text(newText) when there is new text,
                        // and the walk continues.
                        item.text = item.text.substring(0, selectedStart - previousEndIndex) +
                                newText
                    } else {
                        if (newText.isNotEmpty()) {
                            filenameTemplate[index] = TemplateChip.Text(newText)
                        }
                    }
                } else if (selectedStart < previousEndIndex
                    && previousEndIndex <= selectedEnd && selectedEnd < currentEndIndex + 1
                ) {
                    // The item where a change that began earlier ends: a Text keeps only its tail
                    // after selectedEnd, while a chip is queued for removal.
                    if (item is TemplateChip.Text) {
                        item.text = item.text.substring(
                            item.text.length -
                                    (currentEndIndex - selectedEnd),
                            item.text.length
                        )
                        break
                    }
                    itemsToRemove.add(0, index)
                    break
                } else if (selectedStart < previousEndIndex
                    && currentEndIndex < selectedEnd
                ) {
                    // Items lying wholly inside the changed range are queued for removal.
                    itemsToRemove.add(0, index)
                }
                // if done removing chips
                else if (selectedEnd < previousEndIndex) {
                    // Items past the changed range need no update.
                    break
                }
                previousEndIndex = currentEndIndex
            }

            // Remove items from template
            for (index in itemsToRemove) {
                // Indices are pushed to the front of the list, so larger indices come first and
                // each removal leaves the remaining queued indices valid.
                filenameTemplate.removeAt(index)
            }
        } else if (newText.isNotEmpty()) {
            // With no items yet, any typed text starts the template as a single Text.
            filenameTemplate.add(TemplateChip.Text(newText))
        }

        binding.exampleText.text = getFormattedExampleText()
    }

    /**
     * The styled spans cover the last filename.length characters, so they land on the name only
     * when the example string resource places its argument last.
     */
    private fun getFormattedExampleText() : SpannableString {
        val filename = getExampleText(filenameTemplate)
        val spannableText =
            SpannableString(resources.getString(R.string.example, filename))

        spannableText.setSpan(
            StyleSpan(Typeface.BOLD_ITALIC),
            spannableText.length - filename.length, spannableText.length, 0
        )
        spannableText.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.dialog_body)),
            spannableText.length - filename.length, spannableText.length, 0
        )

        return spannableText
    }


    /**
     * Concatenates each item's rendered value and trims the ends. Text("Receipt_") followed by
     * Hour at 9 o'clock renders "Receipt_9".
     */
    private fun getExampleText(templateList: ArrayList<TemplateChip>): String{
        var text = ""
        templateList.forEach {
            text = text.plus(it.convert(this, ConnectedWorkflowType.NONE))
        }
        return text.trim()
    }

    /**
     * Returns "Both" as soon as a chip and a non-blank Text have both been seen, "Provided Tag"
     * for chips only, and "Static Text" otherwise, including an empty template or blank text only.
     */
    private fun getDefaultFilenameTagOptionForAnalytics(): String {
        var providedTag = false
        var staticText = false

        filenameTemplate.forEach {
            if (it is TemplateChip.Text) {
                if (!staticText && !it.text.isBlank()) {
                    staticText = true
                }
            } else {
                if (!providedTag) {
                    providedTag = true
                }
            }
            if (providedTag && staticText) {
                // return early if set to Both
                return@getDefaultFilenameTagOptionForAnalytics "Both"
            }
        }

        return if (providedTag) {
            "Provided Tag"
        } else {
            "Static Text"
        }
    }

    /**
     * Template items are Serializable for the instance-state bundle, and carry a Gson adapter
     * annotation naming Helper.SealedClassTypeAdapter; chipType is a fixed tag per kind.
     */
    @JsonAdapter(Helper.SealedClassTypeAdapter::class)
    sealed class TemplateChip(val chipType: String) : java.io.Serializable {
        /**
         * Label drawn on the chip span. Text returns "" because Text items never get a drawable;
         * the date format labels are their patterns uppercased, so "yyyy-MM-dd" shows as
         * "YYYY-MM-DD".
         */
        fun chipName(context: Context): String {
            return when (this) {
                is ScanType -> {
                    context.getString(R.string.scan_type)
                }
                is Month ->
                    context.getString(R.string.month)
                is Day -> {
                    context.getString(R.string.day)
                }
                is Text -> {
                    ""
                }
                is Year -> {
                    context.getString(R.string.year)
                }
                is Hour -> {
                    context.getString(R.string.hours)
                }
                is Minute -> {
                    context.getString(R.string.minutes)
                }
                is DateFormat1 -> {
                    format1.uppercase()
                }
                is DateFormat2 -> {
                    format2.uppercase()
                }
                is DateFormat3 -> {
                    format3.uppercase()
                }
                is DateFormat4 -> {
                    format4.uppercase()
                }
            }
        }

        /**
         * Placeholder text an item occupies in the EditText. Its length drives every offset
         * calculation, so changing these strings changes how the template maps to text positions;
         * " year " takes 6 characters.
         */
        fun inline(): String {
            return when (this) {
                is ScanType -> {
                    " scan type "
                }
                is Month -> {
                    " month "
                }
                is Day -> {
                    " day "
                }
                is Text -> {
                    this.text
                }
                is Year -> {
                    " year "
                }
                is Hour -> {
                    " hour "
                }
                is Minute -> {
                    " minute "
                }
                is DateFormat1 -> {
                    " format1 "
                }
                is DateFormat2 -> {
                    " format2 "
                }
                is DateFormat3 -> {
                    " format3 "
                }
                is DateFormat4 -> {
                    " format4 "
                }
            }
        }

        /**
         * The capture mode is nullable; getScanType sends null to its last branch, the same as
         * DOCUMENT.
         */
        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        data class ScanType(var type: CaptureMode?): TemplateChip(chipType = "scan_type")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object Day: TemplateChip(chipType = "day")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object Month: TemplateChip(chipType = "month")

        /**
         * text is mutable because addTextToTemplate edits Text items in place as well as replacing
         * them.
         */
        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        data class Text(var text: String): TemplateChip(chipType = "text")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object Year: TemplateChip(chipType = "year")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object Hour: TemplateChip(chipType = "hour")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object Minute: TemplateChip(chipType = "minute")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object DateFormat1: TemplateChip(chipType = "date_format_1")
        /**
         * Re-read from FileNameUtil on each access, so DateFormat1's label and output follow
         * whatever pattern that call returns at the time.
         */
        private val format1
            get() = FileNameUtil.getDefaultDatePattern()

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object DateFormat2: TemplateChip(chipType = "date_format_2")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object DateFormat3: TemplateChip(chipType = "date_format_3")

        @JsonAdapter(Helper.SealedClassTypeAdapter::class)
        object DateFormat4: TemplateChip(chipType = "date_format_4")

        companion object {
            // Fixed patterns shared by the chip labels and the rendered values of DateFormat2 to
            // DateFormat4.
            const val format2 = "MM-dd-yyyy"
            const val format3 = "dd-MM-yyyy"
            const val format4 = "yyyy-MM-dd"
        }

        private val currentLocale: Locale
         get() {
            // The date format items use the first locale of the ScanContext resources
            // configuration, not Locale.getDefault as the other date parts do.
            return ScanContext.get().resources.configuration.locales[0]
        }

        /**
         * Renders an item's value at call time. Text returns its string, ScanType a localized
         * label, and the date parts are formatted from the current clock.
         */
        fun convert(context: Context, connectedWorkflowType: ConnectedWorkflowType): String =
            when (this) {
                is Text -> {
                    this.text
                }
                is ScanType -> {
                    getScanType(this.type, context, connectedWorkflowType)
                }
                is Year -> {
                    // Year and Day ask the platform for the locale's best pattern for the
                    // skeleton, so ordering and padding follow the default locale.
                    SimpleDateFormat(
                        DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy"),
                        Locale.getDefault()
                    ).format(Date())
                }
                is Month -> {
                    // The full month name in the default locale; a null display name becomes an
                    // empty string.
                    Calendar.getInstance().getDisplayName(
                        Calendar.MONTH,
                        Calendar.LONG, Locale.getDefault()
                    ) ?: ""
                }
                is Day -> {
                    SimpleDateFormat(
                        DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd"),
                        Locale.getDefault()
                    ).format(Date())
                }
                is Hour -> {
                    // Hour and minute are plain integers without zero padding, so 9:05 renders
                    // hour "9" and minute "5".
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString()
                }
                is Minute -> {
                    Calendar.getInstance().get(Calendar.MINUTE).toString()
                }
                is DateFormat1 -> {
                    // A new formatter is built on each call from the pattern and the configuration
                    // locale.
                    SimpleDateFormat(format1, currentLocale)
                        .format(Date())
                }
                is DateFormat2 -> {
                    SimpleDateFormat(format2, currentLocale)
                        .format(Date())
                }
                is DateFormat3 -> {
                    SimpleDateFormat(format3, currentLocale)
                        .format(Date())
                }
                is DateFormat4 -> {
                    SimpleDateFormat(format4, currentLocale)
                        .format(Date())
                }
            }

        /**
         * Any connected workflow type other than NONE wins over the capture mode; this activity
         * always passes NONE, so here the label comes from the mode.
         */
        private fun getScanType(
            capMode: CaptureMode?,
            context: Context,
            connectedWorkflowType: ConnectedWorkflowType
        ): String {
            return when {
                connectedWorkflowType != ConnectedWorkflowType.NONE -> {
                    context.getString(R.string.connected_filename)
                }
                capMode == CaptureMode.BUSINESS_CARD -> {
                    context.getString(R.string.business_card_filename)
                }
                capMode == CaptureMode.WHITEBOARD -> {
                    context.getString(R.string.whiteboard_filename)
                }
                capMode == CaptureMode.ID_CARD -> {
                    context.getString(R.string.id_mode)
                }
                capMode == CaptureMode.BOOK -> {
                    context.getString(R.string.book_mode)
                }
                else -> {
                    // DOCUMENT, null and any mode not listed above fall through here, where a
                    // Helper flag picks between two filename strings.
                    if (Helper.useAdobeScanInFilename)
                        context.getString(R.string.adobe_scan_filename)
                    else context.getString(R.string.scan_filename)
                }
            }
        }
    }
}

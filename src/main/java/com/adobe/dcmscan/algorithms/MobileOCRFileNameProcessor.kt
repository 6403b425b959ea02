package com.adobe.dcmscan.algorithms

import com.adobe.dcmscan.document.swapWithRotation
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.SimpleTimer
import com.adobe.mobileocrandroidhelper.OCRResult
import java.util.Locale

class MobileOCRFileNameProcessor() : OCRFileNameProcessor {
    /**
     * Returns empty results when there are no OCR results or either dimension is not positive;
     * otherwise collects at most MAX_SUGGESTIONS titles, in region order.
     */
    override suspend fun extractTitles(ocrResults: OCREngine.OCRResults?, ocrWidth: Int, ocrHeight: Int): OCRFileNameProcessor.FileNameResults {
        return CoreHelper.withBackgroundContext {
            if (ocrResults == null || ocrWidth <= 0 || ocrHeight <= 0) {
                OCRFileNameProcessor.FileNameResults()
            } else {
                val timer = SimpleTimer()
                val generatedTitles = arrayListOf<String>()

                ocrResults.getTextRegions().let { regions ->
                    if (regions != null) {
                        // The second value of the rotation-adjusted size is the page height that
                        // processLine divides line heights by.
                        val ocrPageHeight = swapWithRotation(ocrWidth, ocrHeight, ocrResults.rotation).second
                        for (region in regions) {
                            val internalResults = processRegion(region, ocrPageHeight)
                            // One skipped line skips its whole region, because processRegion then
                            // returns that line's result.
                            if (internalResults.skipReason.isNotEmpty()) {
                                continue
                            }

                            generateTitle(internalResults.words)?.let {
                                generatedTitles.add(it)
                            }

                            if (generatedTitles.size == MAX_SUGGESTIONS) {
                                break
                            }
                        }
                    }
                }
                OCRFileNameProcessor.FileNameResults(generatedTitles, timer.get())
            }
        }
    }

    companion object {
        const val MAX_SUGGESTIONS = 2

        const val REGION_CONFIDENCE_THRESHOLD = 95L

        const val MIN_AVERAGE_WORD_LENGTH = 2.5f

        // Minimum line height as a fraction of page height; shorter lines are skipped
        const val MIN_LINE_HEIGHT = 0.01f

        // Characters removed from generated titles
        val notAllowedCharacters = "<>:\"/\\|?*~_"

        // Regex to find unsupported characters
        val unsupportedCharacters by lazy {
            Regex(
                pattern = "[^\\p{Alnum}\\p{Punct}]"
            )
        }

        // Regex to find punctuation characters
        val punctuationCharacters by lazy {
            Regex(
                pattern = "\\p{Punct}"
            )
        }

        // Regex to search for disqualifying characters
        val disqualifiedCharacters by lazy {
            Regex(
                pattern = "[@#]"
            )
        }

        // Regex to exclude lines with 3 digits in a row
        val threeNumbers by lazy {
            Regex(
                pattern = "\\d\\d\\d"
            )
        }
    }

    // Removes unsupported characters and leading/trailing spaces and periods
    private fun sanitizedString(words: List<String>): String {
        val str = words.joinToString(" ")

        // Removed characters leave no gap: "a_b" becomes "ab". The trim then strips leading and
        // trailing whitespace and periods.
        return str.filter {
            !notAllowedCharacters.contains(it)
        }
            .trim { it.isWhitespace() || it == '.' }
    }

    private fun toTitleCase(text: String): String {
        return text.toLowerCase(Locale.getDefault()).capitalize()
    }

    // Combines the first OCR words in the region into a title string. Cleans title
    // and ignores strings with too much punctuation, or composed of small words
    //  Examples:
    //  - "CONTRATO" --> "Contrato"
    //  - "Dear Starbucks Shop Manager" --> "Dear Starbucks Shop"
    internal fun generateTitle(words: ArrayList<String>): String? {
        val sanitizedString = sanitizedString(words)

        // Filter strings that have too much punctuations
        if (punctuationCharacters.findAll(sanitizedString).count() > sanitizedString.length / 2) {
            return null
        }

        // If average word length is not above threshold (MIN_AVERAGE_WORD_LENGTH), skip
        val wordCount = words.size
        var charCount = 0
        words.forEach{
            charCount += it.length
        }

        // Uses raw word lengths, e.g. 24 chars over 4 words = 6. With no words this is 0f/0, NaN,
        // which fails the test and returns null.
        if (charCount.toFloat() / wordCount > MIN_AVERAGE_WORD_LENGTH) {
            // Only the first three words are kept, each lowercased then capitalized: "CONTRATO"
            // becomes "Contrato".
            val firstWords = words.take(3).map {
                toTitleCase(it)
            }
            val title = sanitizedString(firstWords)
            if (title.isNotEmpty()) {
                return title
            }
        }
        return null
    }

    class InternalResults(val words: ArrayList<String> = arrayListOf(), var confidence: Long = 0L, val skipReason: String = "")

    // Processes a region, collapsing all the lines
    internal fun processRegion(region: OCRResult.OCRRegionResults, pageHeight: Int): InternalResults {
        val internalResults = InternalResults()

        // Process all the lines within a region
        var line: OCRResult.OCRLineResults
        for (lineIndex in region.mPTextLineResultList.indices) {
            line = region.mPTextLineResultList[lineIndex]
            val lineIR = processLine(line, pageHeight)
            if (lineIR.skipReason.isNotEmpty()) {
                // Returning the skipped line drops words already gathered from earlier lines.
                return lineIR
            } else {
                // Words are joined without spaces, so "12" followed by "3" also counts as three
                // digits in a row.
                val wordsStr = lineIR.words.joinToString("")
                // Skip the line's words if they contain 3 digits in a row
                if (threeNumbers.find(wordsStr) == null) {
                    internalResults.words.addAll(lineIR.words)
                }

                // Confidence still counts lines whose words were dropped. The average below needs
                // at least one line.
                internalResults.confidence += lineIR.confidence
            }
        }
        internalResults.confidence /= region.mPTextLineResultList.size

        return internalResults
    }

    private fun processLine(line: OCRResult.OCRLineResults, pageHeight: Int): InternalResults {
        val OCRResults = InternalResults()

        // If line height is too small, skip line
        if ((line.mTextLineRect.mBottom - line.mTextLineRect.mTop).toFloat() / pageHeight < MIN_LINE_HEIGHT) {
            return InternalResults(skipReason = "Short Line Height")
        }

        // Process all the words within a line
        var word: OCRResult.OCRWordResults
        for (wordIndex in line.mPWordResultList.indices) {
            word = line.mPWordResultList[wordIndex]

            // Added before the checks, so dropped words still count toward the line average.
            OCRResults.confidence += (word.mWordConf)

            val str = word.mWordString!!

            // If word contains Disqualified Characters, skip line
            if (disqualifiedCharacters.find(str) != null) {
                return InternalResults(skipReason = "Disqualified Characters")
            }

            // If words are just not supported characters, skip
            if (unsupportedCharacters.find(str) == null) {
                OCRResults.words.add(str)
            }
        }
        OCRResults.confidence /= line.mPWordResultList.size

        return OCRResults
    }

}

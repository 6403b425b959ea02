/*
 * Scores OCR output by walking every region, line and word of a MobileOcrOutput. Each word is
 * reduced to its letters, lowercased and looked up in a fixed set of common English words. The
 * number of hits is compared with two thresholds from the MobileOcrInput to choose a confidence
 * level, which is returned together with the count.
 */
package com.adobe.mobileocr;

import com.adobe.mobileocr.MobileOCRUtils.MobileOcrInput;
import com.adobe.mobileocr.MobileOCRUtils.MobileOcrOutput;
import com.adobe.mobileocrandroidhelper.OCRResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Rates how readable an OCR output is by counting its words that are common (stop) words of the
 * language. Text read at the wrong orientation matches few of them.
 */
public class MobileOCRSpellChecker {

    public static class OCRConfidenceLevel {
        public enum Confidence {
            CONFIDENCE_LOW,
            CONFIDENCE_MEDIUM,
            CONFIDENCE_HIGH,
        }

        /**
         * Used when neither threshold is reached.
         */
        public Confidence mConfidenceLevel = Confidence.CONFIDENCE_LOW;
        public int mNumWordsMatchingSpellCheck = 0;
    }

    private static final Set<String> STOP_WORDS = new HashSet<>(Arrays.asList(
            "a", "an", "and", "are", "as", "at", "be", "by", "for", "from", "has", "have", "he", "her",
            "his", "i", "if", "in", "is", "it", "its", "no", "not", "of", "on", "or", "our", "she", "that",
            "the", "their", "this", "to", "was", "we", "were", "will", "with", "you", "your"));

    /**
     * High when at least mMinWordsForSpellCheckLargeText words match, medium from
     * mMinWordsForSpellCheck, low below that.
     */
    public static OCRConfidenceLevel CalculateOCROutputConfidence(MobileOcrInput aInput, MobileOcrOutput aOutput) {
        OCRConfidenceLevel level = new OCRConfidenceLevel();
        int matching = 0;
        if (aOutput != null && aOutput.mTextRegions != null) {
            for (OCRResult.OCRRegionResults region : aOutput.mTextRegions) {
                // Only the region list is checked for null; each region's line list and each
                // line's word list must be non-null.
                for (OCRResult.OCRLineResults line : region.mPTextLineResultList) {
                    for (OCRResult.OCRWordResults word : line.mPWordResultList) {
                        if (word.mWordString == null) continue;
                        // Strips every non-letter, so "The," and "the." both become "the".
                        // Locale.US keeps lowercasing independent of the device locale; under a
                        // Turkish locale, "I" would lowercase to a dotless i and miss "i".
                        String w = word.mWordString.replaceAll("[^\\p{L}]", "").toLowerCase(Locale.US);
                        if (STOP_WORDS.contains(w)) matching++;
                    }
                }
            }
        }
        level.mNumWordsMatchingSpellCheck = matching;
        // The larger threshold is tested first. With mMinWordsForSpellCheck 3 and
        // mMinWordsForSpellCheckLargeText 8, five matches give MEDIUM and eight give HIGH. aInput
        // must be non-null even when aOutput is null.
        if (matching >= aInput.mMinWordsForSpellCheckLargeText) {
            level.mConfidenceLevel = OCRConfidenceLevel.Confidence.CONFIDENCE_HIGH;
        } else if (matching >= aInput.mMinWordsForSpellCheck) {
            level.mConfidenceLevel = OCRConfidenceLevel.Confidence.CONFIDENCE_MEDIUM;
        }
        return level;
    }
}

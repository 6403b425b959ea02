/*
 * Holds the outcome of qualifying a document: creator and producer strings, size and page count,
 * language findings, an OCR flag, page sizes, language samples, scan samples, disqualifications
 * with a severity, heuristic results, a decryptability flag and three timings. The private
 * constructor, marked as called from native code, rejects missing arrays and negative counts and
 * copies each array into a list. The public no-argument constructor builds an empty result. equals
 * and hashCode cover the same fields and both leave out fileSize, so two results that differ only
 * in file size compare equal.
 */
package com.adobe.t5.pdf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class QualificationInfo {

    public final boolean qualificationCompleted; // Was qualification completed?
    public final String creator;
    public final String producer;
    public final long fileSize;
    public final int pageCount;
    public final String dominantLanguageCode;
    public final String disqualifyingLanguageCode;
    /**
     * Boxed, but both constructors assign a primitive boolean, so it is never null after
     * construction.
     */
    public final Boolean hasOcr;
    public final List<PageSize> pageSizes;
    public final List<LanguageSampleCount> languageSampleCounts;
    public final List<Scan> scanSamples;
    public final List<Disqualification> disqualifications;
    /**
     * Unlike the other fields this one is not final, so it can be reassigned after construction,
     * and that changes both equals and hashCode.
     */
    public DisqualificationSeverity disqualificationSeverity;
    public final List<String> documentHeuristicsResults;
    public final boolean isTriviallyDecryptable;
    public final long qualificationTime;
    public final long rasterizeTime;
    public final long rasterLanguageDetectionTime;

    /**
     * Compares field by field. creator, producer and disqualifyingLanguageCode may be null on
     * either side, and two nulls match. The list fields and dominantLanguageCode are compared with
     * equals directly, because both constructors always set them to non-null values.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires an exact class match; since the class is final, this gives the same result as
        // an instanceof test.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        QualificationInfo other = (QualificationInfo) obj;
        return
                (other.qualificationCompleted == qualificationCompleted) &&
                        (other.creator == null ? creator == null : other.creator.equals(creator)) &&
                        (other.producer == null ? producer == null : other.producer.equals(producer)) &&
                        (other.pageCount == pageCount) &&
                        (other.dominantLanguageCode.equals(dominantLanguageCode)) &&
                        (other.disqualifyingLanguageCode == null ? disqualifyingLanguageCode == null :
                                other.disqualifyingLanguageCode.equals(disqualifyingLanguageCode)) &&
                        (other.hasOcr == hasOcr) &&
                        (other.pageSizes.equals(pageSizes)) &&
                        (other.languageSampleCounts.equals(languageSampleCounts)) &&
                        (other.scanSamples.equals(scanSamples)) &&
                        (other.disqualifications.equals(disqualifications)) &&
                        (other.disqualificationSeverity.equals(disqualificationSeverity)) &&
                        (other.documentHeuristicsResults.equals(documentHeuristicsResults)) &&
                        (other.isTriviallyDecryptable == isTriviallyDecryptable) &&
                        (other.qualificationTime == qualificationTime) &&
                        (other.rasterizeTime == rasterizeTime) &&
                        (other.rasterLanguageDetectionTime == rasterLanguageDetectionTime);
    }

    // fileSize is left out, as in equals.
    public int hashCode() {
        // Objects.hash boxes each field and combines their hashes, so the list fields hash by
        // their elements, which matches the list equality used in equals.
        return Objects.hash(qualificationCompleted, creator, producer, pageCount, dominantLanguageCode,
                disqualifyingLanguageCode, hasOcr, pageSizes, languageSampleCounts, scanSamples, disqualifications,
                disqualificationSeverity, documentHeuristicsResults, isTriviallyDecryptable, qualificationTime,
                rasterizeTime, rasterLanguageDetectionTime);
    }

    // Called from native code
    private QualificationInfo(boolean qualificationCompleted,
            String creator,
            String producer,
            long fileSize,
            int pageCount,
            String dominantLanguageCode,
            String disqualifyingLanguageCode,
            boolean hasOcr,
            PageSize[] pageSizes,
            LanguageSampleCount[] languageSampleCounts,
            Scan[] scanSamples,
            Disqualification[] disqualifications,
            DisqualificationSeverity disqualificationSeverity,
            String[] documentHeuristicsResults,
            boolean isTriviallyDecryptable,
            long qualificationTime,
            long rasterizeTime,
            long rasterLanguageDetectionTime) {
        // A null in any of these required inputs throws IllegalArgumentException with no message;
        // creator, producer, disqualifyingLanguageCode and disqualificationSeverity are not
        // checked.
        if (dominantLanguageCode == null ||
                pageSizes == null ||
                languageSampleCounts == null ||
                scanSamples == null ||
                disqualifications == null ||
                documentHeuristicsResults == null) {
            throw new IllegalArgumentException();
        }

        // Negative values are rejected, while zero passes, so a result with fileSize 0 and
        // pageCount 0 is accepted.
        if (fileSize < 0 || pageCount < 0) {
            throw new IllegalArgumentException();
        }

        this.qualificationCompleted = qualificationCompleted;
        this.creator = creator;                // Optional
        this.producer = producer;                // Optional
        this.fileSize = fileSize;
        this.pageCount = pageCount;
        this.dominantLanguageCode = dominantLanguageCode;
        this.disqualifyingLanguageCode = disqualifyingLanguageCode;
        this.hasOcr = hasOcr;
        // Each array is copied into a new ArrayList and wrapped as unmodifiable, so later writes
        // to the caller's array are not seen here and holders of the field cannot add or remove
        // elements.
        this.pageSizes = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(pageSizes)));
        this.languageSampleCounts = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(languageSampleCounts)));
        this.scanSamples = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(scanSamples)));
        // disqualifications and documentHeuristicsResults are copied but not wrapped, so these two
        // lists stay mutable through their public fields.
        this.disqualifications = new ArrayList<>(Arrays.asList(disqualifications));
        this.disqualificationSeverity = disqualificationSeverity;
        this.documentHeuristicsResults = new ArrayList<>(Arrays.asList(documentHeuristicsResults));
        this.isTriviallyDecryptable = isTriviallyDecryptable;
        this.qualificationTime = qualificationTime;
        this.rasterizeTime = rasterizeTime;
        this.rasterLanguageDetectionTime = rasterLanguageDetectionTime;
    }

    /**
     * Gives an empty result: every list is a fresh ArrayList, the severity is NONE, and
     * dominantLanguageCode is an empty string rather than null, so equals can call methods on it.
     */
    public QualificationInfo() {
        this.qualificationCompleted = false;
        this.creator = null;
        this.producer = null;
        this.fileSize = 0;
        this.pageCount = 0;
        this.dominantLanguageCode = "";
        this.disqualifyingLanguageCode = null;
        this.hasOcr = false;
        this.pageSizes = new ArrayList<>();
        this.languageSampleCounts = new ArrayList<>();
        this.scanSamples = new ArrayList<>();
        this.disqualifications = new ArrayList<>();
        this.disqualificationSeverity = DisqualificationSeverity.NONE;
        this.documentHeuristicsResults = new ArrayList<>();
        this.isTriviallyDecryptable = false;
        this.qualificationTime = 0;
        this.rasterizeTime = 0;
        this.rasterLanguageDetectionTime = 0;
    }
}

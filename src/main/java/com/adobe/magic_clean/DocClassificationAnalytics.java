/*
 * Collects document-classification predictions per page number and turns them into an analytics
 * context map. Pages are kept sorted by number in a TreeMap. buildContextData writes each page's
 * five probabilities as integers in thousandths, joins the page entries with commas, and stops
 * before the text would pass 500 characters. It then splits the result into numbered 100-character
 * attributes next to a classifier-version attribute.
 */
package com.adobe.magic_clean;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class DocClassificationAnalytics {
    private static final String ATTRIBUTE_CLASSIFICATIONS_DATA_PREFIX = "adb.event.context.classifier.classifications_data_";
    private static final String ATTRIBUTE_CLASSIFIER_VERSION = "adb.event.context.classifier.classifier_version";

    private static final String CLASSIFIER_VERSION = "1.3.0.s11";

    /**
     * Each attribute value holds at most 100 characters, and at most 5 attributes are written, so
     * at most 500 characters of page data are reported.
     */
    private static final int CHARACTER_DATA_PER_SEGMENT = 100;
    private static final String EVENT_NAME =  "Classifier:Collect Doc Classifications";
    private static final int CLASSIFICATION_TYPES = 5;
    private static final int MAX_DATA_SEGMENTS = 5;
    private TreeMap<Integer, DocClassificationUtils.DocClassificationOutput> mPageClassificationMap =
            new TreeMap<>();

    private String mVersion;

    public DocClassificationAnalytics(String version) {
        mVersion = CLASSIFIER_VERSION;
    }

    /**
     * Returns null for a negative page number, null data, or any predictions array whose length
     * isn't exactly 5. With predictions {0.5, 0.25, 0.125, 0.0625, 0.0625} and page 3, it produces
     * "3:0=500;1=250;2=125;3=62;4=62".
     */
    private static String buildDataString(int srNo, DocClassificationUtils.DocClassificationOutput data) {
        String result = null;

        if (srNo >= 0 && null != data && null != data.mPredictionsArray && data.mPredictionsArray.length == CLASSIFICATION_TYPES) {
            result = String.format(
                    Locale.US,
                    "%1$d:0=%2$d;1=%3$d;2=%4$d;3=%5$d;4=%6$d",
                    srNo,
                    new Integer(probabilityValue(data.mPredictionsArray[0])),
                    new Integer(probabilityValue(data.mPredictionsArray[1])),
                    new Integer(probabilityValue(data.mPredictionsArray[2])),
                    new Integer(probabilityValue(data.mPredictionsArray[3])),
                    probabilityValue(data.mPredictionsArray[4])
            );
        }

        return result;
    }

    /**
     * A repeated page number replaces the earlier entry; null data is stored but produces no text
     * later.
     */
    public void addPage(int srNo, DocClassificationUtils.DocClassificationOutput data) {
        mPageClassificationMap.put(srNo, data);
    }

    public TreeMap<String, Object> buildContextData() {
        TreeMap<String, Object> contextData = new TreeMap<>();
        contextData.put(ATTRIBUTE_CLASSIFIER_VERSION, mVersion);
        StringBuilder classificationList = new StringBuilder();

        // TreeMap iteration goes by ascending page number, so when the size limit is hit, the
        // highest-numbered pages are the ones dropped.
        for (Map.Entry<Integer, DocClassificationUtils.DocClassificationOutput> e : mPageClassificationMap.entrySet()) {
            String data = buildDataString(e.getKey(), e.getValue());

            if (!TextUtils.isEmpty(data)) {
                if (classificationList.length() > 0) {
                    // Try adding string with comma and see if it fits into the max character availability
                    int requiredLength = classificationList.length() + data.length() + 1;

                    // For example, with 480 characters already collected, a 25-character entry
                    // needs 506 > 500, so it and every later page are left out.
                    if (requiredLength > MAX_DATA_SEGMENTS
                            * CHARACTER_DATA_PER_SEGMENT) { // If doesn't fit, then discard rest of the combined strings
                        break;
                    }

                    classificationList.append(',');
                }

                classificationList.append(data);
            }
        }

        String output = classificationList.toString();

        // Splits the joined text into fixed 100-character pieces under keys ending in 1 to 5, so
        // an entry can be split across two keys. A 230-character text fills keys 1 and 2 and gives
        // key 3 its last 30 characters; empty text adds only the version key.
        for (int i = 0; i < MAX_DATA_SEGMENTS; i++) {
            int strId = i * CHARACTER_DATA_PER_SEGMENT;

            if (output.length() <= strId) {
                break;
            }

            int strLastIdx = Math.min(strId + CHARACTER_DATA_PER_SEGMENT, output.length());
            String value = output.substring(strId, strLastIdx);

            contextData.put(ATTRIBUTE_CLASSIFICATIONS_DATA_PREFIX + Integer.toString(i + 1), value);
        }

        return contextData;
    }

    public String getEventName() {
        return EVENT_NAME;
    }

    /**
     * The cast truncates toward zero, so 0.9996 becomes 999, not 1000.
     */
    private static int probabilityValue(float p) {
        return (int)(p * 1000.0f);
    }
}

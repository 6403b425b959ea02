/*
 * Immutable description of a text range in DynamicView, from an offset in a start element to an
 * offset in an end element.
 */
package com.adobe.t5.pdf;

/**
 * A set of values needed for a range selector in DynamicView
 */
public final class DynamicViewTextRangeSelector {

    private final String mEndId;
    private final long mEndOffset;
    private final String mStartId;
    private final long mStartOffset;

    public DynamicViewTextRangeSelector(final String startId, final long startOffset, final String endId, final long endOffset) {
        // Rejects null ids and negative offsets, but never compares start with end, so a reversed
        // or same-element range is accepted.
        if (startId == null || startOffset < 0 || endId == null || endOffset < 0) {
            throw new IllegalArgumentException();
        }

        mStartId = startId;
        mStartOffset = startOffset;
        mEndId = endId;
        mEndOffset = endOffset;
    }

    public String getEndId() {
        return mEndId;
    }

    public long getEndOffset() {
        return mEndOffset;
    }

    public String getStartId() {
        return mStartId;
    }

    public long getStartOffset() {
        return mStartOffset;
    }
}

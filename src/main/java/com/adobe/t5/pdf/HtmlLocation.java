/*
 * Immutable value pairing a non-null HTML element id with a float offset, equal only when both
 * match, so it can be used as a map key or compared directly.
 */
package com.adobe.t5.pdf;

public final class HtmlLocation
{
    public HtmlLocation(String elementId, float offset)
    {
        if (elementId == null)
            throw new IllegalArgumentException();

        mElementId = elementId;
        mOffset = offset;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null)
            return false;

        final Class<?> oc = o.getClass();

        if (HtmlLocation.class != oc)
            return false;

        final HtmlLocation otherLocation = (HtmlLocation)o;

        if (!mElementId.equals(otherLocation.mElementId))
            return false;

        return Float.compare(mOffset, otherLocation.mOffset) == 0;
    }

    @Override
    public final int hashCode()
    {
        // A zero offset, either 0.0f or -0.0f, adds nothing to the hash, since -0.0f != 0 is
        // false; equal objects have identical offset bits, so they still hash alike.
        return mElementId.hashCode() ^ (mOffset != 0 ? Float.floatToIntBits(mOffset) : 0);
    }

    public final String getElementId()
    {
        return mElementId;
    }

    public final float getOffset()
    {
        return mOffset;
    }

    private final String mElementId; // never null
    private final float mOffset;
}

/*
 * Immutable pair of a language code and a sample count, with value equality over both fields; the
 * private constructor leaves no public way to build one from Java.
 */
package com.adobe.t5.pdf;

// Do not modify this class, as it is constructed directly from native code.
public final class LanguageSampleCount
{
    public final String languageCode;

    public final long   sampleCount;

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
            return true;

        if (o == null)
            return false;

        if (o.getClass() != getClass())
            return false;

        final LanguageSampleCount otherObject = (LanguageSampleCount)o;

        return otherObject.languageCode.equals(this.languageCode) &&
                otherObject.sampleCount == this.sampleCount;
    }

    @Override
    public final int hashCode()
    {
        // Folds the 64-bit count into 32 bits by XORing its high half into its low half, then adds
        // it to the code's hash times 31.
        return 31 * languageCode.hashCode() + (int)(sampleCount ^ (sampleCount >>> 32));
    }

    private LanguageSampleCount(String languageCode, long sampleCount)
    {
        if (languageCode == null)
            throw new IllegalArgumentException();

        this.languageCode = languageCode;
        this.sampleCount = sampleCount;
    }
}

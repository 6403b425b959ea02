package com.adobe.t5.pdf;

/**
 * The levels widen in scope: none, TrueType only, then all fonts.
 */
public enum FontConversion {
    /**
     * Do not perform any font conversion
     */
    NONE,

    /**
     * Do only conversion to TrueType fonts
     */
    TRUE_TYPE,

    /**
     * Do all fonts conversion
     */
    ALL
}

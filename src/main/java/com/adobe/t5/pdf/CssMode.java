package com.adobe.t5.pdf;

/**
 * Defines how the CSS for a given HTML is to be stored.
 */
public enum CssMode {
    /**
     * Place the CSS in an external file.
     */
    LINKED,
    /**
     * Place the CSS for the document inline.
     */
    INLINE,

    /**
     * DEFAULT is a separate choice from LINKED and INLINE; which storage it selects is not defined
     * here.
     */
    DEFAULT;
}

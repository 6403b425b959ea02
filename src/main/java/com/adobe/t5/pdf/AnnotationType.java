package com.adobe.t5.pdf;

/**
 * Kinds of PDF annotation the engine reports and accepts.
 */
public enum AnnotationType {
    TEXT,
    FREE_TEXT,
    HIGHLIGHT,
    UNDERLINE,
    STRIKE_OUT,
    INK,
    LINE,
    SQUARE,
    CIRCLE,
    POLYGON,
    POLYLINE,
    STAMP,
    CARET,
    UNSUPPORTED;
}

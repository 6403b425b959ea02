/*
 * Lists the roles a ContentItem can take; ContentItem defaults to UNKNOWN.
 */
package com.adobe.t5.pdf.aaa

enum class ContentItemRole {
    UNKNOWN,
    TABLE,
    COLUMNHEADER,
    ROWHEADER,
    COLUMN,
    ROW,
    CELL,
    LINK,
    LIST,
    LISTITEM,
    GRAPHIC,
    STATICTEXT,
    TEXT,
    DIAGRAM,
    HEADER,
    HEADING,
    PARAGRAPH,
    ANNOTATION
}

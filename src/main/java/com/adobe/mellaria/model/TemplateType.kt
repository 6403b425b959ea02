/*
 * Lists two template kinds, DOCUMENT and FORM_FIELD_LAYER, with ordinals 0 and 1 from declaration
 * order.
 */
package com.adobe.mellaria.model

enum class TemplateType { DOCUMENT, FORM_FIELD_LAYER }

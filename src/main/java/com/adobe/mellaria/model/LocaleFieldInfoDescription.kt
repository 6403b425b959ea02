/*
 * Describes a locale field with required, editable and visible flags, a nullable default, and a
 * nullable list of available locales.
 */
package com.adobe.mellaria.model

data class LocaleFieldInfoDescription(
    val required: Boolean,
    val defaultValue: String?,
    val editable: Boolean,
    val visible: Boolean,
    val availableLocales: List<String>?
)

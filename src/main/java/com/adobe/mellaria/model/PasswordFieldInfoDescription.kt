/*
 * Describes a password field with the same required, editable and visible flags as other field
 * descriptions, plus a nullable label, name and default.
 */
package com.adobe.mellaria.model

data class PasswordFieldInfoDescription(
    val required: Boolean,
    val label: String?,
    val name: String?,
    val visible: Boolean,
    val defaultValue: String?,
    val editable: Boolean
)

/*
 * Same setting shape as the message field, applied to the agreement name.
 */
package com.adobe.mellaria.model

data class AgreementNameFieldInfoDescription(

    val required : Boolean,
    val defaultValue : String?,
    val editable : Boolean,
    val visible : Boolean,
    val label: String?
)

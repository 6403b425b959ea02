/*
 * Settings for the expiration field, including its default and the maximum number of days.
 */
package com.adobe.mellaria.model

data class ExpirationFieldInfoDescription(

    val required : Boolean,
    val defaultValue : String?,
    val editable : Boolean,
    val visible : Boolean,
    val maxDays : Int
)

/*
 * Keeps authentication method names as plain nullable strings rather than
 * RecipientAuthenticationMethod values, so no parsing is done here.
 */
package com.adobe.mellaria.model

data class RecipientSettings(
    val availableAuthenticationMethods: List<String>?,
    val signerAuthDefault: String?
)

/*
 * Lists five recipient authentication choices, where NONE and OTHER are separate constants beside
 * PASSWORD, WEB_IDENTITY and KBA.
 */
package com.adobe.mellaria.model

enum class RecipientAuthenticationMethod {
    PASSWORD,
    WEB_IDENTITY,
    KBA,
    NONE,
    OTHER
}

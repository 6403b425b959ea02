/*
 * Lists three sharing scopes; by declaration order ACCOUNT, GROUP and USER have ordinals 0, 1 and
 * 2.
 */
package com.adobe.mellaria.model

enum class SharingMode {
    ACCOUNT,
    GROUP,
    USER
}

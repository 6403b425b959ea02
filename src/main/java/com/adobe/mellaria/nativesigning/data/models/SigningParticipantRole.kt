/*
 * Lists signing participant roles, each paired with a lowercase string value.
 */
package com.adobe.mellaria.nativesigning.data.models

/**
 * value differs from the constant name (FORM_FILLER is "form filler"), so valueOf cannot parse
 * these strings.
 */
enum class SigningParticipantRole(val value: String) {
    SENDER("sender"), SIGNER("signer"),
    APPROVER("approver"), ACCEPTOR("acceptor"),
    FORM_FILLER("form filler"),
    CERTIFIED_RECIPIENT("certified recipient"),
    ACKNOWLEDGER("acknowledger"),
    DELEGATE_TO_SIGNER("delegate to signer"),
    DELEGATE_TO_APPROVER("delegate to approver"),
    DELEGATE_TO_ACCEPTOR("delegate to acceptor"),
    DELEGATE_TO_FORM_FILLER("delegate to form filler"),
    DELEGATE_TO_CERTIFIED_RECIPIENT("delegate to certified recipient"),
    CC("cc"), DELEGATE("delegate"), SHARE("share"), OTHER("other");
}

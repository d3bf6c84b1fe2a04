/*
 * Holds the manual SIP account form's text and checks that its required fields are filled.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

data class ManualSipFormValues(
    val label: String = "",
    val server: String = "",
    val username: String = "",
    val password: String = "",
    val outboundDid: String = "",
    val lkNumber: String = "",
) {
    /**
     * Only label, server, username and password are required, so outboundDid and lkNumber may stay
     * empty; a field holding only spaces counts as blank.
     */
    val isValid: Boolean
        get() = label.isNotBlank() &&
                server.isNotBlank() &&
                username.isNotBlank() &&
                password.isNotBlank()

    /** Trims every field except password. */
    fun trimmed(): ManualSipFormValues = copy(
        label = label.trim(),
        server = server.trim(),
        username = username.trim(),
        outboundDid = outboundDid.trim(),
        lkNumber = lkNumber.trim(),
    )
}

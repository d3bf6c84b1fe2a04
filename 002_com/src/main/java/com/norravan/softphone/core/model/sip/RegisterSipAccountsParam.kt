/*
 * Bundles a RegistrationModes value with the SIP accounts; token, provider and restart default to
 * null.
 */
package com.norravan.softphone.core.model.sip

import com.norravan.softphone.core.model.sipAccount.SipAccount

data class RegisterSipAccountsParam(
    val mode: RegistrationModes,
    val sipAccounts: List<SipAccount>,
    val token: String? = null,
    val provider: String? = null,
    val restart: Boolean? = null
)

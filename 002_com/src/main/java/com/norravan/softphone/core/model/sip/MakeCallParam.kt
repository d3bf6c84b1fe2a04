/*
 * Pairs the phone number to dial with the SipAccount that places the call.
 */
package com.norravan.softphone.core.model.sip

import com.norravan.softphone.core.model.sipAccount.SipAccount

data class MakeCallParam(
    val phoneNumber: String,
    val sipAccount: SipAccount,
)

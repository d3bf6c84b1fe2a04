/*
 * Groups a DID's forwarding rules by condition; any condition may be null independently of others.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class DidRedirectInformation(
    val busy: DidForwardItem?,
    val cond: DidForwardItem?,
    val uncond: DidForwardItem?,
    val unavail: DidForwardItem?,
    val noanswer: DidForwardItem?,
    val mobApp: DidForwardItem?,
)

/*
 * Holds one call's display-ready data: formatted remote names, an optional matched contact and raw
 * remote address, plus mute flag, call state and start time.
 */
package com.norravan.softphone.core.model.sip

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.contact.Contact

@Immutable
data class SipCallInTelecom(
    val callId: String,

    val isMicrophoneMuted: Boolean,

    val startTime: Long = 1L,

    val state: SipCallStates,

    val formattedRemoteUsername: String,
    val formatedRemoteDisplayName: String,
    val remoteContact: Contact?,

    val remoteAddress: String?,  // sip:10002@192.168.39.250
)

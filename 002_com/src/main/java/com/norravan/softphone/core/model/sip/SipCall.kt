package com.norravan.softphone.core.model.sip

import androidx.compose.runtime.Immutable

/**
 * Compose treats this as stable and may skip recomposition for equal instances, so updates must
 * arrive as new copies.
 */
@Immutable
data class SipCall(
    val callId: String?,

    val isCurrent: Boolean,
    val isMicrophoneMuted: Boolean,
    val isActiveCall: Boolean,

    val state: SipCallStates,
    val dir: SipCallDirs,
    val reason: Reasons,

    val remoteUsername: String?,
    val remoteDisplayName: String?,

    val remoteAddressUri: String?,   // sip:10002@192.168.102.250:5020

    val toUsername: String?,         // On incoming call this is account's own username to which call targeted

    val quality: SipCallQualities = SipCallQualities.UNKNOWN,
    val startTime: Long,
)

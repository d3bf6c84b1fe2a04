/*
 * Holds a missed call's id plus the caller's optional display name and username.
 */
package com.norravan.softphone.core.model.sip

data class MissedCallInfo(
    val callId: String,
    val remoteDisplayName: String?,
    val remoteUsername: String?,
)

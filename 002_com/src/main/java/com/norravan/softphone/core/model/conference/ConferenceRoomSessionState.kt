/*
 * Immutable per-room snapshot; only roomId is required, other fields default to inactive, zero and
 * null.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceRoomSessionState(
    val roomId: String, val active: Boolean = false,
    val currentHumanCount: Int = 0, val pendingStopAt: Long? = null,
    val session: ConferenceSession? = null
)

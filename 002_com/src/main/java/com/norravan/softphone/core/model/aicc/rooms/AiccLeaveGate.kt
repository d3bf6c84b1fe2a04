package com.norravan.softphone.core.model.aicc.rooms

/**
 * The "are you sure?" content shown before leaving a room.
 */
data class AiccLeaveGate(
    /** Whether leaving is blocked. */
    val disabled: Boolean,
    /** Whether a client is still waiting; drives the warning text. */
    val clientWaiting: Boolean,
    /** Rooms that would close as a result of leaving. */
    val closeIds: List<String>,
)

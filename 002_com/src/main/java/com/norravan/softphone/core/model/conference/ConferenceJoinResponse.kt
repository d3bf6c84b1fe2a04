/*
 * Bundles the room, the local participant and the connection details returned together as the
 * result of joining one conference.
 */
package com.norravan.softphone.core.model.conference

data class ConferenceJoinResponse(
    val room: ConferenceRoom,
    val participant: ConferenceParticipant,
    val connection: ConferenceConnection,
)

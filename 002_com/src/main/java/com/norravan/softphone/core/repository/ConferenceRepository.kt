/*
 * Declares suspend operations for conference rooms. These include listing rooms and groups,
 * reading a room's session state, and joining and leaving. They also include listing participants
 * and starting, stopping and listing recordings, all keyed by roomId.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.conference.ConferenceGroup
import com.norravan.softphone.core.model.conference.ConferenceJoinResponse
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceRecording
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState

interface ConferenceRepository {
    /**
     * includeArchived defaults to false, so archived rooms are left out unless the caller asks for
     * them.
     */
    suspend fun getRooms(includeArchived: Boolean = false): List<ConferenceRoom>
    suspend fun getGroups(): List<ConferenceGroup>
    suspend fun getRoomSession(roomId: String): ConferenceRoomSessionState
    /**
     * participantName defaults to null, so callers may omit it.
     */
    suspend fun joinRoom(roomId: String, participantName: String? = null): ConferenceJoinResponse
    suspend fun leaveRoom(roomId: String)
    suspend fun getParticipants(roomId: String): List<ConferenceParticipant>
    suspend fun startRecording(roomId: String)
    suspend fun stopRecording(roomId: String)
    suspend fun getRecordings(roomId: String): List<ConferenceRecording>
}

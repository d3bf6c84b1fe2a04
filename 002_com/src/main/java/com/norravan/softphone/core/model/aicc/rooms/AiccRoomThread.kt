/*
 * Holds one room thread as decoded from the wire, with nested types for the owner, call, email,
 * participants and session details. Status, lastSpeaker and direction go through their own
 * serializers instead of the default enum handling. Timestamps such as startedAt, endedAt and
 * overdueAt stay raw strings, so any parsing or ordering is done elsewhere. As an immutable data
 * class it is changed through copy(), and the transient overdueAtSent comes back false after every
 * decode.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A room thread, the dialog card shown in the chats list. Only [rootEventId] is required on the
 * wire; every other field falls back to its default when absent.
 */
@Serializable
data class AiccRoomThread(
    val rootEventId: String,
    val interactionId: String = "",
    val participantKey: String = "",
    val clientKey: String = "",
    val clientName: String = "",
    val participantName: String? = null,
    @Serializable(with = AiccThreadStatusSerializer::class)
    val status: AiccThreadStatus = AiccThreadStatus.CLOSED,
    val startedAt: String = "",
    val endedAt: String? = null,
    val lastMessageAt: String? = null,
    @Serializable(with = AiccSpeakerSerializer::class)
    val lastSpeaker: AiccSpeaker? = null,
    val owner: AiccRoomOwner? = null,
    val call: AiccThreadCall? = null,
    val participants: List<AiccRoomMember> = emptyList(),
    val previousOperator: AiccRoomMember? = null,
    val email: AiccThreadEmail? = null,
    val origin: AiccThreadOrigin? = null,
    val duplicates: Int = 0,
    val contactAddress: String? = null,
    val contactPerson: String? = null,
    @Serializable(with = AiccSessionDirectionSerializer::class)
    val direction: AiccSessionDirection = AiccSessionDirection.IN,
    val state: AiccSessionState? = null,
    val overdueAt: String? = null,
    // Client-local flag: never read from or written to the wire.
    @Transient val overdueAtSent: Boolean = false,
    val connectorId: String? = null,
    val groupIds: List<String>? = null,
    val geo: AiccRoomGeo? = null,
    val people: List<AiccSessionPerson>? = null,
    val invitedBy: AiccRoomMember? = null,
    val missedReason: AiccMissedReason? = null,
    val leadOfflineAt: String? = null,
    val replyLimitMs: Long? = null,
    val botLeads: Boolean = false,
    val botSpoke: Boolean = false,
    val recalled: Boolean = false,
    val closeReason: String? = null,
    val work: AiccSessionWork? = null
) {
    // This is computed from status on each read and has no backing field, so it is not serialized.
    // A payload without a status decodes to CLOSED, so it reads false here.
    val isOpen: Boolean get() = status == AiccThreadStatus.OPEN
}

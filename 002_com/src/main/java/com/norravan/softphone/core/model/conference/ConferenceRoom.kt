/*
 * Immutable description of a conference room; only name is required, and by default recording is
 * enabled and participantsCount is zero.
 */
package com.norravan.softphone.core.model.conference

/**
 * groupId, maxParticipants and archivedAt use null when absent, while most other string fields
 * default to empty.
 */
data class ConferenceRoom(
    val id: String = "",
    val name: String,
    val title: String = "",
    val displayName: String = "",
    val livekitRoomName: String = "",
    val conferencePath: String = "",
    val groupId: String? = null,
    val recordingEnabled: Boolean = true,
    val sessionPolicy: ConferenceSessionPolicy = ConferenceSessionPolicy(),
    val maxParticipants: Int? = null,
    val type: String = "meeting",
    val metadata: String = "",
    val participantsCount: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = "",
    val archivedAt: String? = null,
)

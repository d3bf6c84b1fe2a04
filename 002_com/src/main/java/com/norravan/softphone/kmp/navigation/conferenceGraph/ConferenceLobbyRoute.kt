package com.norravan.softphone.kmp.navigation.conferenceGraph

import kotlinx.serialization.Serializable

/**
 * Conference lobby destination. Optionally carries the name and id of a room to join
 * automatically; both default to null.
 */
@Serializable
data class ConferenceLobbyRoute(
    val autoJoinRoomName: String? = null,
    val autoJoinRoomId: String? = null,
)

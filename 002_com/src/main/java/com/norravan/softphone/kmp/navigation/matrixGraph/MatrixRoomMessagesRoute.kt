/*
 * Serializable navigation destination for a room's messages, where eventId defaults to null and
 * prepareReply to false, so callers may omit them.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import kotlinx.serialization.Serializable

@Serializable
data class MatrixRoomMessagesRoute(
    val roomId: String,
    val roomName: String,
    val eventId: String? = null,
    val prepareReply: Boolean = false,
)

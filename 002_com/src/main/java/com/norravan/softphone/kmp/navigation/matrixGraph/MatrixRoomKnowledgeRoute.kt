/*
 * Serializable navigation destination that carries a room's ID and display name.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import kotlinx.serialization.Serializable

@Serializable
data class MatrixRoomKnowledgeRoute(
    val roomId: String,
    val roomName: String,
)

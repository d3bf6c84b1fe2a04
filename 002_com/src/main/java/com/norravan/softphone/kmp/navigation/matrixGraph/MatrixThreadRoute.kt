/*
 * Serializable data holding a room's id and name, plus the id of a root message.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import kotlinx.serialization.Serializable

@Serializable
data class MatrixThreadRoute(
    val roomId: String,
    val roomName: String,
    val rootMessageId: String,
)

/*
 * Serializable data holding a room's id and name, so kotlinx.serialization can encode and decode
 * them together.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import kotlinx.serialization.Serializable

@Serializable
data class MatrixRoomSettingsRoute(
    val roomId: String,
    val roomName: String
)

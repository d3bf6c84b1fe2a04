/*
 * Serializable record of a dialog id, status and start time as text.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable
data class AiccRoomDialog(
    val id: String,
    val status: String = "",
    val startedAt: String = "",
)

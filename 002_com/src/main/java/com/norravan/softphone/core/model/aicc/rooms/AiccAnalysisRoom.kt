package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * An analysis room. [roomId] is required; [name] defaults to empty and [members] to an
 * empty list when absent. Immutable.
 */
@Serializable
data class AiccAnalysisRoom(
    val roomId: String,
    val name: String = "",
    val members: List<String> = emptyList(),
)

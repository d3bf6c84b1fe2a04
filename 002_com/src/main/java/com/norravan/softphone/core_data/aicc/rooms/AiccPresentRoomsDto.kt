package com.norravan.softphone.core_data.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Snapshot of present room ids: `{rooms: [roomId ...]}`; a missing field
 * reads as an empty list.
 */
@Serializable
internal data class AiccPresentRoomsDto(val rooms: List<String> = emptyList())

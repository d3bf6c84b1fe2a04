package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** Rooms page. [nextCursor]를 그대로 다음 페이지 cursor로 넣으면 된다. */
@Serializable
data class AiccRoomsPage(
    val items: List<AiccRoom> = emptyList(),
    val nextCursor: String? = null,
)

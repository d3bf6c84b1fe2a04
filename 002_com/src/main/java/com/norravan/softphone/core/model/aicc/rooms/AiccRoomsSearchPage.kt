package com.norravan.softphone.core.model.aicc.rooms

/** Rooms 검색 결과 한 페이지. [truncated]는 결과가 잘렸음을 뜻한다. */
data class AiccRoomsSearchPage(
    val items: List<AiccRoom> = emptyList(),
    val truncated: Boolean = false,
)

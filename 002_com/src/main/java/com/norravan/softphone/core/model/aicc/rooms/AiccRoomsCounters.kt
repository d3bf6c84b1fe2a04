package com.norravan.softphone.core.model.aicc.rooms

/**
 * 룸 카운터 — channels/groups/folders/tags 별 카운터와 다음 변경 시각.
 * 옵션 카운터 `folderChannels`(폴더×채널 분해)·`closedToday`(폴더별 당일 종료)는 없으면 null.
 */
data class AiccRoomsCounters(
    val channels: Map<String, Int> = emptyMap(),
    val groups: Map<String, Int> = emptyMap(),
    val folders: Map<String, Int> = emptyMap(),
    val tags: Map<String, Int> = emptyMap(),
    val nextChangeAt: String? = null,
    val folderChannels: Map<String, Map<String, Int>>? = null,
    val closedToday: Map<String, Int>? = null,
)

/*
 * Holds the optional criteria that narrow a room list; `narrowed` reports whether any criterion
 * differs from its empty default.
 */
package com.norravan.softphone.core.model.aicc.rooms

/**
 * 룸 목록에 적용되는 필터.
 */
data class AiccRoomsFilter(
    val channel: String? = null,
    val group: String? = null,
    val tags: List<String> = emptyList(),
    val folders: List<AiccRoomMode> = emptyList(),
    val closedSince: String? = null,
) {
    /** 하나라도 좁혀졌는가. */
    val narrowed: Boolean
        get() = channel != null || group != null || tags.isNotEmpty() ||
            folders.isNotEmpty() || closedSince != null

    companion object {
        /**
         * Every field keeps its default here, so `narrowed` is false for this instance.
         */
        val NONE = AiccRoomsFilter()
    }
}

/*
 * Holds one immutable snapshot of a room list screen: channel tabs and the chosen channel, mode
 * filters, rooms and search results, per-channel and per-mode counts, tag data, and the empty
 * variant. Callers must supply the first ten fields; the rest default to empty, false, null or
 * fixed values. The shown property joins rooms and beyond for display.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccFolderViewer
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.rooms.AiccUnseenCounts
import com.norravan.softphone.core.model.aicc.tags.AiccTag

@Immutable
data class AiccRoomListView(
    val channelTabs: List<String>,
    val channel: String,
    val modes: List<AiccRoomMode>,
    val availableModes: List<AiccRoomMode>,
    val rooms: List<AiccRoom>,
    val found: List<AiccRoom>,
    val channelCounts: Map<String, Int>,
    val modeCounts: Map<AiccRoomMode, Int>,
    val empty: AiccRoomListEmpty,
    val filtersActive: Boolean,
    val beyond: List<AiccRoom> = emptyList(),
    val searching: Boolean = false,
    val tags: List<String> = emptyList(),
    val tagOptions: List<AiccTag> = emptyList(),
    val tagsById: Map<String, AiccTag> = emptyMap(),
    val tagCounts: Map<String, Int> = emptyMap(),
    val pending: Boolean = false,
    val modeChannels: Map<AiccRoomMode, Map<String, Int>>? = null,
    val modeUnseen: AiccUnseenCounts = AiccUnseenCounts.NONE,
    val closedToday: Boolean = false,
    val viewer: AiccFolderViewer = AiccFolderViewer(null, 0L),
) {
    /**
     * Returns rooms itself when beyond is empty, so no list is allocated; otherwise it builds a
     * new list with rooms first, e.g. 3 rooms plus 2 beyond gives 5.
     */
    val shown: List<AiccRoom> get() = if (beyond.isEmpty()) rooms else rooms + beyond
}

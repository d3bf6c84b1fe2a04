package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow

/**
 * Room-list callbacks, bundled into one object. Pure callbacks, no behaviour.
 */
class AiccRoomListActions(
    val onChannel: (String) -> Unit,
    val onToggleMode: (AiccRoomMode) -> Unit,
    val onQuery: (String) -> Unit,
    val onOpenFilters: () -> Unit,
    val onOpenRoom: (String) -> Unit,
    val onSession: (roomId: String, session: AiccSessionRow) -> Unit,
    val onContragent: (roomId: String, contragentId: String?) -> Unit,
    val onMore: () -> Unit,
    val onRetry: () -> Unit,
    val onChannelMode: (channelId: String, mode: AiccRoomMode) -> Unit = { _, _ -> },
)

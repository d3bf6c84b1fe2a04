/*
 * Gathers a room's id, optional room, chat state, a per-id timeline source and the action
 * callbacks into one object, so session views get everything through a single value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import kotlinx.coroutines.flow.Flow

/**
 * Each construction without a heights argument gets its own new HashMap, so entries stored there
 * are lost when the host is rebuilt. Omitted callbacks do nothing, except onRebind and
 * onCreateContragent, which stay null.
 */
class AiccSessionHost(
    val roomId: String,
    val room: AiccRoom?,
    val state: AiccChatState,
    val timelineOf: (String) -> Flow<AiccRoomTimeline>,
    val onToggle: (String) -> Unit,
    val onReopen: (AiccRoomThread) -> Unit,
    val onBotMode: (AiccRoomThread, AiccBotMode) -> Unit,
    val onMaximize: (String?) -> Unit = {},
    val heights: MutableMap<String, Int> = HashMap(),
    val onRelated: (String) -> Unit = {},
    val onRebind: ((AiccRoomThread) -> Unit)? = null,
    val onCreateContragent: ((AiccRoomThread) -> Unit)? = null,
    val onWork: (AiccRoomThread) -> Unit = {},
    val onNoReply: (AiccRoomThread) -> Unit = {},
    val onFinish: (AiccRoomThread, Boolean) -> Unit = { _, _ -> },
)

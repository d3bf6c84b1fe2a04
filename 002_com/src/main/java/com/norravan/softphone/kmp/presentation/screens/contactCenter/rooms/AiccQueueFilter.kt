package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode

/**
 * The set of filters the room list applies: channel, named modes, tags and the closed-today flag.
 */
@Immutable
data class AiccQueueFilter(
    val channel: String? = null,
    val modes: List<AiccRoomMode> = emptyList(),
    val tags: List<String> = emptyList(),
    val closedToday: Boolean = false,
)

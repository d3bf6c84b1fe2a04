package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import kotlinx.coroutines.flow.Flow

/** Callbacks the message panel uses for paging, threads, reactions, resends, downloads and deletion. */
@Immutable
class AiccStoriesActions(
    val loadEarlierPage: suspend () -> Boolean,
    val onRetry: () -> Unit,
    val threadOf: (String) -> Flow<AiccRoomTimeline>,
    val onToggleReaction: (messageId: String, chip: AiccReactionChip) -> Unit,
    val onPickReaction: (messageId: String, token: String, preselected: List<AiccReactionChip>) -> Unit,
    val onResend: (AiccChatMessage, Boolean) -> Unit,
    val onRetryForward: (AiccChatMessage) -> Unit,
    val onDelete: (messageId: String) -> Unit,
    val onCancelDelete: () -> Unit,
    val onConfirmDelete: () -> Unit,
    val download: suspend (messageId: String, isQuote: Boolean) -> AiccResult<AiccFileContent>,
)

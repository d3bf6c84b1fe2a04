package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogSummary
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccSidebarEntry

/**
 * Snapshot of the contact-center chat screen.
 */
@Immutable
data class AiccChatState(
    val accountId: String? = null,
    val roomId: String? = null,
    val filter: AiccFeedFilter = AiccFeedFilter(),
    val threadRoot: String? = null,
    val queueRoom: AiccRoom? = null,
    val card: AiccRoom? = null,
    val cardLoading: Boolean = false,
    val cardMissing: Boolean = false,
    val cardFailure: AiccFailure? = null,
    val connectors: List<AiccConnectorBrief>? = null,
    val dialogs: Map<String, List<AiccDialogSummary>> = emptyMap(),
    val botModeSaving: Map<String, AiccBotMode> = emptyMap(),
    val botModeErrors: Map<String, AiccFailure> = emptyMap(),
    val channels: Map<String, List<String>>? = null,
    val binding: Set<String> = emptySet(),
    val bound: Set<String> = emptySet(),
    val reopening: Set<String> = emptySet(),
    val queueRefresh: Int = 0,
    val timeline: AiccRoomTimeline? = null,
    val chatStatus: AiccChatSessionStatus = AiccChatSessionStatus.IDLE,
    val operatorId: String? = null,
    val roomMessages: List<AiccChatMessage>? = null,
    val folds: Map<String, AiccSessionFold> = emptyMap(),
    val maximizedRoot: String? = null,
    val deleteRequest: AiccDeleteRequest? = null,
    val visible: Boolean = true,
    val notice: AiccChatNotice? = null,
    val sessionExpired: Boolean = false,
    val nowMs: Long = 0,
    val entered: AiccSidebarEntry? = null,
    val pendingEntry: AiccSidebarEntry? = null,
    val keptAuto: Set<String> = emptySet(),
    val workPending: Map<String, Boolean> = emptyMap(),
    val noReplyPending: Set<String> = emptySet(),
    val finishing: Set<String> = emptySet(),
    val finished: Set<String> = emptySet(),
    val finishRequest: AiccFinishRequest? = null,
    val feedOrder: AiccFeedOrder? = null,
    val sessionChange: AiccSessionChange? = null,
    val missingActions: Set<AiccSessionAction> = emptySet(),
) {
    /** The loaded card, falling back to the queue room. */
    val room: AiccRoom? get() = card ?: queueRoom
}

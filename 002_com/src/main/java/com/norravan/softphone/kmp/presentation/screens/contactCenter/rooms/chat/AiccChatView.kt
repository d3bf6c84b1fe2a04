package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.rooms.AiccLeaveGate
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread

/**
 * Derived "what to render" snapshot for one AICC room: the room, its threads,
 * imported roots, KC-1 rows and sessions-by-root, with the active [AiccFeedFilters].
 */
@Immutable
data class AiccChatView(
    val room: AiccRoom?,
    val threads: List<AiccRoomThread>,
    val importedRoots: Set<String>,
    val kc1Rows: List<AiccKc1Row>,
    val sessions: Map<String, AiccSessionInfo>,
    val filters: AiccFeedFilters,
    /** Ids of folded items; empty by default. */
    val folded: Set<String> = emptySet(),
    /** Ids of automatically revealed items, kept apart from [folded]; empty by default. */
    val auto: Set<String> = emptySet(),
    /** Условия выхода из комнаты; null — выход недоступен. */
    val leaveGate: AiccLeaveGate? = null,
) {
    /** Whether the session rooted at [root] is expanded per [aiccSessionExpanded];
     *  true when there is no session for [root]. */
    fun expanded(
        root: String,
        folds: Map<String, AiccSessionFold>,
    ): Boolean = sessions[root]?.let { aiccSessionExpanded(it, folds[root]) } ?: true
    /** Whether any session is present. */
    val shared: Boolean get() = sessions.isNotEmpty()
}

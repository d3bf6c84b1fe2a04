package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotChoice
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotState
import com.norravan.softphone.core.model.aicc.chat.storiesBotState

/**
 * Snapshot of what the Stories tab needs: the available [bots], the
 * room's current pick ([choice]) and connectivity flags. [current]
 * is derived from both; [loading] stays true until both are known.
 */
@Immutable
data class AiccStoriesBotUi(
    val bots: List<AiccRoomBot>? = null,
    val choice: AiccStoriesBotChoice? = null,
    val offline: Boolean = false,
    val saveFailed: Boolean = false,
) {
    /**
     * Has no backing field, so it is recomputed from bots and choice on every read, and nulls are
     * passed through as they are.
     */
    val current: AiccStoriesBotState get() = storiesBotState(bots, choice)
    /**
     * True while either list or choice is still null; offline and saveFailed never affect it.
     */
    val loading: Boolean get() = bots == null || choice == null
}

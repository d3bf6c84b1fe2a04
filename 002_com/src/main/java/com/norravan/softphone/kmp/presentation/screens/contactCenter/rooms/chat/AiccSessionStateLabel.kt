package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccMissedReason
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionState

/** Состояние сессии с временем закрытия и причиной пропуска. */
data class AiccSessionStateLabel(
    val state: AiccSessionState,
    val closedAt: String? = null,
    val missedReason: AiccMissedReason? = null,
)

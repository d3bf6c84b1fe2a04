package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccOwnerLabel

/**
 * The header headline derivation: the session status and who leads the session,
 * if anyone.
 */
data class AiccSessionHeadline(
    val status: AiccSessionStatus,
    val ledBy: AiccOwnerLabel?,
)

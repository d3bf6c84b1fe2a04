package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage

/** Свёрнутая плашка сессии: счётчик и последнее сообщение. */
data class AiccSessionSummary(val count: Int, val last: AiccChatMessage)

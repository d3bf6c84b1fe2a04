package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyButton

/** Кнопка «нет ответа» на сессии и признак ожидания. */
data class AiccSessionNoReplyUi(
    val button: AiccNoReplyButton,
    val pending: Boolean,
)

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccServerMsg

/** Данные для текста ошибки: причина, HTTP-код и сообщение сервера. */
data class AiccFailureText(
    val reason: String?,
    val httpCode: Int?,
    val msg: AiccServerMsg? = null,
)

package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsg

/** 답장 전송 상태 — status 와 선택적 reason/by/at/reasonMsg. */
data class AiccReplyMark(
    val status: AiccReplyStatus,
    val reason: String? = null,
    val by: String? = null,
    val at: Long? = null,
    val reasonMsg: AiccServerMsg? = null,
)

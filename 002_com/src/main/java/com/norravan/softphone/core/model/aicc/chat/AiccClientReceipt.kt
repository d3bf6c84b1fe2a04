package com.norravan.softphone.core.model.aicc.chat

/** 클라이언트 수신 확인(ack). */
data class AiccClientReceipt(
    val userId: String,
    val eventId: String,
    val threadId: String?,
    val at: Long? = null,
)

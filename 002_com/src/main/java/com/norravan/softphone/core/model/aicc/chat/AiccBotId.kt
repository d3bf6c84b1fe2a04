package com.norravan.softphone.core.model.aicc.chat

/**
 * Bot identity: contragent id, slug and server.
 */
data class AiccBotId(
    val contragentId: Long,
    val slug: String,
    val server: String,
)

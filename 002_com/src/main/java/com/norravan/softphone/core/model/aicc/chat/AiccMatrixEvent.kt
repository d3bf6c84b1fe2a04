package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject

/**
 * Only stateKey, content, redacts and unsigned may be omitted; other fields are required.
 */
data class AiccMatrixEvent(
    val eventId: String,
    val type: String,
    val sender: String,
    val originServerTs: Long,
    val stateKey: String? = null,
    val content: JsonObject? = null,
    val redacts: String? = null,
    val unsigned: AiccMatrixUnsigned? = null,
)

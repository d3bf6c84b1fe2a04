package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject

/**
 * An event reduced to its type and optional content.
 */
data class AiccBasicEvent(
    val type: String,
    val content: JsonObject? = null,
)

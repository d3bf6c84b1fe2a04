/*
 * Plain value that AiccServerMsgs.parse builds and AiccServerMsgs.render turns into text.
 */
package com.norravan.softphone.core.model.aicc

import kotlinx.serialization.json.JsonElement

/**
 * A null count skips plural lookup; cap matters only for a nested message opening the text.
 */
data class AiccServerMsg(
    val key: String,
    val params: Map<String, JsonElement> = emptyMap(),
    val count: Double? = null,
    val cap: Boolean = false,
)

package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject

/** An edit of message [id] at time [at] with its new [content], or a deletion when [deleted]. */
data class AiccMessageEdit(
    val id: String,
    val at: Long,
    val content: JsonObject,
    val deleted: Boolean,
)

package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Matrix `unsigned` block — client-side annotations of an event.
 */
data class AiccMatrixUnsigned(
    /** Transaction id of a message this client sent; absent otherwise. */
    val transactionId: String? = null,
    /**
     * The content before the latest change. Absent for a never-edited message.
     */
    val prevContent: JsonObject? = null,
    /**
     * PRESENCE = redacted: the redaction metadata, carrying no original content. JsonNull counts as
     * absent (see [aiccMatrixEventOf]).
     */
    val redactedBecause: JsonElement? = null,
    /** The latest edit (`m.replace` relation) as a complete client event. */
    val replace: AiccMatrixEvent? = null,
)

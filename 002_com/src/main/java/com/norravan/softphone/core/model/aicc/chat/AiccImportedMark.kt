package com.norravan.softphone.core.model.aicc.chat

/**
 * Imported-history provenance set on backfilled events: where the
 * message came from, its id there and, when known, its original author.
 */
data class AiccImportedMark(
    val source: String,
    val id: String,
    val author: AiccImportedAuthor? = null,
    /** Per-message origin flag; null when absent. */
    val internal: Boolean? = null
)

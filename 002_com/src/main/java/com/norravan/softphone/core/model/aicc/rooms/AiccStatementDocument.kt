/*
 * Pairs a document's kind with its URL; both are free-form strings.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccStatementDocument(
    val kind: String,
    val url: String,
)

/*
 * Holds a statement's documents: an optional main one, plus a list of extras.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccStatementDocs(
    val main: AiccStatementDocument?,
    val extra: List<AiccStatementDocument>,
)

/*
 * Immutable record of one managed AI agent: its identity, duty settings and archive state.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeManagedAiAgent(
    val slug: String,
    val matrixUserId: String,
    val displayName: String,
    val isDuty: Boolean,
    val dutyPolicy: String?,
    val archived: Boolean,
    val archivedAt: String?,
)

package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Reply tracking for a backoffice reaction term: addressees, who answered, and the due time.
 */
data class BackofficeReactionStatus(
    val term: String,
    val dueMs: Long?,
    val addressees: List<String>,
    val answered: List<String>,
    val isAnswered: Boolean,
    val isOverdue: Boolean,
)

package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Immutable

/**
 * Credential-recovery state for the Backoffice Matrix session: the current
 * attempt, when the next retry is due, and the outcome of the last attempt.
 */
@Immutable
data class BackofficeAuthStatus(
    val attempt: Int = 0,
    val nextRetryAtMs: Long? = null,
    val lastOutcome: String? = null,
    val lastError: String? = null,
    val lastAttemptAtMs: Long? = null,
)

package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.AiccAccessCheck

/**
 * Immutable screen state. [completedAtMillis] is the epoch time of the last completed
 * run (null while no check has been run yet).
 */
@Immutable
data class AiccAccessDiagnosticsState(
    val isRunning: Boolean = false,
    val checks: List<AiccAccessCheck> = emptyList(),
    val completedAtMillis: Long? = null,
)

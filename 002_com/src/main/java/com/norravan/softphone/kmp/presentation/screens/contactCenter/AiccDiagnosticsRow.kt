package com.norravan.softphone.kmp.presentation.screens.contactCenter

/** Display row for the diagnostics strip. */
data class AiccDiagnosticsRow(
    val title: String,
    val statusLabel: String,
    val message: String,
    val httpCode: String?,
    val detail: String?,
)

package com.norravan.softphone.kmp.desktop

/** Outcome of a shutdown: which steps completed, failed or were skipped. */
data class ShutdownReport(
    val completed: List<String>,
    val failed: List<String>,
    val skipped: List<String>,
)

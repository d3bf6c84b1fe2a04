package com.norravan.softphone.kmp.presentation.screens.contactCenter

/**
 * Renders the whole probe as plain text: every row is marked with its readable
 * `row.statusLabel`, followed by its message and optional detail. Trailing whitespace is trimmed.
 */
internal fun aiccDiagnosticsReport(title: String, checkedAt: String?, rows: List<AiccDiagnosticsRow>): String = buildString {
    // A null checkedAt drops its line rather than leaving it blank.
    append(title).append('\n')
    if (checkedAt != null) append(checkedAt).append('\n')
    for (row in rows) {
        // Each row starts after a blank line; its header reads like `[label] title · 404` when
        // httpCode is set.
        append('\n')
        append('[').append(row.statusLabel).append("] ").append(row.title)
        row.httpCode?.let { append(" · ").append(it) }
        append('\n')
        append("  ").append(row.message).append('\n')
        row.detail?.let { append("  ").append(it).append('\n') }
    }
}.trimEnd()

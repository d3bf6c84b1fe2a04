package com.norravan.softphone.kmp.infrastructure.notification.windows

/** What the toast host reports back. */
sealed interface ToastHostEvent {
    data object Ready : ToastHostEvent

    /**
     * Unlike Diagnostic, ties its line to an id. Data class equality compares both fields.
     */
    data class Reply(
        /** The id this reply is for. */
        val id: Long,
        val line: String,
    ) : ToastHostEvent

    /** A line that cannot be attributed to a particular reply. */
    data class Diagnostic(
        val line: String,
    ) : ToastHostEvent
}

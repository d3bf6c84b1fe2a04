package com.norravan.softphone.kmp.infrastructure.notification.windows

/** What a notification does when the user clicks it. */
sealed interface ToastActivation {
    /** No activation target. */
    data object None : ToastActivation

    /** Activation through the protocol handler for [scheme]. */
    data class Protocol(
        val scheme: String,
    ) : ToastActivation
}

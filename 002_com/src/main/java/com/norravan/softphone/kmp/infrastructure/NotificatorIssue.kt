package com.norravan.softphone.kmp.infrastructure

/**
 * Problemas del notificador.
 */
enum class NotificatorIssue {
    /** Sin cookie de sesión. */
    NO_SESSION_COOKIE,

    /** La sesión fue rechazada. */
    SESSION_REJECTED,

    /** No se pudo conectar. */
    CONNECT_FAILED
}

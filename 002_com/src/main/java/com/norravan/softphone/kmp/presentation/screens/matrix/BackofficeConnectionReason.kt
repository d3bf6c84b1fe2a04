package com.norravan.softphone.kmp.presentation.screens.matrix

/** Causa del estado de conexion de Back Office. */
enum class BackofficeConnectionReason {
    /**
     * Reordering these constants changes their ordinals and any ordinal-based comparisons.
     */
    CORE_STARTING,
    LOGGING_IN,
    LOGIN_FAILING,
    SESSION_EXPIRED,
    ACCESS_DENIED,
    INITIAL_SYNC_SERVER,
    INITIAL_SYNC_PROCESSING,
    INITIAL_SYNC_SLOW,
    RECONNECTING,
    NO_RESPONSE,
}

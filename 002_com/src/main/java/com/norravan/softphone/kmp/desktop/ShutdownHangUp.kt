package com.norravan.softphone.kmp.desktop

/** How the app should treat an active call during shutdown hangup step. */
enum class ShutdownHangUp {
    /**
     * Only these two choices exist; neither leaves the call running.
     */
    DECLINE,
    TERMINATE,
}

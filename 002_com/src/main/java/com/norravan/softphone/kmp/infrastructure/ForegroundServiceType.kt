package com.norravan.softphone.kmp.infrastructure

/**
 * Foreground-service category a worker's notifications are put under.
 */
enum class ForegroundServiceType {
    /**
     * Mirrors the platform foreground-service type of the same name.
     */
    SPECIAL_USE,

    PHONE_CALL,

    /** Non-foreground work. */
    NONE,
}

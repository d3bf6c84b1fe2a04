package com.norravan.softphone.kmp.infrastructure.notification.windows

/**
 * Declaration order fixes ordinals, so reordering changes ordinal and compareTo results.
 */
enum class ToastResult {
    /** Handed to Windows and shown. */
    SHOWN,

    /**
     * Shown under the PowerShell host's own identity rather than the app's.
     */
    SHOWN_POWERSHELL_IDENTITY,
    BLOCKED,
    FAILED,
}

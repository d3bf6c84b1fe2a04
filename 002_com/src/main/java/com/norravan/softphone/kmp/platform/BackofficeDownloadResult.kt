package com.norravan.softphone.kmp.platform

/**
 * Result of asking the platform to save a backoffice download to disk.
 */
enum class BackofficeDownloadResult {
    /** File was saved. */
    SAVED,
    /** User cancelled. */
    CANCELLED,
    /** Download or save failed. */
    FAILED,
}

package com.norravan.softphone.update

/**
 * Outcome of comparing the published build with the installed one.
 */
enum class DesktopUpdateStatus {
    AVAILABLE,
    CURRENT,
    // La versión publicada es menor que la instalada.
    PUBLISHED_BUILD_OLDER,
    ERROR,
    NOT_SUPPORTED,
}

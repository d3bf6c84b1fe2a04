/*
 * Closed set of reasons a desktop update attempt reports as failed.
 */
package com.norravan.softphone.update

enum class DesktopUpdateFailureReason {
    SOURCE_NOT_CONFIGURED,
    RELEASE_NOT_PUBLISHED,
    SERVICE_UNAVAILABLE,
    INVALID_RELEASE,
    UNKNOWN,
}

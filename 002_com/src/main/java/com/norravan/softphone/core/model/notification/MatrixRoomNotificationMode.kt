/*
 * Per-room alert level: every message, only @mentions, or nothing.
 */
package com.norravan.softphone.core.model.notification

enum class MatrixRoomNotificationMode {
    ALL,
    MENTIONS_ONLY,
    MUTED,
}

package com.norravan.softphone.kmp.infrastructure

/**
 * Result of persisting a per-room Matrix notification mode.
 *
 * [serverSyncError] is set when saving to the server failed.
 */
data class MatrixRoomNotificationModeUpdateResult(
    val serverSyncError: Throwable?,
)

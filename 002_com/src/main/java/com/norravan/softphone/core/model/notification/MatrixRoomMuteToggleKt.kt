@file:JvmName("MatrixRoomMuteToggleKt")

package com.norravan.softphone.core.model.notification

/** The mode the quick "Mute notifications" action switches to and later restores. */
fun matrixRoomModeAfterMuteToggle(
    current: MatrixRoomNotificationMode,
    modeBeforeMute: MatrixRoomNotificationMode?,
): MatrixRoomNotificationMode =
    if (current == MatrixRoomNotificationMode.MUTED) {
        // Unmuting restores the saved mode, or the default when none was saved or it was MUTED.
        modeBeforeMute?.takeIf { it != MatrixRoomNotificationMode.MUTED } ?: DEFAULT_MATRIX_ROOM_NOTIFICATION_MODE
    } else {
        MatrixRoomNotificationMode.MUTED
    }

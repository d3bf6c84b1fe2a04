/*
 * Pairs a room's own notification mode, if any, with the mode it would inherit.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

data class FolderNotificationState(
    val own: MatrixRoomNotificationMode?,
    val inherited: MatrixRoomNotificationMode,
)

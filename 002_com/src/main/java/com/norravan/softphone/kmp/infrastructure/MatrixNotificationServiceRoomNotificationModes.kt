/*
 * Stores the per-room notification modes, then sets the loaded flag, which is set even when the
 * map is empty.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

internal fun MatrixNotificationService.onRoomNotificationModes(
    modes: Map<String, MatrixRoomNotificationMode>,
) {
    roomNotificationModes.value = modes
    roomNotificationModesLoaded.value = true
}

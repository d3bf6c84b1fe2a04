package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService

/** Clears the contact-center room in the notification service when the workspace goes. */
internal class NotificationRoomOnDispose(
    private val notifications: MatrixNotificationService?,
) : DisposableEffectResult {
    override fun dispose() {
        // Does nothing when the service is null. Otherwise it clears the room, whoever set it
        // last.
        notifications?.contactCenterRoom = null
    }
}

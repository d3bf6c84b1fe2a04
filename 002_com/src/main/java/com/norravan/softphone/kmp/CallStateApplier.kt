/*
 * Pushes the call-in-progress flag to the notification control, and tells session expiry that
 * calls finished whenever no call is in progress.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.infrastructure.NotificationControlStore
import com.norravan.softphone.kmp.infrastructure.SessionExpiryCoordinator

internal fun applyCallState(
    notificationControl: NotificationControlStore,
    callInProgress: Boolean,
    sessionExpiry: SessionExpiryCoordinator,
) {
    notificationControl.setCallActive(callInProgress)
    if (!callInProgress) sessionExpiry.onCallsFinished()
}

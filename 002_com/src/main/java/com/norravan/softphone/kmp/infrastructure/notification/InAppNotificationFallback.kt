package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.DesktopNotification
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-app surface holding the most recently posted notification as an [InAppNotice].
 */
object InAppNotificationFallback {
    private val _current = MutableStateFlow<InAppNotice?>(null)
    val current: StateFlow<InAppNotice?> = _current.asStateFlow()

    fun post(notification: DesktopNotification) {
        // update re-runs the lambda on contention, so concurrent posts still get consecutive
        // serials. The first notice is 1, and after a dismiss clears the notice, numbering starts
        // again at 1.
        _current.update { previous ->
            InAppNotice(
                serial = (previous?.serial ?: 0L) + 1,
                title = notificationHeadline(notification),
                message = notification.message,
                uri = notification.defaultActionUri,
            )
        }
    }

    /** Dismiss only the notice with the given serial, so a newer one survives. */
    fun dismiss(serial: Long) {
        _current.update { current -> current?.takeIf { it.serial != serial } }
    }
}

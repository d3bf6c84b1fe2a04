package com.norravan.softphone.kmp.infrastructure.notification.windows

import com.norravan.softphone.core.model.notification.DesktopNotification

/** Fallback surfaces used when no toast is shown. */
interface WindowsNoticeFallbacks {
    /**
     * Reports whether a tray balloon was shown, and a throw counts as false.
     */
    fun balloon(notification: DesktopNotification): Boolean
    fun inApp(notification: DesktopNotification)
    fun attention()
}

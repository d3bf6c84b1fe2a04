package unnamed

import com.norravan.softphone.kmp.utils.showPlatformToast

/** How long a toast stays on screen. */
enum class NotificationDuration { SHORT, LONG }

/** Kind of in-app notice; the desktop shows each kind through the platform toast. */
enum class NotificationType { TOAST }

interface PlatformNotification {
    fun show(message: String, title: String?, duration: NotificationDuration)
}

fun createNotification(type: NotificationType): PlatformNotification = object : PlatformNotification {
    override fun show(message: String, title: String?, duration: NotificationDuration) =
        showPlatformToast(message, title, duration)
}

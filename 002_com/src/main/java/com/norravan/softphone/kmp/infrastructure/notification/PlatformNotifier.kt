package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.DesktopNotification

/** Destino técnico de notificaciones del sistema operativo. */
interface PlatformNotifier {
    /**
     * The factory checks this once. If it is false, the console notifier is used.
     */
    fun isSupported(): Boolean

    fun show(notification: DesktopNotification)

    /** Retira la notificación con esa clave si sigue visible. No-op por defecto. */
    fun clear(key: String) {}

    /** Limpia todas las notificaciones de la app. No-op por defecto. */
    fun clearAll() {}
}

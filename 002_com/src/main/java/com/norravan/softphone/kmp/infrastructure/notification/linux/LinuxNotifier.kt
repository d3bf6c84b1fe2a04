package com.norravan.softphone.kmp.infrastructure.notification.linux

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.kmp.infrastructure.notification.PlatformNotifier
import kotlinx.coroutines.runBlocking
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_notification_action_open
import org.jetbrains.compose.resources.getString

/**
 * [PlatformNotifier] de Linux que usa, en orden:
 * 1. `org.freedesktop.Notifications` por D-Bus, salvo que
 *    [SafetySwitch.LINUX_DBUS_NOTIFIER] lo apague o no se pueda crear;
 * 2. el binario `notify-send` de libnotify.
 *
 * La elección se decide una sola vez, en el primer uso.
 */
internal class LinuxNotifier : PlatformNotifier {
    /**
     * This must stay lazy, because openLabel is declared below and is still unset while earlier
     * initializers run.
     */
    private val delegate: PlatformNotifier by lazy {
        val dbus = if (SafetySwitches.isEnabled(SafetySwitch.LINUX_DBUS_NOTIFIER)) {
            LinuxDbusNotifier.createOrNull(openLabel)
        } else {
            null
        }
        // When the switch is off or createOrNull returns null, notify-send is used instead.
        dbus ?: LinuxNotifySendNotifier(openLabel)
    }

    /**
     * Etiqueta del click por defecto, leída de los recursos sin contexto
     * Compose (no se usa `stringResource`). Se lee en cada llamada; si no se
     * pudo cargar queda en blanco.
     */
    private val openLabel: () -> String = {
        runCatching {
            // runBlocking blocks the calling thread until the resource loads, and any exception
            // gives an empty label.
            runBlocking { getString(Res.string.matrix_notification_action_open) }
        }.getOrDefault("")
    }

    /** Si los avisos nativos van por D-Bus en esta sesión (pruebas y diagnóstico). */
    val usesDbus: Boolean get() = delegate is LinuxDbusNotifier

    /**
     * Reading any member, this one included, triggers the one-time backend choice.
     */
    override fun isSupported(): Boolean = delegate.isSupported()

    override fun show(notification: DesktopNotification) = delegate.show(notification)

    override fun clear(key: String) = delegate.clear(key)

    override fun clearAll() = delegate.clearAll()
}

package com.norravan.softphone.kmp.infrastructure.notification.mac

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.kmp.desktop.DesktopTaskbar
import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnostics
import com.norravan.softphone.kmp.infrastructure.OsNotificationOutcome
import com.norravan.softphone.kmp.infrastructure.notification.InAppNotificationFallback
import com.norravan.softphone.kmp.infrastructure.notification.notificationActivationUri
import com.norravan.softphone.kmp.infrastructure.notification.notificationConversationLine
import com.norravan.softphone.kmp.infrastructure.notification.PlatformNotifier
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import java.awt.Desktop
import java.awt.EventQueue
import java.awt.SystemTray
import java.awt.TrayIcon
import java.awt.desktop.AppForegroundEvent
import java.awt.desktop.AppForegroundListener
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [PlatformNotifier] de macOS. Con [SafetySwitch.MAC_APP_NOTIFIER] encendido, si la
 * App va empaquetada (`jpackage.app-path` presente) y tiene icono en la barra de
 * menús, los avisos salen por ese `TrayIcon`; si no, se degradan al aviso dentro de
 * la App. Con el conmutador apagado se usa el camino AppleScript con `osascript`.
 */
internal class MacNotifier : PlatformNotifier {

    private val memory = MacActivationMemory()
    private val escuchando = AtomicBoolean(false)

    // Solo la App empaquetada con jpackage define `jpackage.app-path`.
    private val bundled = System.getProperty("jpackage.app-path") != null

    override fun isSupported(): Boolean = true

    override fun show(notification: DesktopNotification) {
        if (!SafetySwitches.isEnabled(SafetySwitch.MAC_APP_NOTIFIER)) {
            // Conmutador apagado: camino AppleScript.
            showWithOsascript(notification)
            return
        }
        // The listener is installed before remember, so it is in place before this notice can be
        // clicked.
        installActivationListener()
        // Any exception from the tray lookup yields null, which sends the notice down the in-app
        // path.
        val trayIcon = runCatching {
            if (SystemTray.isSupported()) SystemTray.getSystemTray().trayIcons.firstOrNull() else null
        }.getOrNull()
        // Se recuerda el aviso para despachar su URI si su click activa la App.
        memory.remember(
            uri = notificationActivationUri(notification, "", DesktopIntegration.uriScheme),
            shownAtMillis = System.currentTimeMillis(),
            appInForeground = AppWindowFocus.focused.value,
        )
        // Both a tray icon and a jpackage bundle are required, and either one missing means the
        // in-app fallback. The notice is remembered on both branches.
        if (trayIcon != null && bundled) {
            // El título incluye la línea de la conversación, separada por «·».
            val titulo = listOfNotNull(
                notification.title,
                notificationConversationLine(notification.title, notification.conversationName),
            ).joinToString(" \u00b7 ")
            // Only the scheduling is guarded. An exception from displayMessage happens later on
            // the event thread and never reaches onFailure, so SYSTEM is recorded as soon as the
            // call is queued.
            runCatching {
                EventQueue.invokeLater {
                    trayIcon.displayMessage(
                        titulo,
                        notification.message,
                        TrayIcon.MessageType.NONE,
                    )
                }
            }.onSuccess {
                // Fuera de la App, se pide atención en el ícono del Dock.
                if (!AppWindowFocus.focused.value) DesktopTaskbar.requestUserAttention()
                ChatNotificationDiagnostics.recordOsOutcome(OsNotificationOutcome.SYSTEM)
            }.onFailure {
                val causa = it.message
                println("[MacNotifier] No se pudo publicar el aviso: $causa")
                // Se degrada al aviso dentro de la App y se registra la causa.
                InAppNotificationFallback.post(notification)
                ChatNotificationDiagnostics.recordOsOutcome(
                    OsNotificationOutcome.IN_APP,
                    causa,
                )
            }
        } else {
            InAppNotificationFallback.post(notification)
            // Attention is requested here even when the window is focused, unlike the tray branch.
            DesktopTaskbar.requestUserAttention()
            ChatNotificationDiagnostics.recordOsOutcome(
                OsNotificationOutcome.IN_APP,
                if (bundled) "sin icono en la barra de menús" else "sin bundle de la app (desarrollo)",
            )
        }
    }

    /**
     * Registra una sola vez la escucha de activación de la App: al pasar a primer
     * plano despacha el URI del aviso recién mostrado si la activación cae dentro
     * de la ventana de click. Si no logra instalarse, solo lo informa por consola.
     * Se instala en el primer aviso emitido, no al arrancar.
     */
    private fun installActivationListener() {
        // The flag is set before the attempt, so an unsupported desktop or a failed registration
        // is never retried.
        if (!escuchando.compareAndSet(false, true)) return
        runCatching {
            // This return leaves installActivationListener itself, not just the runCatching block.
            if (!Desktop.isDesktopSupported()) return
            Desktop.getDesktop().addAppEventListener(object : AppForegroundListener {
                override fun appRaisedToForeground(e: AppForegroundEvent) {
                    memory.takeOnActivation(System.currentTimeMillis())?.let { uri ->
                        DesktopIntegration.dispatch(uri)
                    }
                }
                // The interface requires this method, and moving to the background leaves the
                // pending notice untouched.
                override fun appMovedToBackground(e: AppForegroundEvent) {}
            })
        }.onFailure { println("[MacNotifier] Sin aviso de activación de la app: ${it.message}") }
    }

    /** Camino AppleScript con `osascript`. */
    private fun showWithOsascript(notification: DesktopNotification) {
        // Espera acotada a 5 s.
        val process = ProcessBuilder(
            macNotificationCommand(
                title = notification.title,
                message = notification.message,
                silent = notification.silent,
                subtitle = notificationConversationLine(notification.title, notification.conversationName),
            ),
        ).redirectErrorStream(true).start()
        if (!process.waitFor(5, TimeUnit.SECONDS)) {
            process.destroy()
            println("[MacNotifier] El sistema no confirmo la publicacion del aviso")
            ChatNotificationDiagnostics.recordOsOutcome(
                OsNotificationOutcome.FAILED,
                "osascript sin respuesta",
            )
            return
        }
        if (process.exitValue() != 0) {
            // redirectErrorStream merges stderr into this stream, so the cause includes error
            // output, cut to 400 characters.
            val causa = process.inputStream.bufferedReader().readText().take(400)
            println("[MacNotifier] No se pudo publicar el aviso nativo: $causa")
            ChatNotificationDiagnostics.recordOsOutcome(OsNotificationOutcome.FAILED, causa)
        } else {
            ChatNotificationDiagnostics.recordOsOutcome(OsNotificationOutcome.SYSTEM)
        }
    }
}

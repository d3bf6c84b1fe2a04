/*
 * Shows desktop notifications by launching the notify-send executable found on PATH. show builds
 * the argument list from the notification (urgency, optional icon, action pairs, headline,
 * message) and runs it on a daemon thread. When actions exist, the action id printed by
 * notify-send is matched against the offered ids and dispatched to DesktopIntegration as an
 * activation URI.
 */
package com.norravan.softphone.kmp.infrastructure.notification.linux

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.kmp.infrastructure.notification.PlatformNotifier
import com.norravan.softphone.kmp.infrastructure.notification.image.NotificationImages
import com.norravan.softphone.kmp.infrastructure.notification.notificationActivationUri
import com.norravan.softphone.kmp.infrastructure.notification.notificationHeadline
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import java.io.File

/**
 * Avisos por el binario `notify-send` de libnotify, cuando no hay D-Bus directo. Con acciones,
 * `notify-send --wait` imprime la acción elegida y esta se despacha como en D-Bus; los avisos no se
 * pueden retirar después.
 */
internal class LinuxNotifySendNotifier(
    private val openLabel: () -> String,
) : PlatformNotifier {

    /**
     * Resolved once, on first access. The first PATH entry holding an executable notify-send wins,
     * and an unset PATH leaves null.
     */
    private val binary: File? by lazy {
        System.getenv("PATH").orEmpty().split(File.pathSeparator)
            .map { File(it, "notify-send") }
            .firstOrNull { it.canExecute() }
    }

    override fun isSupported(): Boolean = binary != null

    override fun show(notification: DesktopNotification) {
        val executable = binary ?: return
        val imagePath = runCatching { NotificationImages.forNotification(notification)?.file?.absolutePath }.getOrNull()
        // The helper returns a flat id, label sequence, and chunked(2) turns it into the pairs
        // used for the --action flags.
        val actions = linuxNotificationActions(notification, openLabel()).chunked(2)
        val command = buildList {
            add(executable.absolutePath)
            add("--app-name=MCN SuperApp")
            add(
                "--urgency=" + when (linuxUrgency(notification)) {
                    URGENCY_CRITICAL -> "critical"
                    URGENCY_LOW -> "low"
                    else -> "normal"
                },
            )
            imagePath?.let { add("--icon=$it") }
            actions.forEach { (id, label) -> add("--action=$id=$label") }
            // --wait is added only when there is an action reply to read.
            if (actions.isNotEmpty()) add("--wait")
            add(notificationHeadline(notification))
            add(notification.message)
        }
        // notify-send waits for the click when asked for actions, so it runs off the caller's thread.
        Thread({
            runCatching {
                val process = ProcessBuilder(command).redirectErrorStream(true).start()
                // With stderr merged in, the last line after trimming is taken as the chosen
                // action id. If there is no output, the id is empty and nothing is dispatched.
                val chosen = process.inputStream.bufferedReader().readText().trim().lines().lastOrNull().orEmpty()
                process.waitFor()
                if (chosen.isNotEmpty() && actions.any { it.first() == chosen }) {
                    // The default action is passed on as an empty action name; any other offered
                    // id is passed unchanged.
                    DesktopIntegration.dispatch(
                        notificationActivationUri(
                            notification,
                            chosen.takeUnless { it == LINUX_DEFAULT_ACTION }.orEmpty(),
                            DesktopIntegration.uriScheme,
                        ),
                    )
                }
            }.onFailure { println("[LinuxNotifier] notify-send falló: ${it.message}") }
        }, "mcn-notify-send").apply { isDaemon = true }.start()
    }
}

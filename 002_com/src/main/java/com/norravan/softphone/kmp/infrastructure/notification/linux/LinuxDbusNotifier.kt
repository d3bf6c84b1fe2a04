package com.norravan.softphone.kmp.infrastructure.notification.linux

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnostics
import com.norravan.softphone.kmp.infrastructure.OsNotificationOutcome
import com.norravan.softphone.kmp.infrastructure.notification.notificationActivationUri
import com.norravan.softphone.kmp.infrastructure.notification.notificationHeadline
import com.norravan.softphone.kmp.infrastructure.notification.PlatformNotifier
import com.norravan.softphone.kmp.infrastructure.notification.image.NotificationImages
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.platform.desktop.tray.sni.FreedesktopNotifications

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import org.freedesktop.dbus.connections.impl.DBusConnection
import org.freedesktop.dbus.connections.impl.DBusConnectionBuilder
import org.freedesktop.dbus.types.UInt32
import org.freedesktop.dbus.types.Variant

/**
 * Avisos vivos en Linux por D-Bus directo (`org.freedesktop.Notifications`).
 * - `GetCapabilities` rige en QUÉ los avisos se vuelven interactivos.
 * - `ActionInvoked` cae en [DesktopIntegration.dispatch]
 *   (`notificationActivationUri`); la acción `default` (clic en el cuerpo)
 *   se despacha sin acción pedida.
 * - `NotificationClosed` limpia la correspondencia id↔aviso.
 *
 * Degradación limpia sin servidor (headless/CI, escritorio sin notificaciones):
 * [createOrNull] devuelve null, sin romper nada.
 *
 * Los avisos se sustituyen por `replaces_id` POR CONVERSACIÓN Y POR LLAMADA (el
 * hueco = clave del aviso).
 */
internal class LinuxDbusNotifier private constructor(
    private val connection: DBusConnection,
    private val server: FreedesktopNotifications,
    private val openLabel: () -> String,
) : PlatformNotifier {

    /** Capacidades reales del servidor, consultadas una vez. */
    private val capabilities: List<String> by lazy {
        // If the query throws, actions are still assumed so buttons keep being offered; a null
        // reply means no capabilities, so no actions and no body escaping.
        runCatching { server.GetCapabilities() ?: emptyList() }.getOrElse { listOf("actions") }
    }

    /** Nombre del `.desktop` si el lanzador ahí instalado está (drop-in `desktop-entry`). */
    private val desktopEntry: String? by lazy { installedDesktopEntry() }

    /** id del aviso en el servidor → aviso (los 256 más recientes), para volver los botones en ruteos. */
    private val porId = object : LinkedHashMap<Long, DesktopNotification>() {
        // Insertion order makes the 257th entry evict the oldest. The map is not thread-safe, so
        // every access goes through synchronized(porId).
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, DesktopNotification>?): Boolean =
            size > 256
    }

    /** hueco → id del aviso vivo (para sustituirlo con `replaces_id`). */
    private val idPorHueco = ConcurrentHashMap<String, Long>()

    /**
     * A handler that fails to register is dropped: notifications still show, but clicks or close
     * cleanup for that signal are lost.
     */
    private val handlers: List<AutoCloseable> = listOfNotNull(
        runCatching {
            connection.addSigHandler(FreedesktopNotifications.ActionInvoked::class.java) { signal ->
                onAction(signal.id.toLong(), signal.actionKey ?: "")
            }
        }.getOrNull(),
        runCatching {
            connection.addSigHandler(FreedesktopNotifications.NotificationClosed::class.java) { signal ->
                synchronized(porId) { porId.remove(signal.id.toLong()) }
                // One id can sit under both the slot and the notification key, so every entry
                // pointing to it is removed.
                idPorHueco.entries.removeIf { it.value == signal.id.toLong() }
            }
        }.getOrNull(),
    )

    private val supportsActions: Boolean get() = "actions" in capabilities
    /**
     * With body-markup the server parses the body as markup, so the message is escaped to appear
     * literally.
     */
    private val escapesBody: Boolean get() = "body-markup" in capabilities

    override fun isSupported(): Boolean = true

    override fun show(notification: DesktopNotification) {
        val slot = slotOf(notification)
        // A replaces_id of 0 asks the server for a new notification instead of replacing one.
        val replaces = slot?.let { idPorHueco[it] } ?: 0L
        val imagePath = NotificationImages.forNotification(notification)?.file?.absolutePath.orEmpty()
        val hints = buildMap<String, Variant<*>> {
            put("urgency", Variant(linuxUrgency(notification)))
            if (notification.silent) put("suppress-sound", Variant(true))
            if (imagePath.isNotEmpty()) put("image-path", Variant(imagePath))
            desktopEntry?.let { put("desktop-entry", Variant(it)) }
            if (notification.conversationKey != null) put("category", Variant("im.received"))
        }
        val actions = if (supportsActions) linuxNotificationActions(notification, openLabel()) else emptyList()
        // The id is stored under both the slot and the key, so clear(key) finds it either way. A
        // timeout of -1 leaves expiry to the server.
        runCatching {
            server.Notify(
                "MCN SuperApp", UInt32(replaces), imagePath,
                notificationHeadline(notification),
                if (escapesBody) linuxMarkupEscape(notification.message) else notification.message,
                actions,
                hints, -1,
            ).toLong()
        }.fold(
            onSuccess = { id ->
                synchronized(porId) { porId[id] = notification }
                slot?.let { idPorHueco[it] = id }
                notification.key?.let { idPorHueco[it] = id }
                ChatNotificationDiagnostics.recordOsOutcome(OsNotificationOutcome.SYSTEM)
            },
            onFailure = { failure ->
                println("[LinuxNotifier] Notify por D-Bus falló: ${failure.message}")
                ChatNotificationDiagnostics.recordOsOutcome(OsNotificationOutcome.FAILED, failure.message)
            },
        )
    }

    override fun clear(key: String) {
        val id = idPorHueco.remove(key) ?: return
        runCatching { server.CloseNotification(UInt32(id)) }
    }

    /**
     * Only call notifications are closed; conversation notifications stay.
     */
    override fun clearAll() = idPorHueco.keys.filter { it.startsWith("call:") }.forEach(::clear)

    private fun onAction(id: Long, actionKey: String) {
        val notification = synchronized(porId) { porId[id] } ?: return
        // The "default" action (a click on the body) is dispatched as an empty action.
        DesktopIntegration.dispatch(
            notificationActivationUri(
                notification,
                actionKey.takeUnless { it == "default" }.orEmpty(),
                DesktopIntegration.uriScheme,
            ),
        )
    }

    /**
     * Calls use their own key, chats share one slot per conversation. With neither key, the result
     * is null and every show creates a new notification.
     */
    private fun slotOf(notification: DesktopNotification): String? =
        if (notification.key?.startsWith("call:") == true) notification.key
        else notification.conversationKey?.let { "conversation:$it" } ?: notification.key

    /** Cierra el handler de señales y desconecta de la sesión. */
    fun close() {
        handlers.forEach { runCatching { it.close() } }
        runCatching { connection.disconnect() }
    }

    companion object {
        /**
         * El notificador si hay servidor vivo por la sesión de usuario; null si
         * no (headless/CI, sin bus D-Bus de sesión, sin `org.freedesktop.Notifications`).
         */
        fun createOrNull(openLabel: () -> String): LinuxDbusNotifier? {
            var connection: DBusConnection? = null
            return try {
                // A private connection, so disconnect() never affects other users of a shared
                // session connection.
                connection = DBusConnectionBuilder.forSessionBus().withShared(false).build()
                val server = connection.getRemoteObject(
                    "org.freedesktop.Notifications",
                    "/org/freedesktop/Notifications",
                    FreedesktopNotifications::class.java,
                )
                // getRemoteObject only builds a proxy; this call is what fails when no server is
                // present.
                server.GetCapabilities() // pulso: ¿hay servidor de verdad?
                val notifier = LinuxDbusNotifier(connection, server, openLabel)
                // Al salir del proceso, soltar la conexión.
                runCatching {
                    Runtime.getRuntime().addShutdownHook(Thread({ notifier.close() }, "linux-notifications-dbus"))
                }
                notifier
            } catch (caught: Throwable) {
                println("[LinuxNotifier] Sin servidor de avisos por D-Bus (${caught.javaClass.simpleName}: ${caught.message})")
                // A connection opened before the failure is released here.
                runCatching { connection?.disconnect() }
                null
            }
        }

        /** Nombre del lanzador `.desktop` instalado, si existe. */
        private fun installedDesktopEntry(): String? {
            val name = "mcn-softphone"
            val dirs = listOfNotNull(
                System.getenv("XDG_DATA_HOME")?.takeIf { it.isNotBlank() }?.let { File(it, "applications") },
                File(System.getProperty("user.home"), ".local/share/applications"),
                File("/usr/share/applications"),
                File("/usr/local/share/applications"),
            )
            // The hint takes the name without the .desktop suffix.
            return name.takeIf { dirs.any { dir -> File(dir, "$name.desktop").isFile } }
        }
    }
}

package com.norravan.softphone.kmp.platform.desktop.tray.sni

import com.norravan.softphone.core.model.notification.NotificationPauseOption
import com.norravan.softphone.kmp.platform.desktop.tray.NativeTrayHandle
import com.norravan.softphone.kmp.platform.desktop.tray.TrayMenuState
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities
import org.freedesktop.dbus.connections.impl.DBusConnection
import org.freedesktop.dbus.connections.impl.DBusConnectionBuilder
import org.freedesktop.dbus.interfaces.DBus
import org.freedesktop.dbus.interfaces.Properties

/** Servicio D-Bus del StatusNotifierWatcher. */
private const val WATCHER_NAME = "org.kde.StatusNotifierWatcher"

private const val WATCHER_PATH = "/StatusNotifierWatcher"

/**
 * Item SNI publicado por D-Bus en `/StatusNotifierItem`, con su menú dbusmenu en `/MenuBar`.
 *
 * Registro: `RegisterStatusNotifierItem` por el nombre de bus pedido (o el unique name si no se
 * pudo obtener), con re-registro vía `NameOwnerChanged` si el watcher reaparece. La conexión se
 * cierra en `remove()` o en el shutdown hook.
 */
internal class SniTrayHandle private constructor(
    private val connection: DBusConnection,
    private val busName: String?,
    private val menuModel: SniMenuModel,
) : NativeTrayHandle {

    private val closed = AtomicBoolean(false)

    /** Hilo daemon único para las señales y llamadas D-Bus salientes. */
    private val signalExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "sni-dbus").apply { isDaemon = true }
    }

    private var shutdownHook: Thread? = null
    private var watcherWatch: AutoCloseable? = null

    /** Re-lee las etiquetas del menú y emite la actualización solo si algo cambió. */
    override fun refresh() {
        if (!menuModel.refreshLabels()) return
        emitMenuUpdate()
    }

    /**
     * Emite `ItemsPropertiesUpdated` con los ítems dinámicos y luego `LayoutUpdated`. Silencioso
     * si el item ya se cerró; los fallos de envío se ignoran.
     */
    private fun emitMenuUpdate() {
        // A task queued just before close may still run on a disconnected connection. Its failure
        // is swallowed by runCatching.
        if (closed.get()) return
        // A single thread keeps ItemsPropertiesUpdated ahead of LayoutUpdated and keeps successive
        // updates in submission order.
        signalExecutor.execute {
            runCatching {
                connection.sendMessage(
                    SniProtocol.DBusMenu.ItemsPropertiesUpdated("/MenuBar", menuModel.dynamicItemProperties(), emptyList())
                )
                connection.sendMessage(SniProtocol.DBusMenu.LayoutUpdated("/MenuBar", menuModel.revision(), 0))
            }
        }
    }

    override fun remove() {
        // The flag is shared with the shutdown hook, so whichever of the two runs first closes the
        // resources and the other does nothing.
        if (!closed.compareAndSet(false, true)) return
        runCatching { shutdownHook?.let { Runtime.getRuntime().removeShutdownHook(it) } }
        closeResources()
    }

    private fun closeResources() {
        // Each step has its own runCatching, so one failure does not skip the rest. The signal
        // watch is dropped first so a watcher restart cannot re-register a closing item. The
        // executor is stopped last, and shutdownNow drops queued signals.
        runCatching { watcherWatch?.close() }
        runCatching { connection.unExportObject("/StatusNotifierItem") }
        runCatching { connection.unExportObject("/MenuBar") }
        runCatching { busName?.let { connection.releaseBusName(it) } }
        runCatching { connection.disconnect() }
        runCatching { signalExecutor.shutdownNow() }
    }

    /** Libera los recursos D-Bus al terminar la JVM si no se llamó antes a [remove]. */
    private fun installShutdownHook() {
        val hook = Thread({
            if (closed.compareAndSet(false, true)) closeResources()
        }, "sni-shutdown")
        shutdownHook = hook
        // If the JVM is already shutting down, the hook is not added. remove() still works because
        // removal is also wrapped.
        runCatching { Runtime.getRuntime().addShutdownHook(hook) }
    }

    private fun watchWatcherRestarts(watcher: SniProtocol.StatusNotifierWatcher, serviceName: String) {
        watcherWatch = runCatching {
            connection.addSigHandler(DBus.NameOwnerChanged::class.java) { signal: DBus.NameOwnerChanged ->
                if (signal.name == WATCHER_NAME && !signal.newOwner.isNullOrEmpty()) {
                    // This is checked on the D-Bus handler thread so nothing new is queued after
                    // close.
                    if (closed.get()) return@addSigHandler
                    signalExecutor.execute {
                        runCatching { watcher.RegisterStatusNotifierItem(serviceName) }
                    }
                }
            }
        }.getOrNull()
    }

    companion object {
        /**
         * Publica el item y devuelve el handle, o `null` si este escritorio no tiene host SNI o
         * la publicación falla; en ambos casos la conexión queda cerrada.
         */
        fun createOrNull(
            iconName: String,
            iconImage: BufferedImage?,
            iconThemeBaseDir: File,
            state: () -> TrayMenuState,
            onToggleMainWindow: () -> Unit,
            onToggleDashboard: () -> Unit,
            onExit: () -> Unit,
            onPauseNotifications: (NotificationPauseOption) -> Unit = { },
            onResumeNotifications: () -> Unit = { },
        ): SniTrayHandle? {
            var connection: DBusConnection? = null
            try {
                // A non-shared connection means disconnect here cannot close a session connection
                // used elsewhere.
                connection = DBusConnectionBuilder.forSessionBus().withShared(false).build()

                // Sin host registrado nadie dibujaría el ícono.
                val watcher = connection.getRemoteObject(
                    WATCHER_NAME,
                    WATCHER_PATH,
                    SniProtocol.StatusNotifierWatcher::class.java,
                )
                if (!isHostRegistered(connection)) {
                    logSni("no hay host SNI registrado en el escritorio")
                    connection.disconnect()
                    return null
                }

                val menuModel = SniMenuModel {
                    val current = state()
                    SniMenuModel.Labels(
                        current.status,
                        current.mainWindow,
                        current.dashboard,
                        current.exit,
                        current.notificationsPaused,
                        current.pauseStatus,
                        current.pause30,
                        current.pause60,
                        current.pauseTomorrow,
                        current.resume,
                    )
                }

                // Despacho por id de ítem del menú, siempre en el hilo de UI.
                val actions = object : SniObjects.MenuActions {
                    override fun onItemClicked(id: Int) {
                        // Any id not listed here is ignored.
                        when (id) {
                            1 -> runOnUiThread(onToggleMainWindow)
                            3 -> runOnUiThread(onToggleDashboard)
                            5 -> runOnUiThread(onExit)
                            10 -> runOnUiThread { onPauseNotifications(NotificationPauseOption.MINUTES_30) }
                            11 -> runOnUiThread { onPauseNotifications(NotificationPauseOption.HOUR_1) }
                            12 -> runOnUiThread { onPauseNotifications(NotificationPauseOption.UNTIL_TOMORROW) }
                            13 -> runOnUiThread(onResumeNotifications)
                        }
                    }

                    // Activation (primary click on the icon) does the same as item 1.
                    override fun onActivate() {
                        runOnUiThread(onToggleMainWindow)
                    }
                }

                val tooltip = state().tooltip
                // Without an image, the item publishes no pixmaps and an empty theme path, and
                // relies on iconName alone.
                val pixmaps = iconImage?.let { toSniPixmaps(it) } ?: emptyList()
                val iconThemePath = iconImage?.let { writeIconTheme(it, iconThemeBaseDir, iconName) } ?: ""

                connection.exportObject(
                    "/StatusNotifierItem",
                    SniObjects.Item(
                        iconName,
                        iconName,
                        tooltip,
                        pixmaps,
                        iconThemePath,
                        actions,
                    ),
                )
                connection.exportObject("/MenuBar", SniObjects.Menu(menuModel, actions))

                // Si no se obtiene el nombre de bus propio, se registra con el unique name.
                val desiredName = "org.kde.StatusNotifierItem-${ProcessHandle.current().pid()}-1"
                // If the request fails, busName stays null, so closeResources has no name to
                // release.
                val busName = runCatching { connection.requestBusName(desiredName); desiredName }.getOrNull()
                val serviceName = busName ?: connection.uniqueName

                watcher.RegisterStatusNotifierItem(serviceName)

                // The hook and the restart watch are installed only after registration succeeds. A
                // throw before this point is handled by the catch, which disconnects.
                return SniTrayHandle(connection, busName, menuModel).also {
                    it.installShutdownHook()
                    it.watchWatcherRestarts(watcher, serviceName)
                }
            } catch (failure: Throwable) {
                // The connection is null if build itself failed.
                runCatching { connection?.disconnect() }
                logSni("fallo al publicar el item: ${failure.javaClass.name}: ${failure.message}")
                return null
            }
        }

        /** Informa por stderr por qué no se usa SNI. */
        private fun logSni(reason: String) {
            System.err.println("[tray] SNI no disponible ($reason); se usa AWT")
        }

        /**
         * Lee `IsStatusNotifierHostRegistered` del watcher. Si la lectura falla se registra el
         * motivo y se asume que no hay host.
         */
        private fun isHostRegistered(connection: DBusConnection): Boolean =
            runCatching {
                val props = connection.getRemoteObject(WATCHER_NAME, WATCHER_PATH, Properties::class.java)
                // A non-Boolean reply makes the cast throw, which counts as no host.
                props.Get(WATCHER_NAME, "IsStatusNotifierHostRegistered") as Boolean
            }.onFailure {
                logSni("no se pudo leer IsStatusNotifierHostRegistered: ${it.javaClass.name}: ${it.message}")
            }.getOrDefault(false)

        internal fun runOnUiThread(action: () -> Unit) {
            SwingUtilities.invokeLater {
                // An exception from a callback is swallowed, so it does not reach the Swing event
                // thread.
                runCatching(action)
            }
        }
    }
}

/** Tamaños en los que se publica el ícono; el host elige el más cercano al de su panel. */
private val SNI_ICON_SIZES = intArrayOf(16, 22, 24, 32, 48, 64)

private fun scaledIcon(image: BufferedImage, size: Int): BufferedImage =
    BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB).also { out ->
        val g = out.createGraphics()
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        g.drawImage(image, 0, 0, size, size, null)
        g.dispose()
    }

/** `IconPixmap`: ARGB32 por píxel en orden de red (big-endian), una entrada por tamaño. */
private fun toSniPixmaps(image: BufferedImage): List<SniProtocol.Pixmap> = SNI_ICON_SIZES.map { size ->
    val icon = scaledIcon(image, size)
    val buffer = java.nio.ByteBuffer.allocate(size * size * 4)
    for (y in 0 until size) for (x in 0 until size) buffer.putInt(icon.getRGB(x, y))
    SniProtocol.Pixmap(size, size, buffer.array())
}

/**
 * Escribe el ícono como tema `hicolor` bajo [baseDir] y devuelve la ruta para `IconThemePath`,
 * o "" si no se pudo escribir.
 */
private fun writeIconTheme(image: BufferedImage, baseDir: File, iconName: String): String = runCatching {
    val themeRoot = File(baseDir, "tray-icons")
    for (size in SNI_ICON_SIZES) {
        val dir = File(themeRoot, "hicolor/${size}x$size/apps").apply { mkdirs() }
        javax.imageio.ImageIO.write(scaledIcon(image, size), "png", File(dir, "$iconName.png"))
    }
    themeRoot.absolutePath
}.getOrDefault("")

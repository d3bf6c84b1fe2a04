package com.norravan.softphone.kmp.infrastructure.notification.windows

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.Urgency
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.kmp.desktop.DesktopTaskbar
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnostics
import com.norravan.softphone.kmp.infrastructure.notification.InAppNotificationFallback
import com.norravan.softphone.kmp.infrastructure.notification.notificationActivationUri
import com.norravan.softphone.kmp.infrastructure.notification.notificationHeadline
import com.norravan.softphone.kmp.infrastructure.notification.PlatformNotifier
import com.norravan.softphone.kmp.infrastructure.notification.image.NotificationImages
import com.norravan.softphone.kmp.platform.conference.ConferenceMainWindowBridge
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import java.awt.EventQueue
import java.awt.SystemTray
import java.awt.TrayIcon
import java.awt.Window
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Aviso de escritorio de Windows. Se publica por un PowerShell residente
 * (ver [WindowsToastHost]) con un envoltorio propio por aviso como reserva.
 *
 * [isSupported] es `true` siempre. La cadena de entrega y sus reservas
 * (globo de bandeja, aviso dentro de la app, acento en la ventana) vive en
 * `deliverWindowsNotice`.
 */
class WindowsNotifier : PlatformNotifier {
    private val aumid = DesktopIntegration.windowsAumid
    private val propios = WindowsLegacyToasts(aumid)
    /**
     * Anfitrión residente del toast (ver [WindowsToastHost]). Solo existe si
     * el interruptor `WINDOWS_TOAST_HOST` está activo; si no, todo usa el
     * envoltorio por aviso.
     */
    private val host: WindowsToastHost? =
        if (SafetySwitches.isEnabled(SafetySwitch.WINDOWS_TOAST_HOST)) {
            WindowsToastHost(aumid, ::onHostDiagnostic)
        } else {
            null
        }

    /**
     * Se activa cuando el anfitrión falla y el PowerShell por aviso no: desde
     * entonces los avisos salen solo por el envoltorio durante esta sesión.
     */
    @Volatile
    private var anfitrionDescartado = false
    /** Identificador del anfitrión por clave, para poder ocultarlo aparte. */
    private val idsPorClave = ConcurrentHashMap<String, Long>()
    /**
     * Avisos desde su publicación hasta su retirada (ver [InFlightToasts]), para
     * no dejar a la vista uno que se retiró mientras se publicaba.
     */
    private val enVuelo = InFlightToasts()
    /** URI de activación y momento del último globo, para el clic en la bandeja. */
    @Volatile
    private var globoPendiente: Pair<String, Long>? = null
    /** El actionListener del TrayIcon se engancha una sola vez. */
    private val escuchaGlobo = AtomicBoolean(false)

    /** Reservas de la cadena de entrega: globo, aviso dentro de la app y acento en la ventana. */
    private val reservas = object : WindowsNoticeFallbacks {
        override fun balloon(notification: DesktopNotification) = showBalloonFallback(notification)

        override fun inApp(notification: DesktopNotification) {
            InAppNotificationFallback.post(notification)
        }

        override fun attention() {
            // Último recurso: acento en el botón de la barra y en el marco de la
            // ventana. No abre la ventana: solo la anuncia.
            EventQueue.invokeLater {
                DesktopTaskbar.requestUserAttention()
                ConferenceMainWindowBridge.mainWindow
                    ?.let(DesktopTaskbar::requestWindowAttention)
            }
        }
    }

    init {
        // Arranque del anfitrión en segundo plano.
        host?.let {
            Thread { it.warmUp() }
                .apply {
                    // Daemon, so an unfinished warm-up does not keep the JVM alive.
                    isDaemon = true
                    name = "windows-toast-warmup"
                }
                .start()
        }
    }

    /**
     * With the host disabled or discarded, the per-notice PowerShell and the fallbacks still
     * deliver.
     */
    override fun isSupported(): Boolean = true

    override fun show(notification: DesktopNotification) {
        val call = isCallNotification(notification)
        if (call) {
            // La llamada se entrega en este mismo hilo, sin esperar a nadie.
            notification.key?.let { clear(it) }
            deliver(notification, call = true)
            return
        }
        // Chat: se entrega en otro hilo, y una retirada a mitad queda anotada
        // en su vuelo.
        val vuelo = notification.key?.let { enVuelo.begin(it) }
        Thread { deliver(notification, call = false, vuelo = vuelo) }
            .apply {
                isDaemon = true
                name = "windows-toast-chat"
            }
            .start()
    }

    private fun deliver(
        notification: DesktopNotification,
        call: Boolean,
        vuelo: InFlightToasts.Flight? = null,
    ) {
        // Checked before the scheme wait and image work, so a notice retired while queued costs
        // nothing more.
        if (vuelo != null && enVuelo.isRetired(vuelo)) {
            enVuelo.finish(vuelo)
            println("[WindowsNotifier] Aviso retirado antes de publicarse")
            return
        }
        // Activación: esquema URI comprobado, o ninguna. Las llamadas esperan
        // menos a la comprobación que los avisos de chat.
        val activation = runCatching {
            DesktopIntegration.windowsNotificationSchemeReady(
                !call,
                if (call) ESPERA_ESQUEMA_LLAMADA_MS else ESPERA_ESQUEMA_AVISO_MS,
            )
        }.getOrDefault(false)
            .let {
                if (it) {
                    ToastActivation.Protocol(DesktopIntegration.uriScheme)
                } else {
                    println(
                        "[WindowsNotifier] Esquema ${DesktopIntegration.uriScheme}:// sin comprobar: " +
                            "el aviso sale sin activación",
                    )
                    ToastActivation.None
                }
            }
        val image = runCatching { NotificationImages.forNotification(notification) }.getOrNull()
            ?.let { ToastImage(toastFileUri(it.file.absolutePath), it.circle) }
        val xml = windowsToastXml(notification, call, image, activation)
        val slot = windowsToastSlot(notification, call)
        // Las llamadas, y todo aviso una vez descartado el anfitrión, van
        // directas al PowerShell por aviso.
        val anfitrion = host?.takeUnless { call || anfitrionDescartado }
        val anfitrionFallo = AtomicBoolean(false)
        val toasts = buildList<() -> ToastAttempt> {
            anfitrion?.let {
                add {
                    // The host attempt comes first in the list and records its failure in
                    // anfitrionFallo, which the per-notice attempt added after it reads.
                    showOnHost(it, notification, xml, slot, vuelo).also { attempt ->
                        anfitrionFallo.set(attempt.result == ToastResult.FAILED)
                    }
                }
            }
            add {
                // The host is dropped only when it failed and this attempt did not. If both fail,
                // the host stays in use.
                logAttempt("PowerShell propio", propios.show(notification, call, xml, slot))
                    .also { attempt ->
                        if (anfitrionFallo.get() &&
                            attempt.result != ToastResult.FAILED &&
                            !anfitrionDescartado
                        ) {
                            // El anfitrión falló donde el envoltorio por aviso
                            // funcionó: se deja de usar el anfitrión.
                            anfitrionDescartado = true
                            println(
                                "[WindowsNotifier] El anfitrión residente falla y un PowerShell por aviso " +
                                    "no: se deja de usar en esta sesión",
                            )
                        }
                    }
            }
        }
        deliverWindowsNotice(
            notification,
            call,
            toasts,
            reservas,
            ChatNotificationDiagnostics::recordOsOutcome,
        ) { vuelo != null && enVuelo.isRetired(vuelo) }
        // Si el aviso se retiró mientras se publicaba, se oculta aquí el id que
        // el anfitrión le asignó.
        if (vuelo != null && enVuelo.finish(vuelo)) {
            vuelo.hostId?.let { id ->
                idsPorClave.remove(vuelo.key, id)
                host?.hide(id)
            }
            println("[WindowsNotifier] Aviso retirado mientras se publicaba: se quita")
        }
    }

    private fun showOnHost(
        anfitrion: WindowsToastHost,
        notification: DesktopNotification,
        xml: String,
        slot: ToastSlot?,
        vuelo: InFlightToasts.Flight?,
    ): ToastAttempt {
        val id = anfitrion.nextId()
        // Antes de publicar: un clear que llegue mientras tanto ya puede
        // ocultar este id.
        vuelo?.hostId = id
        // Stored before publishing so clear(key) can hide this id even while show is still waiting
        // for a reply.
        notification.key?.let { idsPorClave[it] = id }
        // 10 s once the host is ready, 20 s otherwise. The failure message then reads "10 s" or
        // "20 s".
        val timeout = if (anfitrion.isReady()) 10_000L else ESPERA_OK_AVISO_MS
        val respuesta = anfitrion.show(
            id,
            xml,
            slot?.tag.orEmpty(),
            slot?.group ?: "mcncalls",
            timeout,
        )
        // Sin respuesta o sin respuesta legible cuenta como intento fallido.
        val attempt = respuesta?.let { parseWindowsToastReply(it, aumid) }
            ?: ToastAttempt(
                ToastResult.FAILED,
                "PowerShell no respondió en ${timeout / 1000} s",
            )
        // A toast shown under the PowerShell identity also counts as accepted and keeps its id.
        val aceptado =
            attempt.result == ToastResult.SHOWN || attempt.result == ToastResult.SHOWN_POWERSHELL_IDENTITY
        // No mostrado: el id deja de apuntar a este aviso.
        if (!aceptado) {
            // remove(key, id) drops the entry only while it still points to this id, so a newer
            // notice under the same key keeps its own id.
            notification.key?.let { idsPorClave.remove(it, id) }
            if (vuelo != null && vuelo.hostId == id) vuelo.hostId = null
        }
        return logAttempt("anfitrión", attempt)
    }

    private fun logAttempt(via: String, attempt: ToastAttempt): ToastAttempt {
        val detalle = attempt.detail?.let { " ($it)" }.orEmpty()
        println("[WindowsNotifier] Toast ($via): ${attempt.result}$detalle")
        return attempt
    }

    override fun clear(key: String) {
        enVuelo.retire(key)
        propios.clear(key)
        // También lo ya mostrado por el anfitrión.
        idsPorClave.remove(key)?.let { host?.hide(it) }
    }

    override fun clearAll() {
        propios.clearAll()
        // Del anfitrión solo se quitan los avisos de llamada.
        idsPorClave.keys
            .filter { it.startsWith("call:") }
            .forEach(::clear)
    }

    /**
     * All three conditions are required. A "call:" key without actions or without HIGH urgency
     * goes the chat way: threaded, host allowed.
     */
    private fun isCallNotification(notification: DesktopNotification): Boolean =
        notification.key?.startsWith("call:") == true &&
            notification.actions.isNotEmpty() &&
            notification.urgency == Urgency.HIGH

    private fun onHostDiagnostic(line: String) {
        // Host diagnostic lines are cut to 300 characters.
        println("[WindowsNotifier] ${line.take(300)}")
    }

    /**
     * Globo en la bandeja del sistema como reserva.
     *
     * El actionListener del TrayIcon se engancha una sola vez: un clic abre la
     * activación del último globo si no ha pasado [GLOBO_CLIC_VALIDO_MS].
     */
    private fun showBalloonFallback(notification: DesktopNotification): Boolean {
        return try {
            if (!SystemTray.isSupported()) {
                println("[WindowsNotifier] Sin bandeja del sistema para el globo de reserva")
                return false
            }
            // Only the first tray icon is used. With none, false lets the chain move to the next
            // fallback.
            val tray = SystemTray.getSystemTray().trayIcons.firstOrNull() ?: run {
                println("[WindowsNotifier] Sin TrayIcon para fallback de notificacion")
                return false
            }
            // compareAndSet keeps concurrent fallbacks from attaching a second listener.
            if (escuchaGlobo.compareAndSet(false, true)) {
                tray.addActionListener {
                    // The pending URI is consumed on the first click, so each balloon opens at
                    // most once. A click exactly 15 000 ms after the balloon still counts.
                    val (uri, dicho) = globoPendiente ?: return@addActionListener
                    globoPendiente = null
                    if (System.currentTimeMillis() - dicho <= GLOBO_CLIC_VALIDO_MS) {
                        DesktopIntegration.dispatch(uri)
                    }
                }
            }
            // Set before displayMessage so a click on this balloon finds its URI. A later balloon
            // overwrites it.
            globoPendiente = notificationActivationUri(
                notification,
                "",
                DesktopIntegration.uriScheme,
            ) to System.currentTimeMillis()
            tray.displayMessage(
                notificationHeadline(notification),
                notification.message,
                TrayIcon.MessageType.NONE,
            )
            println("[WindowsNotifier] Globo de la bandeja pedido a Windows")
            true
        } catch (e: Exception) {
            println("[WindowsNotifier] Error mostrando notificacion: ${e.message}")
            false
        }
    }

}

/** AUMID de Windows PowerShell. */
internal const val POWERSHELL_AUMID =
    "{1AC14E77-02E7-4E5D-B744-2EB1AE5198B7}\\WindowsPowerShell\\v1.0\\powershell.exe"

/** Espera de la respuesta del anfitrión cuando aún no está listo. */
private const val ESPERA_OK_AVISO_MS = 20_000L

/** Esperas de la comprobación del esquema URI: para una llamada y para un aviso de chat. */
private const val ESPERA_ESQUEMA_LLAMADA_MS = 1_500L
/**
 * Calls wait 1.5 s because they are delivered on the caller's thread. Chat runs on its own thread
 * and can wait longer.
 */
private const val ESPERA_ESQUEMA_AVISO_MS = 20_000L

/** Cuánto vale el último globo como acción del clic en la bandeja. */
private const val GLOBO_CLIC_VALIDO_MS = 15_000L

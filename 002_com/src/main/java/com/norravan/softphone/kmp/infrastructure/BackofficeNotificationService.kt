package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.BACKOFFICE_CHAT_NOTIFICATION_EVENTS
import com.norravan.softphone.core.model.notification.CONTACT_CENTER_MENTION_EVENT
import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.RecentNotificationIds
import com.norravan.softphone.core.model.notification.extractBackofficeNotificationLink
import com.norravan.softphone.core.model.notification.notificatorReconnectDelayMs
import com.norravan.softphone.core.model.notification.parseBackofficeNotificationLink
import com.norravan.softphone.core.model.socket.SocketConnectionState
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.socketio.SocketAuthUnavailableException
import com.norravan.softphone.core_data.socketio.SocketClient
import com.norravan.softphone.core_data.socketio.SocketConfigurationException
import com.norravan.softphone.core_data.socketio.SocketIncomingEvent
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Escucha en vivo los avisos navegables de BackOffice que manda el notificator y los
 * convierte en notificaciones genéricas del sistema (contratos de `:core-model`).
 */
class BackofficeNotificationService(
    private val socketClient: SocketClient,
    private val matrixNotificationService: MatrixNotificationService,
    private val scope: CoroutineScope,
    /** Si es false, [start] no arranca la escucha. */
    private val enabled: Boolean = true,
    /**
     * Recibe los fallos de autenticación del socket para que la app recupere la sesión.
     */
    private val sessionRecovery: SessionExpiryCoordinator? = null,
    /**
     * Si la cuenta tiene el Contact Center nuevo. Las menciones del Contact Center sólo se
     * muestran si la cuenta lo tiene.
     */
    private val contactCenterAvailable: () -> Boolean = { false },
) {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val recentIds = RecentNotificationIds()
    private var serviceJob: Job? = null
    private val _connectionState = MutableStateFlow(NotificatorConnectionState.DISCONNECTED)

    /** Estado público de la conexión con el notificator. */
    val connectionState: StateFlow<NotificatorConnectionState> = _connectionState.asStateFlow()

    private val _notificationEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 16)

    /** Se emite por cada `notification_event` recibido con un objeto JSON válido. */
    val notificationEvents: SharedFlow<Unit> = _notificationEvents.asSharedFlow()

    /** Si el servicio está habilitado. */
    val isAvailable: Boolean get() = enabled

    /** Arranca la escucha. Idempotente; no hace nada si está deshabilitado o ya en marcha. */
    fun start() {
        if (!enabled) return
        // A finished or cancelled job lets start() launch a new one.
        if (serviceJob?.isActive == true) return

        serviceJob = scope.launch {
            // Los eventos y los cambios de estado se recogen en dos colectores independientes.
            val eventCollector = launch { socketClient.events.collect(::onSocketEvent) }
            // Si alguna vez llegó a conectar, un Idle/Connecting posterior se publica como
            // reconexión (ver [publicState]).
            val everConnected = MutableStateFlow(false)
            // Si el ciclo de conexión en curso llegó a conectar.
            val connectedThisCycle = MutableStateFlow(false)
            val stateCollector = launch {
                // Momento de la negociación que llegó a conectar, para reconocer el drop temprano.
                var connectedAt: TimeMark? = null
                socketClient.connectionState.collect { state ->
                    if (state is SocketConnectionState.Connected) {
                        everConnected.value = true
                        connectedThisCycle.value = true
                        connectedAt = TimeSource.Monotonic.markNow()
                        // Llegó a conectar: se retira el fallo anterior del diagnóstico.
                        ChatNotificationDiagnostics.clearNotificatorIssue()
                    } else {
                        // The early drop is checked on the first non-Connected state after
                        // Connected. Clearing connectedAt means each connection is reported only
                        // once.
                        connectedAt?.let { logEarlyDrop(it.elapsedNow()) }
                        connectedAt = null
                    }
                    // Un error con mensaje se registra solo si no hay ya un fallo registrado,
                    // que se preserva.
                    if (state is SocketConnectionState.Error && state.message != null &&
                        ChatNotificationDiagnostics.state.value.notificatorIssue == null) {
                        ChatNotificationDiagnostics.recordNotificatorIssue(
                            NotificatorIssue.CONNECT_FAILED, state.message,
                        )
                    }
                    val publico = publicState(state, everConnected.value)
                    // Logs only real changes of public state. The assignment below is
                    // unconditional, and StateFlow ignores equal values.
                    if (publico != _connectionState.value) {
                        log.i(TAG) { "Socket del notificator: $publico (${describe(state)})" }
                    }
                    _connectionState.value = publico
                    matrixNotificationService.setNotificatorConnected(publico == NotificatorConnectionState.CONNECTED)
                }
            }
            try {
                var intentosSeguidos = 0
                while (isActive) {
                    // Reset before each connect, so a Connected state from an earlier cycle does
                    // not reset the backoff streak.
                    connectedThisCycle.value = false
                    val conexion = socketClient.connect()
                    val causa = conexion.exceptionOrNull()
                    if (causa is SocketConfigurationException) {
                        // Sin configuración válida no se reintenta.
                        log.w(TAG) { "Socket de avisos sin configuración válida; no se reintenta: ${causa.message.orEmpty().take(MAX_ERROR_LOG_LENGTH)}" }
                        // Leaving the loop runs the finally block, which disconnects and publishes
                        // DISCONNECTED. Listening only resumes after a new start().
                        break
                    }
                    if (causa != null) {
                        // Se registra el motivo del fallo de conexión para el diagnóstico.
                        ChatNotificationDiagnostics.recordNotificatorIssue(
                            if (causa is SocketAuthUnavailableException) NotificatorIssue.NO_SESSION_COOKIE
                            else NotificatorIssue.CONNECT_FAILED,
                            causa.message,
                        )
                        log.w(TAG) {
                            "No se pudo conectar el socket de avisos (${causa::class.simpleName ?: "error"}: ${causa.message.orEmpty().take(MAX_ERROR_LOG_LENGTH)})"
                        }
                    }
                    if (causa is SocketAuthUnavailableException) {
                        // Sin sesión para el socket: se avisa al coordinador de sesión.
                        sessionRecovery?.onAuthFailure(SESSION_SOURCE, notificatorReconnectDelayMs(intentosSeguidos + 1))
                    }
                    // Waits until the socket client stops supervising this connection, so the
                    // backoff delay only starts after the connection has ended.
                    socketClient.awaitSupervisionEnd()
                    // Si este ciclo llegó a conectar, la racha de intentos vuelve a empezar.
                    intentosSeguidos = if (connectedThisCycle.value) 1 else intentosSeguidos + 1
                    // Forced to RECONNECTING here even if the socket never connected in any cycle.
                    _connectionState.value = NotificatorConnectionState.RECONNECTING
                    matrixNotificationService.setNotificatorConnected(false)
                    delay(notificatorReconnectDelayMs(intentosSeguidos))
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                log.w(TAG) { "Escucha de avisos detenida (${error::class.simpleName ?: "error"})" }
            } finally {
                eventCollector.cancelAndJoin()
                stateCollector.cancelAndJoin()
                // The finally block runs while this job is being cancelled, so disconnect runs
                // under NonCancellable; otherwise a suspending disconnect would throw right away
                // and the socket would stay open.
                withContext(NonCancellable) {
                    socketClient.disconnect()
                }
                _connectionState.value = NotificatorConnectionState.DISCONNECTED
                matrixNotificationService.setNotificatorConnected(false)
            }
        }
        log.i(TAG) { "Escucha en vivo de avisos BackOffice iniciada" }
    }

    /** Detiene la escucha y cierra el socket. */
    suspend fun stop() {
        val job = serviceJob
        serviceJob = null
        job?.cancelAndJoin()
        // Repeats the cleanup from the job's finally block, so stop() also resets the state when
        // no job was running.
        socketClient.disconnect()
        _connectionState.value = NotificatorConnectionState.DISCONNECTED
        matrixNotificationService.setNotificatorConnected(false)
        log.i(TAG) { "Escucha en vivo de avisos BackOffice detenida" }
    }

    private suspend fun onSocketEvent(event: SocketIncomingEvent) {
        if (event.key != NOTIFICATION_EVENT) return
        val payload = event.args.firstOrNull()?.toString()?.takeIf { it.isNotBlank() } ?: return
        // Payloads that fail to parse, or that are not a JSON object, are dropped before they
        // count for diagnostics.
        val raiz = runCatching { json.parseToJsonElement(payload) as? JsonObject }.getOrNull() ?: return

        // Cualquier aviso con un objeto JSON válido cuenta para el diagnóstico.
        _notificationEvents.tryEmit(Unit)
        ChatNotificationDiagnostics.recordNotificatorEvent()

        val evento = raiz.string("eventId") ?: return
        log.i(TAG) { "notification_event recibido ($evento)" }

        // Solo se atienden los eventos de chat de BackOffice.
        if (evento !in BACKOFFICE_CHAT_NOTIFICATION_EVENTS) return
        // Se confirma la entrega antes de los filtros de Contact Center y de duplicados.
        if (evento == "backoffice_chat_room_message") {
            // Because this runs before the duplicate check, a repeated room message still confirms
            // delivery.
            matrixNotificationService.confirmNotificatorDelivery()
        }

        // Los avisos repetidos se descartan por su id.
        val id = raiz.string("id").orEmpty()
        // A blank or missing id skips deduplication, so every event without an id is shown.
        if (id.isNotBlank() && !recentIds.firstTime(id)) return

        // Las menciones del Contact Center solo se muestran si la cuenta tiene el Contact Center nuevo.
        val esAlertaCC = evento == CONTACT_CENTER_MENTION_EVENT
        // If the callback throws, it counts as unavailable. The mention is dropped instead of the
        // exception reaching the event collector.
        if (esAlertaCC && !runCatching { contactCenterAvailable() }.getOrDefault(false)) {
            log.i(TAG) { "Mención del Contact Center omitida: la cuenta no tiene el Contact Center nuevo" }
            ChatNotificationDiagnostics.recordDrop(
                ChatNotificationDropReason.CONTACT_CENTER_UNAVAILABLE,
                NotificationCategory.CONTACT_CENTER,
                raiz.string("title").orEmpty(),
            )
            return
        }

        val contenido = raiz.string("content").orEmpty()
        // Si `link` falta o está vacío, el destino se extrae del contenido.
        val linkCampo = raiz.string("link")?.takeIf { it.isNotBlank() }
            ?: extractBackofficeNotificationLink(contenido)
        matrixNotificationService.showBackofficeNotification(
            evento,
            raiz.string("title").orEmpty(),
            contenido,
            parseBackofficeNotificationLink(linkCampo),
        )
    }

    // Returns null for objects, arrays and JSON null. Numbers and booleans come back as their
    // text.
    private fun JsonObject.string(name: String): String? =
        (this[name] as? JsonPrimitive)?.contentOrNull

    /**
     * Un cierre poco después de conectar se interpreta como sesión rechazada por el notificator:
     * se registra en el diagnóstico y se avisa al coordinador de sesión.
     */
    private fun logEarlyDrop(elapsed: Duration) {
        // With a threshold of 5 seconds, a close 4.2 s after connecting counts as rejected. A
        // close at 5 s or later does not.
        if (elapsed >= EARLY_DROP_THRESHOLD) return

        ChatNotificationDiagnostics.recordNotificatorIssue(NotificatorIssue.SESSION_REJECTED)
        sessionRecovery?.let { recovery ->
            scope.launch { recovery.onAuthFailure(SESSION_SOURCE, 0L) }
        }
        log.w(TAG) {
            "El notificator cerró el socket a los ${elapsed.inWholeMilliseconds} ms de conectar: " +
                "la sesión de plataforma no identifica al usuario (cookie no aceptada en notificator)"
        }
    }

    private fun describe(state: SocketConnectionState): String =
        if (state is SocketConnectionState.Error) "error: ${state.message.orEmpty().take(MAX_ERROR_LOG_LENGTH)}"
        else state::class.simpleName.orEmpty()

    /** Traduce el estado del socket al estado público; tras una primera conexión, Idle/Connecting es reconexión. */
    private fun publicState(state: SocketConnectionState, everConnected: Boolean): NotificatorConnectionState =
        when (state) {
            SocketConnectionState.Connected -> NotificatorConnectionState.CONNECTED
            SocketConnectionState.Idle, SocketConnectionState.Connecting ->
                if (everConnected) NotificatorConnectionState.RECONNECTING else NotificatorConnectionState.CONNECTING
            // Error and Disconnected map to RECONNECTING even before the first connection.
            SocketConnectionState.Reconnecting, SocketConnectionState.Disconnected, is SocketConnectionState.Error ->
                NotificatorConnectionState.RECONNECTING
        }

    private companion object {
        const val TAG = "[BackofficeNotifications]"
        const val NOTIFICATION_EVENT = "notification_event"
        const val MAX_ERROR_LOG_LENGTH = 160

        /** Fuente del fallo de autenticación para el `SessionExpiryCoordinator`. */
        const val SESSION_SOURCE = "notificator"

        /** Ventana tras conectar en la que una desconexión se lee como sesión rechazada. */
        val EARLY_DROP_THRESHOLD: Duration = 5.seconds
    }
}

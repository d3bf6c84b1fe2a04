package com.norravan.softphone.core_data.socketio

import com.norravan.softphone.core.model.socket.SocketConnectionState
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Implementación real del cliente Socket.IO.
 *
 * Esta clase oculta la complejidad del manejo de ciclo de vida del socket y
 * expone un contrato suspendido para el resto de capas.
 *
 * La fábrica inyectada devuelve un `Result<Socket>` con el socket ya construido.
 */
class SocketClientImpl(
    private val config: SocketClientConfig,
    private val rawSocketCreator: suspend () -> Result<Socket>
) : SocketClient {

    private val namePrefix = "[${config.name}]"
    /**
     * This lock serializes connect, emit and disconnect. Mutex is not reentrant, so the private
     * helpers called inside it must never lock it again. emit can wait as long as connectTimeoutMs
     * while a handshake is in progress.
     */
    private val lifecycleMutex = Mutex()

    private val _connectionState = MutableStateFlow<SocketConnectionState>(SocketConnectionState.Idle)
    override val connectionState: StateFlow<SocketConnectionState> = _connectionState.asStateFlow()

    /**
     * With replay 0, events emitted while nothing is collecting are dropped. Once 64 events are
     * waiting for a slow collector, tryEmit returns false and the event is lost.
     */
    private val _events = MutableSharedFlow<SocketIncomingEvent>(extraBufferCapacity = 64)
    override val events: SharedFlow<SocketIncomingEvent> = _events.asSharedFlow()

    private var socket: Socket? = null

    /**
     * Listener: confirma que la transporte quedó conectado.
     *
     * Cuando llega, el estado se marca como Connected explícitamente.
     */
    private val onConnectListener = Emitter.Listener {
        println("SocketClient $namePrefix conectado")
        _connectionState.value = SocketConnectionState.Connected
    }

    /**
     * Listener: se dispara cuando el socket se cierra.
     *
     * @param args Primer elemento opcional con motivo de desconexión.
     */
    private val onDisconnectListener = Emitter.Listener { args ->
        val reason = args.firstOrNull() ?: "sin motivo"
        println("SocketClient $namePrefix desconectado ($reason)")
        _connectionState.value = SocketConnectionState.Disconnected
    }

    /**
     * Listener: captura errores de conexión del transporte.
     *
     * Extrae `message` (o `toString`) para dejar un error entendible en estados.
     */
    private val onConnectErrorListener = Emitter.Listener { args ->
        val errorMessage = (args.firstOrNull() as? Throwable)?.message
            ?: args.firstOrNull()?.toString()
        println("SocketClient $namePrefix error de conexión: $errorMessage")
        _connectionState.value = SocketConnectionState.Error(errorMessage)
    }

    /**
     * Conexión del socket con handshake.
     *
     * Cierra el socket previo, crea uno nuevo, suscribe listeners, espera
     * `connect`/`connect_error` y respeta el timeout configurado.
     *
     * @return Resultado con éxito o error de handshake.
     */
    override suspend fun connect(): Result<Unit> {
        return lifecycleMutex.withLock {
            println("SocketClient $namePrefix conexión solicitada")

            // An already connected socket returns success without touching the state or the
            // timeout.
            if (socket?.connected() == true) {
                println("SocketClient $namePrefix ya conectado, omitiendo")
                return@withLock Result.success(Unit)
            }

            // The factory and teardown run on Dispatchers.Default. runCatching also catches
            // CancellationException, so the next step has to rethrow it to keep cancellation
            // working.
            val socketResult = withContext(Dispatchers.Default) {
                runCatching { recreateSocket() }
            }

            // A failed factory call leaves socket null, because recreateSocket already closed the
            // previous one. The state goes to Error and Connecting is never set.
            val targetSocket = socketResult.getOrElse { error ->
                if (error is CancellationException) throw error
                _connectionState.value = SocketConnectionState.Error(error.message)
                return@withLock Result.failure(error)
            }
            _connectionState.value = SocketConnectionState.Connecting

            try {
                // On timeout, withTimeoutOrNull cancels awaitHandshake and returns null instead of
                // throwing. That cancellation runs invokeOnCancellation, which removes the
                // one-shot listeners before the null branch runs.
                val handshakeResult = withTimeoutOrNull(config.connectTimeoutMs) {
                    awaitHandshake(targetSocket)
                } ?: run {
                    // For example, connectTimeoutMs = 5000 gives "timeout de conexión (5000ms)".
                    val timeoutMessage = "timeout de conexión (${config.connectTimeoutMs}ms)"
                    println("SocketClient $namePrefix $timeoutMessage")
                    _connectionState.value = SocketConnectionState.Error(timeoutMessage)
                    Result.failure(IllegalStateException(timeoutMessage))
                }

                // Closing after a failure or timeout sets socket to null, so the next connect()
                // builds a fresh socket instead of reusing a half-open one.
                if (handshakeResult.isFailure) {
                    closeCurrentSocket()
                }
                handshakeResult
            } catch (cancellation: CancellationException) {
                closeCurrentSocket()
                _connectionState.value = SocketConnectionState.Disconnected
                throw cancellation
            }
        }
    }

    /**
     * Completa la negociación de handshake usando listeners de una sola vez.
     *
     * Resuelve con éxito si `connect` llega primero o con fallo si `connect_error`
     * llega primero; al cancelarse remueve ambos registros.
     *
     * @param targetSocket Socket recién creado para conectarse.
     */
    private suspend fun awaitHandshake(targetSocket: Socket): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            val connectOnce = Emitter.Listener {
                // Only the first of connect or connect_error resumes the continuation. The other
                // one-shot listener stays registered, and this isActive check stops it from
                // resuming a second time.
                if (cont.isActive) {
                    println("SocketClient $namePrefix conexión exitosa")
                    cont.resume(Result.success(Unit))
                }
            }

            val connectErrorOnce = Emitter.Listener { args ->
                if (!cont.isActive) return@Listener

                val throwable = args.firstOrNull() as? Throwable
                val message = throwable?.message ?: args.firstOrNull()?.toString()
                val error = throwable ?: IllegalStateException(message ?: "error de conexión")

                println("SocketClient $namePrefix conexión fallida: $message")
                _connectionState.value = SocketConnectionState.Error(message)
                cont.resume(Result.failure(error))
            }

            // The listeners are registered before targetSocket.connect() is called, so a fast
            // handshake cannot fire before anyone is listening.
            targetSocket.once(Socket.EVENT_CONNECT, connectOnce)
            targetSocket.once(Socket.EVENT_CONNECT_ERROR, connectErrorOnce)

            cont.invokeOnCancellation {
                targetSocket.off(Socket.EVENT_CONNECT, connectOnce)
                targetSocket.off(Socket.EVENT_CONNECT_ERROR, connectErrorOnce)

                // Timeouts and normal cancellations pass a CancellationException and are not
                // logged. Any other cause is logged.
                if (it !is CancellationException) {
                    println("SocketClient $namePrefix conexión cancelada: ${it?.message}")
                }
            }

            targetSocket.connect()
        }

    /**
     * Envía mensajes de salida usando el socket activo.
     *
     * @param event Nombre del evento de salida.
     * @param payloadJson Payload JSON en texto.
     * @return Resultado de emisión.
     */
    override suspend fun emit(event: String, payloadJson: String): Result<Unit> {
        return lifecycleMutex.withLock {
            val currentSocket = socket
            if (currentSocket == null || !currentSocket.connected()) {
                return@withLock Result.failure(IllegalStateException("socket no conectado"))
            }

            runCatching {
                // The payload must be a JSON object. Invalid text or a top-level array makes
                // JSONObject throw, and that becomes a failed Result.
                val jsonPayload = JSONObject(payloadJson)
                currentSocket.emit(event, jsonPayload)
                Unit
            }
        }
    }

    /**
     * Cierre de socket y actualización de estado.
     *
     * Desuscribe listeners, cierra el transporte y actualiza el estado final del cliente.
     *
     * @return Resultado de desconexión.
     */
    override suspend fun disconnect(): Result<Unit> {
        return lifecycleMutex.withLock {
            println("SocketClient $namePrefix desconexión solicitada")
            try {
                // The state ends as Disconnected even when there was no socket to close.
                closeCurrentSocket()
                _connectionState.value = SocketConnectionState.Disconnected
                Result.success(Unit)
            } catch (e: Exception) {
                println("SocketClient $namePrefix desconexión fallida: ${e.message}")
                _connectionState.value = SocketConnectionState.Error(e.message)
                Result.failure(e)
            }
        }
    }

    /**
     * Reconstruye un socket cerrado aplicando la fábrica suspendible.
     *
     * Cierra cualquier socket previo, vuelve a suscribir listeners y deja el
     * nuevo socket como referencia activa.
     *
     * @return Socket preparado para conectarse.
     */
    private suspend fun recreateSocket(): Socket {
        println("SocketClient $namePrefix recreando socket")
        closeCurrentSocket()
        val createdSocket = rawSocketCreator().getOrThrow()
        // The listeners are attached before the socket is published, so no event arrives on the
        // active socket without a handler.
        subscribe(createdSocket)
        socket = createdSocket
        return createdSocket
    }

    /**
     * Limpia recursos de socket asociados al cliente.
     *
     * Remueve listeners, intenta desconectar y cerrar, y termina con referencia nula.
     */
    private fun closeCurrentSocket() {
        socket?.let { currentSocket ->
            unsubscribe(currentSocket)
            // Each step is wrapped separately so close() still runs if disconnect() throws. socket
            // is cleared in every case.
            runCatching { currentSocket.disconnect() }
            runCatching { currentSocket.close() }
        }
        socket = null
    }

    /**
     * Registra listeners genéricos y suscritos de la configuración.
     *
     * Incluye eventos de ciclo de vida (`connect`, `disconnect`, `connect_error`) y
     * cada clave funcional declarada en `listenEventKeys`.
     *
     * @param targetSocket Socket sobre el cual se registran los listeners.
     */
    private fun subscribe(targetSocket: Socket) {
        targetSocket.on(Socket.EVENT_CONNECT, onConnectListener)
        targetSocket.on(Socket.EVENT_DISCONNECT, onDisconnectListener)
        targetSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener)

        config.listenEventKeys.forEach { key ->
            targetSocket.on(key, createEventListener(key))
        }
    }

    /**
     * Remueve los listeners registrados por [subscribe] para evitar fugas.
     *
     * Se usa al cerrar el socket para mantener el estado limpio.
     */
    private fun unsubscribe(targetSocket: Socket) {
        targetSocket.off(Socket.EVENT_CONNECT, onConnectListener)
        targetSocket.off(Socket.EVENT_DISCONNECT, onDisconnectListener)
        targetSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectErrorListener)

        // off(key) with no listener removes every listener for that key on this socket, not just
        // the one created in subscribe.
        config.listenEventKeys.forEach { key ->
            targetSocket.off(key)
        }
    }

    /**
     * Crea un listener que reenvía eventos al flujo interno del cliente.
     *
     * Convierte los argumentos de Socket.IO a la estructura de evento de dominio
     * `SocketIncomingEvent`.
     *
     * @param eventKey Nombre de evento configurado para suscripción.
     */
    private fun createEventListener(eventKey: String): Emitter.Listener {
        return Emitter.Listener { args ->
            println("SocketClient $namePrefix evento[$eventKey] recibido")
            _events.tryEmit(SocketIncomingEvent(eventKey, args.toList()))
        }
    }
}

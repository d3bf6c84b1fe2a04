package com.norravan.softphone.core_data.socketio

import com.norravan.softphone.core.model.socket.SocketConnectionState
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ReconnectingSocketClient(
    private val delegate: SocketClient,
    private val config: SocketClientConfig
) : SocketClient {

    private val namePrefix = "[${config.name}]"
    /**
     * SupervisorJob keeps a failed loop from cancelling the scope, so later connect() calls can
     * still launch into it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val lifecycleMutex = Mutex()

    // El estado de este decorador representa la conexión agregada (incluyendo
    // reconexiones), no el estado puntual del socket subyacente. Permanece
    // disponible para observadores incluso cuando el delegado está apagado.
    private val _connectionState =
        MutableStateFlow<SocketConnectionState>(SocketConnectionState.Idle)
    override val connectionState: StateFlow<SocketConnectionState> =
        _connectionState.asStateFlow()

    /**
     * Subscribers collect the delegate's own flow, so one subscription spans every reconnection of
     * the delegate.
     */
    override val events: SharedFlow<SocketIncomingEvent> = delegate.events

    private var supervisorJob: Job? = null

    /**
     * Lanza el bucle de supervisión en [scope] y espera solo el resultado del
     * PRIMER intento de conexión; las reconexiones posteriores las gestiona el
     * supervisor por su cuenta.
     */
    override suspend fun connect(): Result<Unit> {
        val firstAttempt = CompletableDeferred<Result<Unit>>()

        lifecycleMutex.withLock {
            if (supervisorJob?.isActive == true) {
                println("SocketClient $namePrefix conexión ya gestionada, omitiendo")
                // This returns success without waiting for the result of the attempt already in
                // progress.
                return Result.success(Unit)
            }

            val job = scope.launch { runConnectionLoop(firstAttempt) }

            // Si el supervisor termina ANTES de completar el primer intento
            // (p. ej. por cancelación), nadie más completará el Deferred y
            // `await()` quedaría colgado para siempre. En el flujo normal el
            // `complete()` del bucle corre antes, así que este callback se
            // convierte en un no-op gracias a que `CompletableDeferred`
            // descarta los `complete` repetidos.
            job.invokeOnCompletion { cause ->
                val error = cause ?: IllegalStateException("conexión detenida")
                firstAttempt.complete(Result.failure(error))
            }

            supervisorJob = job
        }

        return firstAttempt.await()
    }

    override suspend fun disconnect(): Result<Unit> {
        println("SocketClient $namePrefix desconexión solicitada")

        // Tomar y limpiar la referencia bajo el mutex evita una carrera con
        // `connect()` (que podría estar suspendido justo antes de asignar
        // `supervisorJob`), pero `cancelAndJoin()` se invoca fuera del lock
        // para no retener el mutex mientras se espera la cancelación cooperativa.
        val job = lifecycleMutex.withLock {
            // Clearing the reference lets a later connect() launch a fresh supervisor.
            supervisorJob.also { supervisorJob = null }
        }

        // El supervisor se cancela ANTES de tocar el delegado: así, al caer la
        // conexión subyacente, no se dispara la reconexión. El join garantiza
        // que no quede ningún bucle de conexión en curso que pueda volver a
        // conectar el delegado.
        job?.cancelAndJoin()

        val result = delegate.disconnect()

        result.fold(
            onSuccess = { _connectionState.value = SocketConnectionState.Disconnected },
            onFailure = { error ->
                _connectionState.value =
                    SocketConnectionState.Error(error.message)
            }
        )

        return result
    }

    override suspend fun emit(event: String, payloadJson: String): Result<Unit> =
        delegate.emit(event, payloadJson)

    override suspend fun awaitSupervisionEnd() {
        // This returns immediately when no supervisor has been started or after disconnect()
        // cleared it.
        val job = lifecycleMutex.withLock { supervisorJob }
        job?.join()
    }

    /**
     * Bucle del supervisor. Cada iteración intenta conectar el delegado; si la
     * conexión cae, decide si reintentar (y cuándo) o detenerse del todo.
     */
    private suspend fun runConnectionLoop(firstAttempt: CompletableDeferred<Result<Unit>>) {
        var attempt = 0
        var hasConnectedOnce = false
        var connectionStartedAt: TimeSource.Monotonic.ValueTimeMark

        while (currentCoroutineContext().isActive) {
            _connectionState.value = when {
                hasConnectedOnce -> SocketConnectionState.Reconnecting
                else -> SocketConnectionState.Connecting
            }

            val connectResult = delegate.connect()

            // El primer intento ya tiene resultado aunque no se haya conectado:
            // se reporta para desbloquear a quien espera `connect()` por primera vez.
            firstAttempt.complete(connectResult)

            connectResult.exceptionOrNull()?.let { error ->
                if (error is SocketFatalException) {
                    // Error que no va a curarse reintentando: se reporta y se detiene.
                    println(
                        "SocketClient $namePrefix error no recuperable: " +
                            "${error.message}. No se reintenta."
                    )
                    _connectionState.value = SocketConnectionState.Error(error.message)
                    // The loop ends and its job completes, so a later connect() sees no active
                    // supervisor and starts a new loop.
                    return
                }
            }

            if (connectResult.isSuccess) {
                hasConnectedOnce = true
                _connectionState.value = SocketConnectionState.Connected
                connectionStartedAt = TimeSource.Monotonic.markNow()

                // Espera pasiva: mientras el socket esté sano no hacemos nada,
                // solo nos enteramos cuando el delegado pierda la conexión.
                awaitDisconnection()

                // Cancellation from disconnect() ends the loop here without counting an attempt or
                // overwriting the state that disconnect() sets.
                if (!currentCoroutineContext().isActive) return

                // Para medir estabilidad se compara el tiempo real que la conexión
                // estuvo levantada (en milisegundos) contra `stableConnectionMs`.
                // Una conexión "estable" (duró más del umbral) es una falla ocasional:
                // el backoff se reinicia. Una que cae muy pronto es un bucle de fallos:
                // dejamos que el backoff crezca entre intentos.
                val connectionAge = connectionStartedAt.elapsedNow()
                val wasStable = connectionAge >= config.stableConnectionMs.milliseconds
                // A connection that lasted at least stableConnectionMs restarts the count at 1 and
                // gets the initial delay. A short-lived one keeps growing it. With initial 500 ms,
                // an unstable drop moving attempt from 2 to 3 waits 500 * 4 = 2000 ms.
                attempt = if (wasStable) 1 else attempt + 1

                _connectionState.value = SocketConnectionState.Disconnected
                println("SocketClient $namePrefix conexión caída (estable=$wasStable)")
            } else {
                // A failed connect never resets the count, so consecutive failures keep doubling
                // the delay up to the ceiling.
                attempt++
                _connectionState.value =
                    SocketConnectionState.Error(connectResult.exceptionOrNull()?.message)
            }

            // With reconnection off, the loop ends after the first drop or failed attempt and
            // leaves the last Disconnected or Error state in place.
            if (!config.reconnection) {
                println("SocketClient $namePrefix reconexión desactivada, se detiene")
                return
            }

            // attempt is at least 1 here, so maxReconnectAttempts = 0 stops after the first
            // failure or drop without any retry.
            if (attempt > config.maxReconnectAttempts) {
                println(
                    "SocketClient $namePrefix reintentos agotados " +
                        "(${config.maxReconnectAttempts}), se detiene"
                )
                _connectionState.value = SocketConnectionState.Error("reintentos agotados")
                return
            }

            val delayMs = backoffDelayMs(attempt)
            println(
                "SocketClient $namePrefix reintento $attempt/" +
                    "${config.maxReconnectAttempts} en ${delayMs}ms"
            )
            delay(delayMs)
        }
    }

    /** Suspende hasta que el delegado informe desconexión o error. */
    private suspend fun awaitDisconnection() {
        // A StateFlow hands over its current value first, so this returns at once if the delegate
        // already reports Disconnected or Error.
        delegate.connectionState.first {
            it is SocketConnectionState.Disconnected ||
                it is SocketConnectionState.Error
        }
    }

    /**
     * Backoff exponencial acotado: `initialDelay * 2^(intento-1)`, con techo en
     * un máximo configurable. Se limita el exponente para no generar números enormes.
     */
    private fun backoffDelayMs(attempt: Int): Long {
        // The exponent is capped at MAX_BACKOFF_EXPONENT, so the multiplier never exceeds 64 and
        // the shift cannot overflow for large attempt counts. Attempt 1 gives exponent 0, which is
        // the initial delay.
        val exponent = (attempt - 1).coerceIn(0, MAX_BACKOFF_EXPONENT)
        // With initial 500 ms: attempt 3 gives 2000 ms, and attempt 10 gives 500 * 64 = 32000 ms
        // before the ceiling applies.
        val exponential = config.initialReconnectDelayMs * (1L shl exponent)
        // Protección de configuración: nunca permitir que el techo configurado quede
        // por debajo del delay inicial (un máximo menor lo ignora el backoff).
        val ceiling = maxOf(config.initialReconnectDelayMs, config.maxReconnectDelayMs)
        return exponential.coerceIn(0L, ceiling)
    }

    private companion object {
        const val MAX_BACKOFF_EXPONENT = 6
    }
}

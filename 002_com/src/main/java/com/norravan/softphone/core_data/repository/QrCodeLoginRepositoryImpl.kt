package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.auth.QrCodeLoginSignal
import com.norravan.softphone.core.repository.QrCodeLoginRepository
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.qrCodeLogin.qrCodeLoginSignalOf
import com.norravan.softphone.core_data.socketio.SocketClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Private to this file, so other files can declare their own TAG.
 */
private const val TAG = "QrCodeLogin"

/**
 * Implementación de [QrCodeLoginRepository] sobre el canal público de la
 * base: un socket propio, que se abre al pedir las señales y se suelta al
 * terminar.
 *
 * @property openSocket Abre un socket público nuevo.
 * @property baseApi Api de la familia base, para canjear el token por la sesión.
 * @property storedBaseCookiePairs Las cookies de base ya persistidas
 *   (como `nombre=valor`): sirven para comprobar que la sesión quedó realmente
 *   guardada, y no confiar solo en que la respuesta haya traído "sdcs".
 */
class QrCodeLoginRepositoryImpl(
    private val openSocket: () -> SocketClient,
    private val baseApi: BaseApi,
    private val storedBaseCookiePairs: suspend () -> List<String>,
) : QrCodeLoginRepository {

    override fun signals(): Flow<QrCodeLoginSignal> = channelFlow {
        val socket = openSocket()
        // UNDISPATCHED runs the relay up to its first suspension in `collect` before `connect()`,
        // so messages that arrive right after the emit are not missed.
        val relay: Job = launch(start = CoroutineStart.UNDISPATCHED) {
            socket.events.collect { event ->
                if (event.key != "message") return@collect
                val raw = event.args.firstOrNull()?.toString() ?: return@collect
                // Arguments that `qrCodeLoginSignalOf` cannot map are dropped. `send` suspends
                // while the flow's buffer is full.
                send(qrCodeLoginSignalOf(raw) ?: return@collect)
            }
        }

        try {
            // `&&` short-circuits, so the generate request is sent only when `connect()`
            // succeeded.
            val ready = socket.connect().isSuccess && socket.emit(
                "message",
                "{\"cmd\":\"qr_code_authorization\",\"payload\":{\"eventType\":\"generate\",\"destination\":{\"dst\":\"mobile\",\"src\":\"base\"}}}",
            ).isSuccess
            if (ready) {
                // Suspends until socket supervision ends. Every normal end then produces
                // `ConnectionLost`.
                socket.awaitSupervisionEnd()
                // Deja al colector vaciar lo que ya llegó antes de cortar el relé.
                yield()
                relay.cancel()
                send(QrCodeLoginSignal.ConnectionLost)
            } else {
                log.w(tag = "QrCodeLogin") { "No se pudo abrir el canal público" }
                send(QrCodeLoginSignal.Unreachable)
            }
        } finally {
            // This also runs when the collector cancels or an exception escapes. Cancelling an
            // already cancelled relay does nothing.
            relay.cancel()
            // NonCancellable lets `disconnect()` complete even while this coroutine is being
            // cancelled.
            withContext(NonCancellable) { socket.disconnect() }
        }
    }

    override suspend fun installSession(accessToken: String): Result<Unit> = try {
        val fresh = baseApi.completeQrSession(accessToken)
        // El canje solo vale si la cookie de sesión quedó también persistida.
        val persisted = storedBaseCookiePairs().any {
            // Only the exact cookie name counts, so a name that merely starts with "sdcs" does
            // not.
            it.substringBefore('=').trim() == "sdcs"
        }
        if (fresh.contains("sdcs") && persisted) {
            Result.success(Unit)
        } else {
            log.w(tag = "QrCodeLogin") {
                "El canje no dejó la cookie de sesión " +
                    "(fijadas: $fresh, guardada: $persisted)"
            }
            Result.failure(IllegalStateException("El canje del QR no abrió sesión"))
        }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        log.w(tag = "QrCodeLogin") { "Canje del QR fallido: ${ex::class.simpleName}" }
        Result.failure(ex)
    }
}

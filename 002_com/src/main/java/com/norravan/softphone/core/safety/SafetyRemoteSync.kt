package com.norravan.softphone.core.safety

import kotlin.time.Instant
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex

/**
 * Línea de informe del control remoto de seguridad: estado de la consulta, fecha de
 * publicación, último chequeo correcto y valores de los controles. Devuelve null si no
 * hay nada que informar.
 */
fun safetyRemoteReport(
    record: SafetySignedRemoteRecord,
    status: SafetyRemoteStatus?,
): String? {
    // A status alone, with no publication, still produces a line.
    if (status == null && record.publishedAt == null) return null
    // Order follows SafetySwitch.entries, not the map; switches without a value are left out,
    // giving e.g. "a:on,b:off".
    val values = SafetySwitch.entries.mapNotNull { switch ->
        record.values[switch]?.let { "${switch.key}:${if (it) "on" else "off"}" }
    }
    return buildString {
        append("safety_remote: configured=")
            .append(if (status?.configured == true) "yes" else "no")
        append(" last=").append(status?.lastOutcome?.label ?: "-")
            .append(if (status?.checking == true) " [checking]" else "")
        append(" published_at=").append(record.publishedAt ?: "-")
        append(" last_ok=")
            .append(record.checkedAtEpochMs?.let { Instant.fromEpochMilliseconds(it).toString() } ?: "-")
        append(" values=").append(values.joinToString(",").ifEmpty { "-" })
    }
}

/**
 * Obtención periódica del documento firmado de interruptores remotos.
 *
 * Comprueba al arrancar, después cada [PERIOD_MS] y cuando vuelve la red. Si la comprobación
 * no termina en [timeoutMs] o falla, sigue el último documento aplicado.
 */
class SafetyRemoteSync(
    private val scope: CoroutineScope,
    configured: Boolean,
    private val expectedBrand: String,
    private val expectedChannel: String,
    private val fetch: () -> SafetyRemoteFetch,
    private val current: () -> SafetySignedRemoteRecord = { SafetySwitches.signedRemote.value },
    private val store: (SafetySignedRemoteRecord) -> Unit = SafetySwitches::applySignedRemote,
    private val now: () -> Long = ::currentTimeMillis,
    private val timeoutMs: Long = TIMEOUT_MS,
) {
    private val _status = MutableStateFlow(SafetyRemoteStatus(configured))
    val status: StateFlow<SafetyRemoteStatus> = _status.asStateFlow()

    // Las comprobaciones no se solapan.
    private val mutex = Mutex()

    fun start(networkAvailable: () -> Boolean) {
        // This is set even when unconfigured, so active always points at the latest instance
        // started.
        active = this
        if (!_status.value.configured) {
            log.i(TAG) { "Interruptores remotos firmados apagados: la compilación no lleva clave pública" }
            return
        }
        scope.launch {
            // Comprobación al arrancar.
            check()
            var lastCheckMs = now()
            var lastNetwork = networkAvailable()
            while (isActive) {
                delay(NETWORK_POLL_MS)
                val online = networkAvailable()
                // && binds tighter than ||, so this checks when the network goes from offline to
                // online, or when PERIOD_MS has passed since the last check.
                if (online && !lastNetwork || now() - lastCheckMs >= PERIOD_MS) {
                    check()
                    // The period is counted from the end of the check. This also happens when
                    // check returned null because another check held the lock.
                    lastCheckMs = now()
                }
                lastNetwork = online
            }
        }
    }

    /** Comprobación a demanda: sin esperar a la red ni al periodo. */
    fun requestCheck() {
        scope.launch { check() }
    }

    suspend fun check(): SafetyRemoteOutcome? {
        // If a check is already running, this returns null at once and does not touch the status.
        if (!mutex.tryLock()) return null
        try {
            if (!_status.value.configured) return finish(SafetyRemoteOutcome.NOT_CONFIGURED)
            _status.update { it.copy(checking = true) }
            val fetched = fetchWithTimeout()
            return finish(
                when (fetched) {
                    null -> {
                        log.w(TAG) {
                            "Interruptores remotos: sin respuesta en ${timeoutMs / 1000} s, sigue el último documento"
                        }
                        SafetyRemoteOutcome.UNAVAILABLE
                    }
                    SafetyRemoteFetch.NotConfigured -> SafetyRemoteOutcome.NOT_CONFIGURED
                    SafetyRemoteFetch.NotPublished -> SafetyRemoteOutcome.NOT_PUBLISHED
                    is SafetyRemoteFetch.Unavailable -> {
                        // Un fallo de descarga no toca el documento aplicado.
                        log.w(TAG) { "Interruptores remotos no disponibles (${fetched.reason}), sigue el último documento" }
                        SafetyRemoteOutcome.UNAVAILABLE
                    }
                    is SafetyRemoteFetch.Rejected -> {
                        log.w(TAG) { "Documento de interruptores rechazado: ${fetched.reason}" }
                        SafetyRemoteOutcome.INVALID
                    }
                    is SafetyRemoteFetch.Verified -> apply(fetched.text)
                },
            )
        } finally {
            // This runs on success, failure or cancellation, so checking never stays true. unlock
            // is only reached after tryLock succeeded.
            _status.update { it.copy(checking = false) }
            mutex.unlock()
        }
    }

    // La descarga corre aparte en el scope, así el tiempo límite no depende de que fetch termine.
    private suspend fun fetchWithTimeout(): SafetyRemoteFetch? {
        // fetch is not a suspending call, so running it inline would keep withTimeoutOrNull from
        // cutting it off. runCatching turns any exception into a result, so a failure becomes
        // Unavailable rather than escaping.
        val pending = scope.async { runCatching { fetch() } }
        val result = withTimeoutOrNull(timeoutMs) { pending.await() }
        if (result == null) {
            // Cancelling is cooperative, so a fetch that is still blocked keeps running until it
            // returns. Its result is then dropped.
            pending.cancel()
            return null
        }
        return result.getOrElse { error ->
            SafetyRemoteFetch.Unavailable(error.message ?: error::class.simpleName ?: "")
        }
    }

    private fun apply(text: String): SafetyRemoteOutcome {
        val instantMs = now()
        val document = try {
            // The parser takes seconds. For example, 1_700_000_000_123 ms becomes 1_700_000_000 s.
            parseSafetyRemoteDocument(text, expectedBrand, expectedChannel, instantMs / 1000)
        } catch (error: Exception) {
            log.w(TAG) { "Documento de interruptores firmado pero no válido: ${error.message}" }
            return SafetyRemoteOutcome.INVALID
        }
        val applied = current()
        // An older document is ignored and store is not called, so the applied record never moves
        // back.
        if (!applied.accepts(document)) {
            log.w(TAG) {
                "Documento de ${document.publishedAt} anterior al aplicado (${applied.publishedAt}): se ignora"
            }
            return SafetyRemoteOutcome.STALE
        }
        store(applied.after(document, instantMs))
        return SafetyRemoteOutcome.OK
    }

    private fun finish(outcome: SafetyRemoteOutcome): SafetyRemoteOutcome {
        _status.update { it.copy(lastOutcome = outcome, lastAttemptAtEpochMs = now()) }
        return outcome
    }

    companion object {
        /** Periodo entre comprobaciones: 45 min. */
        const val PERIOD_MS = 45 * 60 * 1000L

        /** Intervalo de sondeo del estado de la red. */
        const val NETWORK_POLL_MS = 15_000L

        /** Techo de la comprobación: pasado este tiempo sigue el último documento. */
        const val TIMEOUT_MS = 5_000L

        /** Última instancia arrancada con [start]. */
        @Volatile
        var active: SafetyRemoteSync? = null
            private set

        private const val TAG = "[SafetySwitch]"
    }
}

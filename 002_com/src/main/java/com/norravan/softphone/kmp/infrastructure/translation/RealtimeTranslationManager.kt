/*
 * Runs two realtime translation sessions for one call: remote speech is translated into the local
 * language and played locally, and the local microphone is translated into the remote language and
 * injected into the call's outgoing audio. startTranslation builds both configs and a fresh
 * coroutine scope, then hands the connection work to runBidirectionalTranslation. Each session
 * event goes through handleSessionEvent, which re-emits it on events, updates that direction's
 * state, mutes or restores the original audio, and allows one retry per start.
 * updateCombinedConnectionState folds the two direction states into connectionState.
 * stopTranslation undoes all of this and disconnects both services on a separate scope.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.service.translation.RealtimeTranslationConfig
import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent
import io.ktor.util.decodeBase64Bytes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The two services are separate instances, so each direction has its own event stream, connection
 * and transcript. The manager only decides which one a reconnect targets by the tag string.
 */
class RealtimeTranslationManager(
    internal val remoteToLocalService: RealtimeTranslationService,
    internal val localToRemoteService: RealtimeTranslationService,
    private val audioPlayer: TranslationAudioPlayer,
) {
    companion object {
        /**
         * Both sessions connect in parallel, so a start where both time out waits about 15 s.
         */
        private const val CONNECTION_TIMEOUT_MS = 15_000L   // 15s
        private const val RECONNECT_DELAY_MS = 2_000L        // espera antes de reconectar
        /**
         * Translated L→R audio is injected at this rate, and resampleToOpenAI converts captured
         * audio to it.
         */
        private const val OPENAI_SAMPLE_RATE = 24_000
    }

    enum class ConnectionState {
        DISCONNECTED,   // sin conectar
        CONNECTING,     // conectando
        CONNECTED,      // conectado
        RECONNECTING,   // reintentando conexión
        ERROR,          // error persistente
    }

    /**
     * Created anew by each startTranslation and cancelled and nulled by stopTranslation, so
     * coroutines from a previous call do not outlive it.
     */
    private var managerScope: CoroutineScope? = null

    /**
     * Volatile because it is read from Default-dispatcher coroutines. It makes start and stop
     * no-ops when repeated, and it is rechecked after the reconnect delay.
     */
    @Volatile internal var isActive = false
    private var currentConfig: RealtimeTranslationConfig? = null
    /**
     * Shared by both directions. Once either direction has retried, any later disconnect or error
     * in either direction no longer retries for the rest of this start.
     */
    private var hasReconnected = false
    /**
     * Read by isCurrentCallAlive. Null after stop, which makes that check report the call as not
     * alive.
     */
    private var currentCallId: String? = null
    /**
     * Empty when the cloned voice is disabled. Kept so attemptReconnect can rebuild the L→R config
     * with the same voice.
     */
    private var currentCloneVoiceId = ""
    private var currentCloneVoiceProvider = ""

    // ── Buffer para L→R ───────────────────────────────────────────────────────
    // Acumula PCM traducido antes de inyectar al remoto.
    private val l2rBufferLock = Any()
    private val l2rAudioBuffer = mutableListOf<ByteArray>()
    private var l2rBufferBytes = 0
    /**
     * Integer math: 24000 / 10 = 2400 samples, times 2 bytes per 16-bit sample, gives 4800 bytes.
     * At or above this, the buffered audio is flushed.
     */
    private val L2R_MIN_BUFFER_BYTES = OPENAI_SAMPLE_RATE / 10 * 2  // 100ms @ 24kHz mono 16-bit

    /**
     * Derived state. It is written only by updateCombinedConnectionState and reset by
     * stopTranslation.
     */
    internal val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    internal val _remoteToLocalState = MutableStateFlow(ConnectionState.DISCONNECTED)
    internal val _localToRemoteState = MutableStateFlow(ConnectionState.DISCONNECTED)

    /**
     * True also when only one direction is connected, because the combined state maps a single
     * connected direction to CONNECTED.
     */
    val isConnected: Boolean get() = _connectionState.value == ConnectionState.CONNECTED

    internal val _lastError = MutableStateFlow<String?>(null)
    val lastError: StateFlow<String?> = _lastError.asStateFlow()

    internal val _combinedSegments = MutableStateFlow<List<TranscriptSegment>>(emptyList())
    val transcriptionSegments: StateFlow<List<TranscriptSegment>> = _combinedSegments.asStateFlow()

    /**
     * No replay, and DROP_OLDEST with 128 slots means emit never suspends. A slow collector
     * therefore loses old events instead of stalling handleSessionEvent.
     */
    private val _combinedEvents = MutableSharedFlow<RealtimeTranslationEvent>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<RealtimeTranslationEvent> = _combinedEvents.asSharedFlow()

    /**
     * Returns at once. Sessions connect asynchronously on the new scope, so connectionState, not
     * the return, reports the outcome.
     */
    fun startTranslation(callId: String, settings: AppSettings) {
        if (isActive) {
            return
        }
        if (!settings.isRealtimeTranslationEnabled) {
            return
        }

        // Transcripts and the last error from a previous call are cleared before the new session
        // starts producing output.
        clearTranscription()
        _lastError.value = null
        hasReconnected = false
        isActive = true
        currentCallId = callId

        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        managerScope = scope

        val serverUrl = TranslationServerDefaults.resolveServerUrl(settings.translationServerUrl)
        val apiKey = TranslationServerDefaults.resolveApiKey(settings.translationServerApiKey)
        // Normalisation example: " Auto " becomes "auto", which takeIf turns into null, giving
        // "en". A blank value also ends as "en", and "FR" becomes "fr". The local language falls
        // back to "es" the same way.
        val remoteLanguage = settings.translationRemoteLanguage.trim().lowercase()
            .ifBlank { "auto" }
            .takeIf { it != "auto" } ?: "en"
        val localLanguage = settings.translationLocalLanguage.trim().lowercase()
            .ifBlank { "auto" }
            .takeIf { it != "auto" } ?: "es"
        // A blank profile falls back to "economy".
        val modelProfile = settings.translationModelProfile.trim().ifBlank { "economy" }
        val cloneVoiceId = if (settings.translationUseClonedVoice)
            settings.translationVoiceId.trim() else ""
        val cloneVoiceProvider = if (settings.translationUseClonedVoice)
            settings.translationVoiceProvider.trim() else ""

        // Config R→L: traduce audio remoto al idioma local
        val remoteToLocalConfig = RealtimeTranslationConfig(
            serverUrl = serverUrl,
            apiKey = apiKey,
            sourceLanguage = remoteLanguage,
            targetLanguage = localLanguage,
            modelProfile = modelProfile,
        )

        // Config L→R: traduce micrófono local al idioma remoto con la voz "ash"
        val localToRemoteConfig = RealtimeTranslationConfig(
            serverUrl = serverUrl,
            apiKey = apiKey,
            sourceLanguage = localLanguage,
            targetLanguage = remoteLanguage,
            voice = "ash",
            modelProfile = modelProfile,
            voiceId = cloneVoiceId,
            voiceProvider = cloneVoiceProvider,
        )

        // Only the R→L config and the cloned voice fields are kept. attemptReconnect rebuilds the
        // L→R one by swapping its languages.
        currentConfig = remoteToLocalConfig
        currentCloneVoiceId = cloneVoiceId
        currentCloneVoiceProvider = cloneVoiceProvider

        scope.launch {
            runBidirectionalTranslation(
                this@RealtimeTranslationManager, callId, remoteLanguage, localLanguage, serverUrl,
                scope, remoteToLocalConfig, localToRemoteConfig,
            )
        }
    }

    // Conecta una sesión y retorna true si fue exitosa antes del timeout.
    internal suspend fun connectSession(
        service: RealtimeTranslationService,
        config: RealtimeTranslationConfig,
        scope: CoroutineScope,
        tag: String,
    ): Boolean {
        // The waiter for the first Connected or Error event is started before connect is called.
        // first skips every other event type.
        val firstEventDeferred = scope.async {
            service.events.first { event ->
                event is RealtimeTranslationEvent.Connected || event is RealtimeTranslationEvent.Error
            }
        }
        service.connect(config, scope)

        // withTimeoutOrNull returns null on timeout, so null below means no answer within
        // CONNECTION_TIMEOUT_MS.
        val connected = withTimeoutOrNull(CONNECTION_TIMEOUT_MS) {
            firstEventDeferred.await()
        }
        // Stops the collector if the timeout won. Cancelling an already completed deferred has no
        // effect.
        firstEventDeferred.cancel()

        // The else branch only satisfies the when. The first predicate lets only Connected or
        // Error through. On Error, the message is also stored in lastError.
        return when (connected) {
            null -> { println("[$tag] Timeout esperando conexión"); false }
            is RealtimeTranslationEvent.Error -> {
                println("[$tag] Error conectando: ${connected.message}")
                _lastError.value = connected.message
                false
            }
            is RealtimeTranslationEvent.Connected -> {
                println("[$tag] Conectado. SessionId: ${connected.sessionId}")
                true
            }
            else -> false
        }
    }

    // Maneja cada evento de un servicio (contexto suspendido para poder hacer delay).
    internal suspend fun handleSessionEvent(
        event: RealtimeTranslationEvent,
        tag: String,
        directionState: MutableStateFlow<ConnectionState>,
        scope: CoroutineScope,
    ) {
        // Every event, Disconnected and Error included, is forwarded before the state handling
        // below runs.
        _combinedEvents.emit(event)

        when (event) {
            is RealtimeTranslationEvent.TranslatedAudioReceived -> {
                // Directions are identified only by the literal tag. Any tag other than "R→L"
                // takes the L→R path.
                if (tag == "R→L") {
                    // R→L: audio traducido → local (oído del usuario)
                    audioPlayer.play(event.pcmBase64)
                } else {
                    // L→R: audio traducido → inyectar al interlocutor remoto (buffered)
                    injectTranslatedAudioToRemote(event.pcmBase64)
                }
            }

            is RealtimeTranslationEvent.Disconnected -> {
                // The original audio is restored first, so the user hears the untranslated side
                // while the direction is down or retrying.
                directionState.value = ConnectionState.DISCONNECTED
                updateCombinedConnectionState()
                restoreOriginalAudio(tag)
                // If the call itself has ended, the whole translation is torn down instead of
                // retried.
                if (!isCurrentCallAlive()) {
                    stopTranslation()
                } else if (isActive && !hasReconnected) {
                    hasReconnected = true
                    println("[$tag] WebSocket caído, reintentando en ${RECONNECT_DELAY_MS}ms...")
                    directionState.value = ConnectionState.RECONNECTING
                    updateCombinedConnectionState()
                    delay(RECONNECT_DELAY_MS)
                    // isActive is checked again because stopTranslation may have run during the
                    // delay.
                    if (isActive) attemptReconnect(tag, scope)
                }
            }

            is RealtimeTranslationEvent.Error -> {
                if (!isCurrentCallAlive()) {
                    stopTranslation()
                } else if (isActive && !hasReconnected && isRetryableError(event.message)) {
                    hasReconnected = true
                    println("[$tag] Error temporal: ${event.message}. Reintentando en ${RECONNECT_DELAY_MS}ms...")
                    directionState.value = ConnectionState.RECONNECTING
                    updateCombinedConnectionState()
                    _lastError.value = "[$tag] ${event.message}. Reintentando..."
                    delay(RECONNECT_DELAY_MS)
                    if (isActive) attemptReconnect(tag, scope)
                } else {
                    // Non-retryable errors, or errors after the retry was used, leave the
                    // direction in ERROR. The combined state then reports ERROR.
                    directionState.value = ConnectionState.ERROR
                    updateCombinedConnectionState()
                    _lastError.value = "[$tag] ${event.message}"
                    restoreOriginalAudio(tag)
                }
            }

            // L→R: la respuesta terminó → inyectar el buffer acumulado
            is RealtimeTranslationEvent.ResponseDone -> {
                // Flushes the remainder below the 4800-byte threshold, so the tail of a translated
                // response is not held until the next one.
                if (tag == "L→R") {
                    synchronized(l2rBufferLock) { flushL2rBuffer() }
                }
            }

            is RealtimeTranslationEvent.Connected -> {
                // A live direction clears the last error and silences the original audio for that
                // side.
                directionState.value = ConnectionState.CONNECTED
                updateCombinedConnectionState()
                _lastError.value = null
                muteOriginalAudio(tag)
            }

            else -> {}
        }
    }

    // Acumula PCM traducido en buffer; cuando supera el umbral, inyecta al stream remoto.
    private fun injectTranslatedAudioToRemote(pcmBase64: String) {
        try {
            val pcmBytes = decodeBase64(pcmBase64)
            // A decode failure yields an empty array, so bad input is dropped here.
            if (pcmBytes.isEmpty()) return

            synchronized(l2rBufferLock) {
                l2rAudioBuffer += pcmBytes
                l2rBufferBytes += pcmBytes.size
                // Example: a 3000-byte chunk is held. A second 3000-byte chunk brings the total to
                // 6000, which is at least 4800, so all 6000 bytes are injected together.
                if (l2rBufferBytes >= L2R_MIN_BUFFER_BYTES) {
                    flushL2rBuffer()
                }
            }
        } catch (e: Exception) {
            println("[L→R] Error inyectando audio traducido: ${e.message}")
        }
    }

    // Concatena todos los chunks del buffer y los inyecta de una vez.
    // DEBE llamarse dentro de synchronized(l2rBufferLock).
    private fun flushL2rBuffer() {
        // Handles ResponseDone arriving with nothing buffered.
        if (l2rBufferBytes == 0) return
        try {
            val combined = ByteArray(l2rBufferBytes)
            var offset = 0
            for (chunk in l2rAudioBuffer) {
                chunk.copyInto(combined, offset)
                offset += chunk.size
            }
            // The buffer is emptied before injection. If injection throws, the catch resets it
            // too, so failed audio is dropped rather than retried.
            l2rAudioBuffer.clear()
            l2rBufferBytes = 0

            KmpSipRtc.getInstance().injectLocalAudio(
                pcmData = combined,
                sampleRate = OPENAI_SAMPLE_RATE,
                channels = 1,
                bitsPerSample = 16,
            )
        } catch (e: Exception) {
            println("[L→R] Error en flush de buffer: ${e.message}")
            l2rAudioBuffer.clear()
            l2rBufferBytes = 0
        }
    }

    /**
     * For R→L the remote audio is muted, so the user hears only the translation. Otherwise the
     * local microphone is muted, so the remote side hears only the translated voice. Failures are
     * only logged.
     */
    private fun muteOriginalAudio(tag: String) {
        runCatching {
            val sdk = KmpSipRtc.getInstance()
            if (tag == "R→L") sdk.setRemoteAudioEnabled(false)
            else sdk.setLocalAudioEnabled(false)
        }.onFailure { err ->
            println("[$tag] No se pudo silenciar audio original: ${err.message}")
        }
    }

    private fun restoreOriginalAudio(tag: String) {
        runCatching {
            val sdk = KmpSipRtc.getInstance()
            if (tag == "R→L") sdk.setRemoteAudioEnabled(true)
            else sdk.setLocalAudioEnabled(true)
        }.onFailure { err ->
            println("[$tag] No se pudo restaurar audio original: ${err.message}")
        }
    }

    /**
     * Precedence: ERROR, then CONNECTING, then RECONNECTING, then any CONNECTED, else
     * DISCONNECTED. Example: R→L CONNECTED with L→R RECONNECTING gives RECONNECTING.
     */
    internal fun updateCombinedConnectionState() {
        val r2l = _remoteToLocalState.value
        val l2r = _localToRemoteState.value
        _connectionState.value = when {
            r2l == ConnectionState.ERROR || l2r == ConnectionState.ERROR -> ConnectionState.ERROR
            r2l == ConnectionState.CONNECTING || l2r == ConnectionState.CONNECTING -> ConnectionState.CONNECTING
            r2l == ConnectionState.RECONNECTING || l2r == ConnectionState.RECONNECTING -> ConnectionState.RECONNECTING
            r2l == ConnectionState.CONNECTED && l2r == ConnectionState.CONNECTED -> ConnectionState.CONNECTED
            // Solo una dirección conectada → sigue "CONNECTED"
            r2l == ConnectionState.CONNECTED || l2r == ConnectionState.CONNECTED -> ConnectionState.CONNECTED
            else -> ConnectionState.DISCONNECTED
        }
    }

    private suspend fun attemptReconnect(tag: String, scope: CoroutineScope) {
        println("[$tag] Intentando reconexión...")
        // After stopTranslation has cleared the config, the reconnect quietly does nothing.
        val config = currentConfig ?: return

        // currentConfig is the R→L config, so its source is the remote language and its target is
        // the local one.
        val remoteLanguage = config.sourceLanguage
        val localLanguage = config.targetLanguage

        val reconnectConfig = if (tag == "R→L") {
            config
        } else {
            // L→R: idiomas invertidos respecto a la config R→L
            RealtimeTranslationConfig(
                serverUrl = config.serverUrl,
                apiKey = config.apiKey,
                sourceLanguage = localLanguage,
                targetLanguage = remoteLanguage,
                voice = "ash",
                modelProfile = config.modelProfile,
                voiceId = currentCloneVoiceId,
                voiceProvider = currentCloneVoiceProvider,
            )
        }

        val service = if (tag == "R→L") remoteToLocalService else localToRemoteService
        val directionState = if (tag == "R→L") _remoteToLocalState else _localToRemoteState

        // Runs on the scope passed in by the handler and uses the same timeout as the first
        // connection.
        val connected = connectSession(service, reconnectConfig, scope, tag)
        if (connected) {
            directionState.value = ConnectionState.CONNECTED
            updateCombinedConnectionState()
            muteOriginalAudio(tag)
            println("[$tag] Reconexión exitosa")
        } else {
            // A failed retry leaves the direction in ERROR with its original audio restored.
            // hasReconnected stays set, so there is no further attempt.
            directionState.value = ConnectionState.ERROR
            updateCombinedConnectionState()
            _lastError.value = "No se pudo reconectar [$tag]"
            restoreOriginalAudio(tag)
            println("[$tag] Reconexión fallida")
        }
    }

    fun stopTranslation() {
        // Repeated calls are no-ops. Clearing currentConfig and currentCallId makes pending
        // reconnects return early and isCurrentCallAlive report false.
        if (!isActive) return
        isActive = false
        currentConfig = null
        hasReconnected = false
        currentCallId = null

        println("[Translation] Deteniendo traducción bidireccional")

        _connectionState.value = ConnectionState.DISCONNECTED
        _remoteToLocalState.value = ConnectionState.DISCONNECTED
        _localToRemoteState.value = ConnectionState.DISCONNECTED

        // Same lock as injection and flush, so no partial buffer survives into the next call.
        synchronized(l2rBufferLock) {
            l2rAudioBuffer.clear()
            l2rBufferBytes = 0
        }

        try {
            audioPlayer.stop()
        } catch (e: Exception) {
            println("[Translation] Error deteniendo audioPlayer: ${e.message}")
        }

        // Both directions are re-enabled whichever one was muted. Audio streaming is then stopped
        // and its listener removed.
        try {
            val sdk = KmpSipRtc.getInstance()
            sdk.setRemoteAudioEnabled(true)
            sdk.setLocalAudioEnabled(true)
            sdk.stopAudioStreaming()
            sdk.setAudioStreamListener(null)
        } catch (e: Exception) {
            println("[Translation] Error al restaurar audio: ${e.message}")
        }

        // Disconnects run on their own scope because managerScope is cancelled just below. The
        // services are disconnected in sequence, then the scope cancels itself.
        val disconnectScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        disconnectScope.launch {
            try {
                remoteToLocalService.disconnect()
            } catch (e: Exception) {
                println("[Translation] Error desconectando R→L: ${e.message}")
            }
            try {
                localToRemoteService.disconnect()
            } catch (e: Exception) {
                println("[Translation] Error desconectando L→R: ${e.message}")
            }
            disconnectScope.cancel()
        }
        managerScope?.cancel()
        managerScope = null

        println("[Translation] Recursos liberados")
    }

    /**
     * Not called by stopTranslation, so the player survives stop and start cycles until this is
     * called.
     */
    fun releaseAudioPlayer() {
        try {
            audioPlayer.release()
        } catch (e: Exception) {
            println("[Translation] Error liberando audioPlayer: ${e.message}")
        }
    }

    /**
     * Also called by startTranslation, so each new call begins with empty transcripts in both
     * services and here.
     */
    fun clearTranscription() {
        remoteToLocalService.clearTranscription()
        localToRemoteService.clearTranscription()
        _combinedSegments.value = emptyList()
    }

    /**
     * Captured audio is downmixed to mono first, then resampled to 24 kHz.
     */
    internal fun resampleToOpenAI(pcm: ByteArray, fromRate: Int, channels: Int): ByteArray {
        return resamplePcm16Mono(
            downmixPcm16(pcm, channels),
            fromRate,
            OPENAI_SAMPLE_RATE,
        )
    }

    /**
     * Returns an empty array on bad input, which the injection path treats as nothing to send.
     */
    private fun decodeBase64(base64: String): ByteArray {
        return try {
            base64.decodeBase64Bytes()
        } catch (e: Exception) {
            println("[Translation] Error decodificando base64: ${e.message}")
            ByteArray(0)
        }
    }

    /**
     * Case-insensitive substring match. For example, "Server Overloaded" contains "overload", so
     * it is retried.
     */
    private fun isRetryableError(message: String): Boolean {
        val normalized = message.lowercase()
        return "not ready" in normalized ||
            "temporarily" in normalized ||
            "timeout" in normalized ||
            "try again" in normalized ||
            "overload" in normalized
    }

    internal fun isCurrentCallAlive(): Boolean {
        // Without a stored call id, the call counts as ended, and the event handlers stop
        // translation.
        val activeCallId = currentCallId ?: return false
        val activeStates = setOf("CONNECTED", "STREAMS_RUNNING", "PAUSED", "PAUSING", "RESUMING")
        // If the SDK query throws, the call is assumed alive so translation continues. A call with
        // a null state never matches.
        return runCatching {
            KmpSipRtc.getInstance().getAllCalls().any { call ->
                call.callId == activeCallId && call.state?.name in activeStates
            }
        }.getOrDefault(true)
    }

    /**
     * Case-insensitive substring match on messages that indicate the call or stream no longer
     * exists.
     */
    internal fun isTerminalStreamError(message: String): Boolean {
        val normalized = message.lowercase()
        return "call not found" in normalized ||
            "no active call" in normalized ||
            "terminated" in normalized ||
            "released" in normalized
    }
}

/*
 * Runs two transcription sessions for a SIP call at once: one fed with the remote party's audio
 * and one fed with local audio, each through its own RealtimeTranslationService.
 * startTranscription resolves the server settings and languages and connects both sessions
 * concurrently. It then starts one event collector per session and pipes resampled PCM from the
 * SIP audio listener through channels into sendAudio. Events are re-published, segments are merged
 * into one time-sorted list, and the two direction states are folded into connectionState.
 * Failures get one shared reconnect attempt, and stopTranscription must run before another start
 * can proceed, since isActive blocks it.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.services.audio.AudioStreamListener
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.service.translation.RealtimeTranslationConfig
import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Gestiona transcripción en tiempo real usando OpenAI Realtime transcription.
 */
class RealtimeTranscriptionManager(
    internal val remoteTranscriptionService: RealtimeTranslationService,
    internal val localTranscriptionService: RealtimeTranslationService
) {

    companion object {
        /**
         * Upper bound on waiting for a session's first event in connectSession; 15 s.
         */
        private const val CONNECTION_TIMEOUT_MS = 15_000L
        /**
         * Target rate handed to resamplePcm16Mono for every chunk sent to either session.
         */
        private const val OPENAI_SAMPLE_RATE = 24_000
        /**
         * Pause in handleSessionEvent before a reconnect attempt; isActive is checked again after
         * it.
         */
        private const val RECONNECT_DELAY_MS = 2000L
    }

    /**
     * Combined view of both directions, always derived by updateCombinedConnectionState except
     * where start or stop set it directly.
     */
    private val _connectionState = MutableStateFlow(RealtimeTranslationManager.ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<RealtimeTranslationManager.ConnectionState> = _connectionState.asStateFlow()

    /**
     * Per-direction states; handleSessionEvent receives one of these two so it can update the side
     * that raised the event.
     */
    internal val _remoteState = MutableStateFlow(RealtimeTranslationManager.ConnectionState.DISCONNECTED)
    internal val _localState = MutableStateFlow(RealtimeTranslationManager.ConnectionState.DISCONNECTED)

    private val _lastError = MutableStateFlow<String?>(null)
    val lastError: StateFlow<String?> = _lastError.asStateFlow()

    private val _segments = MutableStateFlow<List<TranscriptSegment>>(emptyList())
    val transcriptionSegments: StateFlow<List<TranscriptSegment>> = _segments.asStateFlow()

    /**
     * Emits never suspend: with 128 extra slots and DROP_OLDEST, a slow subscriber loses the
     * oldest events instead of stalling the session collectors.
     */
    private val _events = MutableSharedFlow<RealtimeTranslationEvent>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events: SharedFlow<RealtimeTranslationEvent> = _events.asSharedFlow()

    /**
     * Scope owning the connect work, collectors and audio pumps; replaced on each start and
     * cancelled on stop.
     */
    private var managerScope: CoroutineScope? = null

    /**
     * Volatile because it is read from the SIP audio callbacks as well as from coroutines on
     * Dispatchers.Default.
     */
    @Volatile
    internal var isActive = false

    /**
     * Shared by both directions, so at most one reconnect happens per start in total: if remote
     * has already retried, a later local failure is not retried.
     */
    private var hasReconnected = false
    /**
     * Used by isCurrentCallAlive; null makes that check report the call as gone.
     */
    private var currentCallId: String? = null

    /** Params guardados para reconexión */
    private var serverUrl: String? = null
    private var apiKey: String? = null
    /**
     * Defaults only; startTranscription always overwrites both before any reconnect can read them.
     */
    private var localLanguage: String = "es"
    private var remoteLanguage: String = "en"

    /**
     * Returns silently if a run is already active or the setting is off; isActive is set before
     * the launch, so a second call made while connecting also returns.
     */
    fun startTranscription(callId: String, settings: AppSettings) {
        if (isActive) return
        if (!settings.isRealtimeTranscriptionEnabled) return

        clearTranscription()
        _lastError.value = null
        hasReconnected = false
        isActive = true
        currentCallId = callId
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        managerScope = scope

        val resolvedServerUrl = TranslationServerDefaults.resolveServerUrl(settings.translationServerUrl)
        val resolvedApiKey = TranslationServerDefaults.resolveApiKey(settings.translationServerApiKey)
        // Each side prefers its own language, then transcriptionLanguage, then "en"; blank and
        // "auto" are skipped. Example: local " AUTO " becomes "auto" and is rejected,
        // transcriptionLanguage "ES" gives "es".
        val resolvedLocalLanguage = settings.translationLocalLanguage.trim().lowercase().takeIf { it.isNotBlank() && it != "auto" }
            ?: settings.transcriptionLanguage.trim().lowercase().takeIf { it.isNotBlank() && it != "auto" }
            ?: "en"
        val resolvedRemoteLanguage = settings.translationRemoteLanguage.trim().lowercase().takeIf { it.isNotBlank() && it != "auto" }
            ?: settings.transcriptionLanguage.trim().lowercase().takeIf { it.isNotBlank() && it != "auto" }
            ?: "en"

        serverUrl = resolvedServerUrl
        apiKey = resolvedApiKey
        localLanguage = resolvedLocalLanguage
        remoteLanguage = resolvedRemoteLanguage

        // Source and target are the same language, so each session transcribes in one language
        // rather than translating.
        val remoteConfig = RealtimeTranslationConfig(
            serverUrl = resolvedServerUrl,
            apiKey = resolvedApiKey,
            targetLanguage = resolvedRemoteLanguage,
            sourceLanguage = resolvedRemoteLanguage
        )

        val localConfig = RealtimeTranslationConfig(
            serverUrl = resolvedServerUrl,
            apiKey = resolvedApiKey,
            targetLanguage = resolvedLocalLanguage,
            sourceLanguage = resolvedLocalLanguage
        )

        scope.launch {
            _connectionState.value = RealtimeTranslationManager.ConnectionState.CONNECTING
            _remoteState.value = RealtimeTranslationManager.ConnectionState.CONNECTING
            _localState.value = RealtimeTranslationManager.ConnectionState.CONNECTING

            // Both connects run in parallel, so the slower one takes at most one timeout and not
            // two in sequence.
            val remoteConnected = async { connectSession(remoteTranscriptionService, remoteConfig, scope, "TR-REMOTE") }
            val localConnected = async { connectSession(localTranscriptionService, localConfig, scope, "TR-LOCAL") }
            val remoteOk = remoteConnected.await()
            val localOk = localConnected.await()

            // stopTranscription cancels this very scope and sets DISCONNECTED, so ERROR and the
            // message are written afterwards; they are plain assignments that do not suspend, so
            // they still run.
            if (!remoteOk && !localOk) {
                stopTranscription()
                _connectionState.value = RealtimeTranslationManager.ConnectionState.ERROR
                _lastError.value = "No se pudieron conectar las sesiones de transcripción"
                return@launch
            } else {
                // With one side up, the failed side stays DISCONNECTED and the combined state
                // still reads CONNECTED.
                _remoteState.value = if (remoteOk) RealtimeTranslationManager.ConnectionState.CONNECTED else RealtimeTranslationManager.ConnectionState.DISCONNECTED
                _localState.value = if (localOk) RealtimeTranslationManager.ConnectionState.CONNECTED else RealtimeTranslationManager.ConnectionState.DISCONNECTED
                updateCombinedConnectionState()
            }

            scope.launch {
                remoteTranscriptionService.events.collect { event ->
                    handleSessionEvent(event, "TR-REMOTE", _remoteState, scope)
                }
            }
            scope.launch {
                localTranscriptionService.events.collect { event ->
                    handleSessionEvent(event, "TR-LOCAL", _localState, scope)
                }
            }

            // Unlimited channels let the non-suspending listener callbacks hand off chunks with
            // trySend while the suspending sendAudio drains each side in order.
            val remoteAudio = Channel<ByteArray>(Channel.UNLIMITED)
            val localAudio = Channel<ByteArray>(Channel.UNLIMITED)
            scope.launch { for (chunk in remoteAudio) remoteTranscriptionService.sendAudio(chunk) }
            scope.launch { for (chunk in localAudio) localTranscriptionService.sendAudio(chunk) }

            val sipCore = KmpSipRtc.getInstance()
            // Reenvía el audio de cada lado, remuestreado, a su sesión de transcripción
            sipCore.setAudioStreamListener(object : AudioStreamListener {
                override fun onRemoteAudio(pcmData: ByteArray, sampleRate: Int, channels: Int) {
                    // Frames that arrive after stop are dropped rather than queued.
                    if (!isActive) return
                    val audio = resampleToOpenAI(pcmData, sampleRate, channels)
                    remoteAudio.trySend(audio)
                }

                override fun onLocalAudio(pcmData: ByteArray, sampleRate: Int, channels: Int) {
                    if (!isActive) return
                    val audio = resampleToOpenAI(pcmData, sampleRate, channels)
                    localAudio.trySend(audio)
                }

                override fun onStreamError(message: String) {
                    // Only messages matching isTerminalStreamError end transcription; any other
                    // stream error is ignored.
                    if (isTerminalStreamError(message)) {
                        stopTranscription()
                    }
                }
            })
            sipCore.startAudioStreaming(callId)
            println("[Transcription] Captura iniciada para $callId")
        }
    }

    fun stopTranscription() {
        // Makes repeated stops harmless; only the first call after a start does any work.
        if (!isActive) return

        isActive = false
        hasReconnected = false
        currentCallId = null
        _connectionState.value = RealtimeTranslationManager.ConnectionState.DISCONNECTED
        _remoteState.value = RealtimeTranslationManager.ConnectionState.DISCONNECTED
        _localState.value = RealtimeTranslationManager.ConnectionState.DISCONNECTED

        // Failures while stopping SIP streaming are swallowed so the rest of the teardown still
        // runs.
        runCatching {
            val sipCore = KmpSipRtc.getInstance()
            sipCore.stopAudioStreaming()
            sipCore.setAudioStreamListener(null)
        }

        // Disconnects run in their own scope because managerScope is cancelled right after this
        // launch, which would otherwise abort them; this scope cancels itself once both have
        // finished.
        val disconnectScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        disconnectScope.launch {
            runCatching { remoteTranscriptionService.disconnect() }
            runCatching { localTranscriptionService.disconnect() }
            disconnectScope.cancel()
        }.also {
            // Runs as soon as the disconnect coroutine is launched, not after it completes; a stop
            // called from a collector therefore cancels that collector too.
            managerScope?.cancel()
            managerScope = null
        }
    }

    /**
     * Also called by startTranscription, so segments from a previous run never carry over.
     */
    fun clearTranscription() {
        remoteTranscriptionService.clearTranscription()
        localTranscriptionService.clearTranscription()
        _segments.value = emptyList()
    }

    internal suspend fun connectSession(
        service: RealtimeTranslationService,
        config: RealtimeTranslationConfig,
        scope: CoroutineScope,
        tag: String
    ): Boolean {
        // The wait for the first event is started before connect, so the reply to this connect is
        // what it picks up.
        val firstEvent = scope.async { service.events.first() }
        service.connect(config, scope)

        val result = withTimeoutOrNull(CONNECTION_TIMEOUT_MS) {
            firstEvent.await()
        }
        // Needed when the timeout fires, so the pending first() does not stay subscribed.
        firstEvent.cancel()

        // Anything other than Connected or Error as the first event counts as a failed connect;
        // only Error records lastError.
        return when (result) {
            null -> {
                println("[$tag] Timeout esperando conexión")
                false
            }
            is RealtimeTranslationEvent.Error -> {
                println("[$tag] Error conectando: ${result.message}")
                _lastError.value = "[$tag] ${result.message}"
                false
            }
            is RealtimeTranslationEvent.Connected -> {
                println("[$tag] Conectado. SessionId: ${result.sessionId}")
                true
            }
            else -> false
        }
    }

    internal suspend fun handleSessionEvent(
        event: RealtimeTranslationEvent,
        tag: String,
        directionState: MutableStateFlow<RealtimeTranslationManager.ConnectionState>,
        scope: CoroutineScope
    ) {
        // Every event is passed on, including ones handled below.
        _events.emit(event)

        when (event) {
            is RealtimeTranslationEvent.Connected -> {
                directionState.value = RealtimeTranslationManager.ConnectionState.CONNECTED
                updateCombinedConnectionState()
                _lastError.value = null
            }
            is RealtimeTranslationEvent.TranscriptionReceived -> {
                // Both sides write into one list, from two collectors at once: update() keeps an
                // append from overwriting the other. Re-sorting by start time after each append
                // keeps remote and local segments in time order.
                _segments.update { (it + event.segment).sortedBy { segment -> segment.startMs } }
            }
            is RealtimeTranslationEvent.Error -> {
                // If the call has ended, the error is treated as the end of transcription rather
                // than retried.
                if (!isCurrentCallAlive()) {
                    stopTranscription()
                    return
                }
                // Retries only once per run and only for messages isRetryableError accepts; others
                // mark this direction ERROR, which then wins in the combined state.
                if (isActive && !hasReconnected && isRetryableError(event.message)) {
                    hasReconnected = true
                    directionState.value = RealtimeTranslationManager.ConnectionState.RECONNECTING
                    updateCombinedConnectionState()
                    _lastError.value = "[$tag] ${event.message}. Reintentando..."
                    kotlinx.coroutines.delay(RECONNECT_DELAY_MS)
                    // Stop may have happened during the delay.
                    if (isActive) {
                        attemptReconnect(tag, scope)
                    }
                } else {
                    directionState.value = RealtimeTranslationManager.ConnectionState.ERROR
                    updateCombinedConnectionState()
                    _lastError.value = "[$tag] ${event.message}"
                }
            }
            is RealtimeTranslationEvent.Disconnected -> {
                // Unlike errors, a disconnect is retried without checking the message, if the
                // shared retry is still unused.
                directionState.value = RealtimeTranslationManager.ConnectionState.DISCONNECTED
                updateCombinedConnectionState()
                if (!isCurrentCallAlive()) {
                    stopTranscription()
                    return
                }
                if (!isActive || hasReconnected) return
                hasReconnected = true
                directionState.value = RealtimeTranslationManager.ConnectionState.RECONNECTING
                updateCombinedConnectionState()
                kotlinx.coroutines.delay(RECONNECT_DELAY_MS)
                if (isActive) {
                    attemptReconnect(tag, scope)
                }
            }
            else -> Unit
        }
    }

    /**
     * Rebuilds the config from the values saved at start; the tag picks the service, language and
     * state flow to update. Returns without change if the saved URL or key is null.
     */
    private suspend fun attemptReconnect(tag: String, scope: CoroutineScope) {
        val url = serverUrl ?: return
        val key = apiKey ?: return
        val config = if (tag == "TR-REMOTE") {
            RealtimeTranslationConfig(
                serverUrl = url,
                apiKey = key,
                targetLanguage = remoteLanguage,
                sourceLanguage = remoteLanguage
            )
        } else {
            RealtimeTranslationConfig(
                serverUrl = url,
                apiKey = key,
                targetLanguage = localLanguage,
                sourceLanguage = localLanguage
            )
        }
        val service = if (tag == "TR-REMOTE") remoteTranscriptionService else localTranscriptionService
        val state = if (tag == "TR-REMOTE") _remoteState else _localState
        val connected = connectSession(service, config, scope, tag)
        if (connected) {
            state.value = RealtimeTranslationManager.ConnectionState.CONNECTED
            updateCombinedConnectionState()
        } else {
            state.value = RealtimeTranslationManager.ConnectionState.ERROR
            updateCombinedConnectionState()
            _lastError.value = "No se pudo reconectar [$tag]"
        }
    }

    /**
     * Priority is ERROR, then CONNECTING, then RECONNECTING, then CONNECTED if either side is
     * connected, else DISCONNECTED. Example: remote CONNECTED and local DISCONNECTED gives
     * CONNECTED; remote RECONNECTING and local ERROR gives ERROR.
     */
    private fun updateCombinedConnectionState() {
        val remote = _remoteState.value
        val local = _localState.value
        _connectionState.value = when {
            remote == RealtimeTranslationManager.ConnectionState.ERROR || local == RealtimeTranslationManager.ConnectionState.ERROR -> RealtimeTranslationManager.ConnectionState.ERROR
            remote == RealtimeTranslationManager.ConnectionState.CONNECTING || local == RealtimeTranslationManager.ConnectionState.CONNECTING -> RealtimeTranslationManager.ConnectionState.CONNECTING
            remote == RealtimeTranslationManager.ConnectionState.RECONNECTING || local == RealtimeTranslationManager.ConnectionState.RECONNECTING -> RealtimeTranslationManager.ConnectionState.RECONNECTING
            remote == RealtimeTranslationManager.ConnectionState.CONNECTED && local == RealtimeTranslationManager.ConnectionState.CONNECTED -> RealtimeTranslationManager.ConnectionState.CONNECTED
            remote == RealtimeTranslationManager.ConnectionState.CONNECTED || local == RealtimeTranslationManager.ConnectionState.CONNECTED -> RealtimeTranslationManager.ConnectionState.CONNECTED
            else -> RealtimeTranslationManager.ConnectionState.DISCONNECTED
        }
    }

    /**
     * Downmixes to mono first, then resamples from the reported rate to the 24 kHz target.
     */
    internal fun resampleToOpenAI(pcm: ByteArray, fromRate: Int, channels: Int): ByteArray {
        val monoPcm = downmixPcm16(pcm, channels)
        return resamplePcm16Mono(monoPcm, fromRate, OPENAI_SAMPLE_RATE)
    }

    /**
     * Case-insensitive substring test; for example "Server Temporarily unavailable" matches
     * through "temporarily".
     */
    private fun isRetryableError(message: String): Boolean {
        val normalized = message.lowercase()
        return "not ready" in normalized ||
            "temporarily" in normalized ||
            "timeout" in normalized ||
            "try again" in normalized ||
            "overload" in normalized
    }

    /**
     * True only if the saved call id is among the SIP calls in one of the listed states; if the
     * lookup throws, it returns true, so a failed lookup does not by itself stop transcription.
     */
    internal fun isCurrentCallAlive(): Boolean {
        val callId = currentCallId ?: return false
        val activeStates = setOf("CONNECTED", "STREAMS_RUNNING", "PAUSED", "PAUSING", "RESUMING")
        return runCatching {
            KmpSipRtc.getInstance().allCalls.any { call ->
                call.callId == callId && call.state?.name in activeStates
            }
        }.getOrDefault(true)
    }

    /**
     * Case-insensitive substring test; for example "Call terminated by peer" matches through
     * "terminated".
     */
    internal fun isTerminalStreamError(message: String): Boolean {
        val normalized = message.lowercase()
        return "call not found" in normalized ||
            "no active call" in normalized ||
            "terminated" in normalized ||
            "released" in normalized
    }
}

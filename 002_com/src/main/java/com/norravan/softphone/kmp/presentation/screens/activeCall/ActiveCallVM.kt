/*
 * Drives the in-call screen: it turns the SIP layer's current call, call list, audio routes and
 * app settings into state flows for the UI, and turns the screen's events into use-case calls. The
 * init block starts six collectors in viewModelScope that keep that state current, while
 * obtainEvent handles mute, hold, DTMF, call switching and the realtime feature toggles. Toggle
 * and language events run their start, stop and restart steps under realtimeFeatureMutex, and each
 * start stops the other feature, so one start leaves at most one of translation and live
 * transcription running. persistRealtimeTranscriptionForCallIfNeeded stores a call's realtime
 * segments once per call id as two post-call caches, one under a versioned participant-group key
 * and one under a per-call key. onCleared stops both features and releases the translation audio
 * player.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.sip.AudioUnit
import com.norravan.softphone.core.model.sip.ChangeAudioRouteInSipCoreParam
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationLocalLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetTranslationRemoteLanguageUseCase
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.ChangeAudioRouteInSipCoreUseCase
import com.norravan.softphone.core.useCase.sip.GetAvailableAudioUnitsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetCurrentSipCallUseCase
import com.norravan.softphone.core.useCase.sip.PauseCallUseCase
import com.norravan.softphone.core.useCase.sip.ResumeCallUseCase
import com.norravan.softphone.core.useCase.sip.SavePostCallTranscriptionCacheUseCase
import com.norravan.softphone.core.useCase.sip.SendDtmfUseCase
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.core.useCase.sip.ToggleMuteMicrophoneCallUseCase
import com.norravan.softphone.core.useCase.sip.UpdateSoundDevicesInSipCoreUseCase
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranscriptionManager
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationManager
import com.norravan.softphone.kmp.platform.currentTimeMillis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Receives its use cases and the two realtime managers through the constructor. Members marked
 * internal instead of private are visible to other code in the module, and observeCurrentCall
 * hands this instance to ObserveCurrentCallCollector.
 */
class ActiveCallVM(
    private val getCurrentCallUseCase: GetCurrentSipCallUseCase,
    private val getCallsUseCase: GetCallsUseCase,
    private val terminateCallUseCase: TerminateCallUseCase,
    private val toggleMuteMicrophoneCallUseCase: ToggleMuteMicrophoneCallUseCase,
    private val resumeCallUseCase: ResumeCallUseCase,
    private val getAvailableAudioUnitsUseCase: GetAvailableAudioUnitsUseCase,
    private val changeAudioRouteInSipCoreUseCase: ChangeAudioRouteInSipCoreUseCase,
    internal val getContactByPhoneNumberUseCase: GetContactByPhoneNumberUseCase,
    private val pauseCallUseCase: PauseCallUseCase,
    private val sendDtmfUseCase: SendDtmfUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    internal val savePostCallTranscriptionCacheUseCase: SavePostCallTranscriptionCacheUseCase,
    private val setTranslationLocalLanguageUseCase: SetTranslationLocalLanguageUseCase,
    private val setTranslationRemoteLanguageUseCase: SetTranslationRemoteLanguageUseCase,
    private val realtimeTranslationManager: RealtimeTranslationManager,
    private val realtimeTranscriptionManager: RealtimeTranscriptionManager,
    private val updateSoundDevicesInSipCoreUseCase: UpdateSoundDevicesInSipCoreUseCase,
) : ViewModel(), EventHandler<ActiveCallVMEvent> {
    /**
     * Holds the digits typed on the in-call keypad. It is backed by Compose state, so the screen
     * recomposes on each change. Its setter is private, so only the SendDtmf, RemoveOneFieldValue
     * and RemoveAllFieldValue events change it.
     */
    var fieldValue by mutableStateOf("")
        private set

    /**
     * Set to the call that ChangeCall switches to, at the same moment _currentCall is updated.
     */
    internal var lastCall: SipCall? = null

    /**
     * Null until the first call reaches the screen. obtainEvent reads its callId for every call
     * action, so an action sent while it is null passes a null id on, except ChangeAudioRoute,
     * which is skipped.
     */
    internal val _currentCall = MutableStateFlow<SipCall?>(null)
    val currentCall: StateFlow<SipCall?> = _currentCall.asStateFlow()

    /**
     * Holds the SIP call list without RELEASED calls. ChangeCall picks the call to switch to from
     * here.
     */
    internal val _activeCalls = MutableStateFlow<List<SipCall>>(emptyList())
    val activeCalls: StateFlow<List<SipCall>> = _activeCalls.asStateFlow()

    /**
     * Filled straight from GetAvailableAudioUnitsUseCase by the init block, and empty until it
     * first emits.
     */
    private val _audioUnits = MutableStateFlow<Set<AudioUnit>>(emptySet())
    val audioUnits: StateFlow<Set<AudioUnit>> = _audioUnits.asStateFlow()

    /**
     * True from the moment ChangeCall swaps the shown call until its pause, 1800 ms wait and
     * resume finish or fail. While it is set, further ChangeCall events are ignored.
     */
    internal val _isSwitching = MutableStateFlow(false)
    val isSwitching: StateFlow<Boolean> = _isSwitching.asStateFlow()

    // Estado para la traducción en tiempo real
    val translationSegments: StateFlow<List<TranscriptSegment>> = realtimeTranslationManager.transcriptionSegments

    /**
     * Exposed as it comes from the translation manager; observeTranslationConnectionState reads
     * the same flow to drive _isTranslationActive.
     */
    val translationConnectionState: StateFlow<RealtimeTranslationManager.ConnectionState> = realtimeTranslationManager.connectionState

    val translationError: StateFlow<String?> = realtimeTranslationManager.lastError

    /**
     * Set to true as soon as a start call returns, before the manager reports CONNECTING, and then
     * kept in step with the connection state. The toggle and restart logic rely on this flag
     * instead of asking the manager.
     */
    private val _isTranslationActive = MutableStateFlow(false)
    val isTranslationActive: StateFlow<Boolean> = _isTranslationActive.asStateFlow()

    /**
     * The live transcription manager reuses RealtimeTranslationManager.ConnectionState, so both
     * features share one set of connection states.
     */
    val liveTranscriptionSegments: StateFlow<List<TranscriptSegment>> = realtimeTranscriptionManager.transcriptionSegments
    val liveTranscriptionConnectionState: StateFlow<RealtimeTranslationManager.ConnectionState> = realtimeTranscriptionManager.connectionState
    val liveTranscriptionError: StateFlow<String?> = realtimeTranscriptionManager.lastError

    private val _isLiveTranscriptionActive = MutableStateFlow(false)
    val isLiveTranscriptionActive: StateFlow<Boolean> = _isLiveTranscriptionActive.asStateFlow()
    /**
     * Mirrors the saved settings. A start is refused while its flag is false, and turning a flag
     * off in settings stops the running feature.
     */
    internal val _isRealtimeTranslationEnabled = MutableStateFlow(false)
    val isRealtimeTranslationEnabled: StateFlow<Boolean> = _isRealtimeTranslationEnabled.asStateFlow()
    internal val _isRealtimeTranscriptionEnabled = MutableStateFlow(false)
    val isRealtimeTranscriptionEnabled: StateFlow<Boolean> = _isRealtimeTranscriptionEnabled.asStateFlow()
    /**
     * Holds "es" and "en" only until the first settings emission overwrites them. Language events
     * update these flows before saving, and buildRuntimeSettings reads them, so a new language
     * takes effect even if saving it fails.
     */
    internal val _translationLocalLanguage = MutableStateFlow("es")
    val translationLocalLanguage: StateFlow<String> = _translationLocalLanguage.asStateFlow()
    internal val _translationRemoteLanguage = MutableStateFlow("en")
    val translationRemoteLanguage: StateFlow<String> = _translationRemoteLanguage.asStateFlow()
    /**
     * Null until settings are first collected; in that case buildRuntimeSettings reads the
     * settings flow once itself.
     */
    internal var latestSettings: AppSettings? = null
    /**
     * Serializes the realtime toggles, language changes and settings-driven stops. A kotlinx Mutex
     * is not reentrant, so an action running under it must not take it again, or it will wait
     * forever.
     */
    internal val realtimeFeatureMutex = Mutex()
    /**
     * Call ids already handled by persistRealtimeTranscriptionForCallIfNeeded. Entries are only
     * ever added, so each id is handled at most once for the life of this view model.
     */
    private val persistedRealtimeCallIds = mutableSetOf<String>()

    init {
        // Each collector runs in its own child coroutine, because collect suspends until its flow
        // completes and would otherwise block the collectors after it. All of them stop when
        // viewModelScope is cancelled.
        viewModelScope.launch {
            launch { observeCurrentCall() }
            launch { getAvailableAudioUnitsUseCase().collect { units -> _audioUnits.value = units } }
            launch { observeAppSettings() }
            launch { observeTranslationConnectionState() }
            launch { observeLiveTranscriptionConnectionState() }
            launch { observeActiveCalls() }
        }
    }

    /**
     * Asks the SIP core to refresh its sound devices, passing null as the parameter. Any failure
     * is caught and dropped, so the caller gets neither a result nor an error.
     */
    fun refreshAudioDevices() {
        viewModelScope.launch {
            runCatching { updateSoundDevicesInSipCoreUseCase.invoke(null) }
        }
    }

    /**
     * One collector instance is created per observation and reused for every emission, so any
     * state it keeps lasts across calls.
     */
    private suspend fun observeCurrentCall() {
        val collector = ObserveCurrentCallCollector(this)
        getCurrentCallUseCase().collect { call ->
            // Llamada inicia: detener funciones en tiempo real de la llamada anterior
            if (call?.state == SipCallStates.STREAMS_RUNNING) {
                // This compares against _currentCall before the collector overwrites it, so the
                // previous call's realtime features stop only when a different call reaches
                // STREAMS_RUNNING.
                if (_isRealtimeTranslationEnabled.value && _currentCall.value?.callId != call.callId) {
                    stopTranslationIfActive()
                }
                if (_isRealtimeTranscriptionEnabled.value && _currentCall.value?.callId != call.callId) {
                    stopLiveTranscriptionIfActive()
                }
            }

            // Every state of the call (hold, mute, end) goes on to the screen through the collector,
            // which also shows the number formatted and the contact's name.
            collector.emit(call)
        }
    }

    private suspend fun observeAppSettings() {
        getAppSettingsUseCase().collect { settings ->
            latestSettings = settings
            _isRealtimeTranslationEnabled.value = settings.isRealtimeTranslationEnabled
            _isRealtimeTranscriptionEnabled.value = settings.isRealtimeTranscriptionEnabled
            _translationLocalLanguage.value = settings.translationLocalLanguage
            _translationRemoteLanguage.value = settings.translationRemoteLanguage

            // Settings can arrive while a toggle or language change is partway through, so the
            // stops wait for the mutex. Live transcription stops when either the transcription or
            // the translation setting is off; translation stops only when its own setting is off.
            realtimeFeatureMutex.withLock {
                if (!settings.isRealtimeTranslationEnabled) {
                    stopTranslationIfActive()
                }
                if (!settings.isRealtimeTranscriptionEnabled || !settings.isRealtimeTranslationEnabled) {
                    stopLiveTranscriptionIfActive()
                }
            }
        }
    }

    private suspend fun observeTranslationConnectionState() {
        // CONNECTING, CONNECTED and RECONNECTING count as active; ERROR and DISCONNECTED count as
        // inactive. On ERROR the manager is also told to stop the session.
        realtimeTranslationManager.connectionState.collect { state ->
            when (state) {
                RealtimeTranslationManager.ConnectionState.CONNECTING,
                RealtimeTranslationManager.ConnectionState.CONNECTED,
                RealtimeTranslationManager.ConnectionState.RECONNECTING -> {
                    _isTranslationActive.value = true
                }

                RealtimeTranslationManager.ConnectionState.ERROR,
                RealtimeTranslationManager.ConnectionState.DISCONNECTED -> {
                    _isTranslationActive.value = false
                    if (state == RealtimeTranslationManager.ConnectionState.ERROR) {
                        realtimeTranslationManager.stopTranslation()
                    }
                }
            }
        }
    }

    /**
     * Applies the same mapping as for translation, this time to the transcription manager and
     * _isLiveTranscriptionActive.
     */
    private suspend fun observeLiveTranscriptionConnectionState() {
        realtimeTranscriptionManager.connectionState.collect { state ->
            when (state) {
                RealtimeTranslationManager.ConnectionState.CONNECTING,
                RealtimeTranslationManager.ConnectionState.CONNECTED,
                RealtimeTranslationManager.ConnectionState.RECONNECTING -> {
                    _isLiveTranscriptionActive.value = true
                }

                RealtimeTranslationManager.ConnectionState.ERROR,
                RealtimeTranslationManager.ConnectionState.DISCONNECTED -> {
                    _isLiveTranscriptionActive.value = false
                    if (state == RealtimeTranslationManager.ConnectionState.ERROR) {
                        realtimeTranscriptionManager.stopTranscription()
                    }
                }
            }
        }
    }

    private suspend fun observeActiveCalls() {
        // Only RELEASED calls are dropped; ENDED or ERROR calls stay in the list.
        getCallsUseCase()
            .map { calls ->
                calls.filterNot { it.state == SipCallStates.RELEASED }

            }
            .collect { activeCalls ->
                _activeCalls.value = activeCalls
            }
    }

    /**
     * Runs the action in a new coroutine under realtimeFeatureMutex, so two quick taps run one
     * after the other instead of interleaving their stop and start steps.
     */
    private fun launchRealtimeFeatureAction(action: suspend () -> Unit) {
        viewModelScope.launch {
            realtimeFeatureMutex.withLock {
                action()
            }
        }
    }

    override fun obtainEvent(event: ActiveCallVMEvent) {
        when (event) {
            // Both events are accepted but do nothing on this screen.
            ActiveCallVMEvent.AnswerIncomingCall -> Unit
            ActiveCallVMEvent.DeclineIncomingCall -> Unit
            is ActiveCallVMEvent.ChangeAudioRoute -> {
                val callId = _currentCall.value?.callId

                if (callId != null) {
                    changeAudioRouteInSipCoreUseCase.invoke(

                        ChangeAudioRouteInSipCoreParam(callId, event.audioUnit)
                    )
                }
            }

            ActiveCallVMEvent.ToggleMuteCall -> {
                // The id may be null when no call is shown; the use case receives it as it is.
                toggleMuteMicrophoneCallUseCase(_currentCall.value?.callId)
            }

            ActiveCallVMEvent.ResumeCall -> {
                resumeCallUseCase(_currentCall.value?.callId)
            }

            ActiveCallVMEvent.PauseCall -> {
                pauseCallUseCase(_currentCall.value?.callId)
            }

            ActiveCallVMEvent.TerminateCall -> terminateCallUseCase(_currentCall.value?.callId)
            is ActiveCallVMEvent.SendDtmf -> {
                // The tone is added to the field before it is sent, so the field shows it even if
                // sending fails.
                fieldValue += event.tone
                sendDtmfUseCase.invoke(event.tone)
            }
            ActiveCallVMEvent.RemoveAllFieldValue -> {
                fieldValue = ""
            }
            ActiveCallVMEvent.RemoveOneFieldValue -> {
                // dropLast(1) on an empty field returns an empty string, so extra deletes leave it
                // empty.
                fieldValue = fieldValue.dropLast(1)
            }
            ActiveCallVMEvent.ChangeCall -> {
                // Example: with calls A and B and A shown, ChangeCall shows B at once, pauses A,
                // waits 1800 ms, then resumes B. find takes the first listed call whose id differs
                // from the shown one, so with three calls it always picks the earliest other call.
                // With one call nothing happens.
                if (_isSwitching.value) return
                val currentCallId = _currentCall.value?.callId
                val newCall = _activeCalls.value.find { it.callId != currentCallId }
                if (newCall != null) {
                    _isSwitching.value = true
                    // Actualizar UI inmediatamente con la nueva llamada
                    _currentCall.value = newCall
                    lastCall = newCall
                    viewModelScope.launch {
                        try {
                            pauseCallUseCase(currentCallId)
                            delay(1800)
                            resumeCallUseCase(newCall.callId)
                        } finally {
                            _isSwitching.value = false
                        }
                    }
                }
            }
            ActiveCallVMEvent.ToggleTranslation -> {
                launchRealtimeFeatureAction {
                    // The choice rests on the flag, so a session that is still CONNECTING counts
                    // as active and the tap stops it.
                    if (_isTranslationActive.value) {
                        stopTranslationIfActive()
                    } else {
                        startTranslationForCurrentCall()
                    }
                }
            }
            ActiveCallVMEvent.ToggleLiveTranscription -> {
                launchRealtimeFeatureAction {
                    if (_isLiveTranscriptionActive.value) {
                        stopLiveTranscriptionIfActive()
                    } else {
                        startLiveTranscriptionForCurrentCall()
                    }
                }
            }
            is ActiveCallVMEvent.UpdateLocalLanguage -> {
                // The flow is set first and saving errors are swallowed, so a running session
                // restarts with the chosen language whether or not it was saved.
                launchRealtimeFeatureAction {
                    _translationLocalLanguage.value = event.language
                    runCatching { setTranslationLocalLanguageUseCase(event.language) }
                    restartRealtimeFeaturesIfNeeded()
                }
            }
            is ActiveCallVMEvent.UpdateRemoteLanguage -> {
                launchRealtimeFeatureAction {
                    _translationRemoteLanguage.value = event.language
                    runCatching { setTranslationRemoteLanguageUseCase(event.language) }
                    restartRealtimeFeaturesIfNeeded()
                }
            }
        }
    }

    /**
     * Refuses to start unless the setting allows it, a call with a non-null id is shown, and
     * isCallEligibleForRealtime accepts that call's state. Live transcription is stopped first, so
     * this path never leaves both running.
     */
    private suspend fun startTranslationForCurrentCall() {
        if (!_isRealtimeTranslationEnabled.value) return

        val call = _currentCall.value ?: return
        val callId = call.callId ?: return
        if (!isCallEligibleForRealtime(call)) return

        if (_isLiveTranscriptionActive.value) {
            stopLiveTranscriptionIfActive()
        }

        val runtimeSettings = buildRuntimeSettings()
        realtimeTranslationManager.startTranslation(callId, runtimeSettings)
        _isTranslationActive.value = true
    }

    /**
     * Mirror of startTranslationForCurrentCall, with the transcription setting, manager and flag,
     * and with translation stopped first.
     */
    private suspend fun startLiveTranscriptionForCurrentCall() {
        if (!_isRealtimeTranscriptionEnabled.value) return

        val call = _currentCall.value ?: return
        val callId = call.callId ?: return
        if (!isCallEligibleForRealtime(call)) return

        if (_isTranslationActive.value) {
            stopTranslationIfActive()
        }

        val runtimeSettings = buildRuntimeSettings()
        realtimeTranscriptionManager.startTranscription(callId, runtimeSettings)
        _isLiveTranscriptionActive.value = true
    }

    /**
     * Returns early when no call is eligible or nothing is active. Otherwise it stops whichever
     * features the flags mark active and starts one again with fresh settings: translation if it
     * was active, otherwise live transcription. If both flags were set, only translation comes
     * back.
     */
    private suspend fun restartRealtimeFeaturesIfNeeded() {
        val call = _currentCall.value ?: return
        val callId = call.callId ?: return
        if (!isCallEligibleForRealtime(call)) return

        val wasTranslationActive = _isTranslationActive.value
        val wasTranscriptionActive = _isLiveTranscriptionActive.value
        if (!wasTranslationActive && !wasTranscriptionActive) return

        if (wasTranslationActive) {
            realtimeTranslationManager.stopTranslation()
            _isTranslationActive.value = false
        }
        if (wasTranscriptionActive) {
            realtimeTranscriptionManager.stopTranscription()
            _isLiveTranscriptionActive.value = false
        }

        val runtimeSettings = buildRuntimeSettings()
        if (wasTranslationActive) {
            realtimeTranslationManager.startTranslation(callId, runtimeSettings)
            _isTranslationActive.value = true
        } else {
            realtimeTranscriptionManager.startTranscription(callId, runtimeSettings)
            _isLiveTranscriptionActive.value = true
        }
    }

    /**
     * Example: saved settings hold local "es" and remote "en"; after an UpdateLocalLanguage event
     * for "fr", the copy carries "fr" and "en", whatever was saved. The first() fallback suspends
     * until the settings flow emits.
     */
    private suspend fun buildRuntimeSettings(): AppSettings {
        val settings = latestSettings ?: getAppSettingsUseCase().first()
        return settings.copy(
            translationLocalLanguage = _translationLocalLanguage.value,
            translationRemoteLanguage = _translationRemoteLanguage.value
        )
    }

    /**
     * The flag guards the manager call, so calling this while nothing runs does nothing. It takes
     * no lock, so callers already holding the mutex can use it.
     */
    internal fun stopTranslationIfActive() {
        if (_isTranslationActive.value) {
            realtimeTranslationManager.stopTranslation()
            _isTranslationActive.value = false
        }
    }

    internal fun stopLiveTranscriptionIfActive() {
        if (_isLiveTranscriptionActive.value) {
            realtimeTranscriptionManager.stopTranscription()
            _isLiveTranscriptionActive.value = false
        }
    }

    /**
     * Clears the segments even when no feature was running, so segments left from a session that
     * had already stopped are discarded too.
     */
    internal fun stopAllRealtimeFeatures() {
        stopTranslationIfActive()
        stopLiveTranscriptionIfActive()
        // The ended call's segments are persisted before this, so they go now: a later call must
        // not cache them.
        realtimeTranslationManager.clearTranscription()
        realtimeTranscriptionManager.clearTranscription()
    }

    /**
     * Guarda en caché, una sola vez por callId, los segmentos obtenidos en
     * tiempo real (transcripción en vivo o, si no hay, traducción).
     */
    internal suspend fun persistRealtimeTranscriptionForCallIfNeeded(call: SipCall?) {
        // The id is trimmed, so " abc " and "abc" count as one call. A null call, null id or blank
        // id stores nothing.
        val callId = call?.callId?.trim().orEmpty()
        if (callId.isBlank()) return
        // The id is recorded before the segments are checked, so a call with no segments on the
        // first attempt is not retried later.
        if (!persistedRealtimeCallIds.add(callId)) return

        // Live transcription wins whenever it has any segment; translation segments are used only
        // when it has none.
        val localSegments = if (liveTranscriptionSegments.value.isNotEmpty()) {
            liveTranscriptionSegments.value
        } else {
            translationSegments.value
        }
        if (localSegments.isEmpty()) return

        // Segments are ordered by startMs, trimmed, and blank ones dropped. For example, texts "
        // hi ", "  ", "ok" give "hi" and "ok", joined as "hi\nok". Live segments carry the clock
        // time they arrived; they are stored as time into the call, as recorded calls' segments are.
        val callStart = call?.startTime ?: 0L
        val normalizedSegments = localSegments
            .sortedBy { segment -> segment.startMs }
            .map { segment -> segment.copy(text = segment.text.trim(), startMs = segment.startMs - callStart, endMs = segment.endMs - callStart) }
            .filter { segment -> segment.text.isNotBlank() }
        if (normalizedSegments.isEmpty()) return

        val fullTranscriptionText = normalizedSegments.joinToString("\n") { it.text }
        val groupId = buildRealtimeGroupId(call = call, fallbackCallId = callId)
        val now = currentTimeMillis()

        // Both entries carry the same text and segments: one is found by the participant pair, the
        // other by this call alone.
        val cachesToSave = listOf(
            PostCallTranscriptionCache(
                cacheKey = buildGroupCacheKey(groupId = groupId, trackType = POST_CALL_SPLIT_TRACK),
                groupId = groupId,
                trackType = POST_CALL_SPLIT_TRACK,
                language = POST_CALL_LANGUAGE_REALTIME,
                fullText = fullTranscriptionText,
                segments = normalizedSegments,
                updatedAt = now
            ),
            PostCallTranscriptionCache(
                cacheKey = buildCallCacheKey(callId = callId, trackType = POST_CALL_SPLIT_TRACK),
                groupId = groupId,
                trackType = POST_CALL_SPLIT_TRACK,
                language = POST_CALL_LANGUAGE_REALTIME,
                fullText = fullTranscriptionText,
                segments = normalizedSegments,
                updatedAt = now
            )
        )

        // The saves run on Dispatchers.Default, one after another. If a save throws, the rest are
        // skipped and the error reaches the caller, while the id stays recorded.
        withContext(Dispatchers.Default) {
            cachesToSave.forEach { cache -> savePostCallTranscriptionCacheUseCase(cache) }
        }
    }

    /**
     * Example: toUsername "sip:+1 555-0100@host" and remoteUsername "sip:bob@host" give
     * "15550100_to_bob". If either side normalizes to blank, the call id is used instead.
     */
    private fun buildRealtimeGroupId(call: SipCall?, fallbackCallId: String): String {
        val local = normalizeParticipantForGroup(call?.toUsername)
        val remote = normalizeParticipantForGroup(call?.remoteUsername)
        if (local.isBlank() || remote.isBlank()) return fallbackCallId
        return "${local}_to_$remote"
    }

    /**
     * Removes a leading "sip:" when present and everything from "@" on, then keeps only the digits
     * if there are at least three. Example: "sip:bob@x" gives "bob", and "ext 12" stays "ext 12"
     * because two digits are too few.
     */
    private fun normalizeParticipantForGroup(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        val cleaned = raw.trim()
            .substringAfter("sip:", raw.trim())
            .substringBefore("@")
            .trim()
        val onlyDigits = cleaned.filter { it.isDigit() }
        return if (onlyDigits.length >= 3) onlyDigits else cleaned
    }

    /**
     * Raising POST_CALL_CACHE_VERSION changes every key built here, so entries saved under an
     * older version no longer match. uppercase makes "split" and "SPLIT" give the same key.
     */
    private fun buildGroupCacheKey(groupId: String, trackType: String): String {
        // Example: groupId "555_to_777" with track "SPLIT" gives "v4::555_to_777::SPLIT".
        return "v$POST_CALL_CACHE_VERSION::$groupId::${trackType.uppercase()}"
    }

    private fun buildCallCacheKey(callId: String, trackType: String): String {
        // Example: callId "abc" gives "v4::CALL::abc::SPLIT".
        return "v$POST_CALL_CACHE_VERSION::CALL::$callId::${trackType.uppercase()}"
    }

    /**
     * Calls in STREAMS_RUNNING, CONNECTED, PAUSED, PAUSING or RESUMING qualify; a null call or any
     * other state does not.
     */
    private fun isCallEligibleForRealtime(call: SipCall?): Boolean {
        return when (call?.state) {
            SipCallStates.STREAMS_RUNNING,
            SipCallStates.CONNECTED,
            SipCallStates.PAUSED,
            SipCallStates.PAUSING,
            SipCallStates.RESUMING -> true
            else -> false
        }
    }

    /**
     * ENDED, RELEASED and ERROR count as terminal; a null call does not.
     */
    internal fun isCallTerminal(call: SipCall?): Boolean {
        return when (call?.state) {
            SipCallStates.ENDED,
            SipCallStates.RELEASED,
            SipCallStates.ERROR -> true
            else -> false
        }
    }

    companion object {
        /**
         * Part of every cache key built by the two key builders above.
         */
        private const val POST_CALL_CACHE_VERSION = 4
        private const val POST_CALL_LANGUAGE_REALTIME = "realtime"
        private const val POST_CALL_SPLIT_TRACK = "SPLIT"
    }

    /**
     * Stops both features and clears their segments, then releases the translation manager's audio
     * player. It calls the stop helpers directly, without taking realtimeFeatureMutex.
     */
    override fun onCleared() {
        super.onCleared()
        stopAllRealtimeFeatures()
        realtimeTranslationManager.releaseAudioPlayer()
    }

}

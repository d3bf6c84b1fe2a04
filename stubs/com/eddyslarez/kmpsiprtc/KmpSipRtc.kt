// Stands in for KmpSipRtc, the entry point of the SIP/RTC library com.eddyslarez.kmpsiprtc (not served
// by any registry). One engine per process (getInstance): SIP accounts and calls over UDP (sip/),
// PCMU audio through javax.sound, the audio tap, call recording, the call log, and a Matrix client (services/matrix)
// reached through callback methods. Written from the app's callers; see the report for the members
// the SIP manager uses.
package com.eddyslarez.kmpsiprtc

import com.eddyslarez.kmpsiprtc.data.models.AudioUnit
import com.eddyslarez.kmpsiprtc.data.models.AudioUnitCompatibilities
import com.eddyslarez.kmpsiprtc.data.models.AudioUnitTypes
import com.eddyslarez.kmpsiprtc.data.models.CallData
import com.eddyslarez.kmpsiprtc.data.models.CallDirections
import com.eddyslarez.kmpsiprtc.data.models.CallErrorReason
import com.eddyslarez.kmpsiprtc.data.models.CallLogEntry
import com.eddyslarez.kmpsiprtc.data.models.CallTypes
import com.eddyslarez.kmpsiprtc.data.models.RegistrationState
import com.eddyslarez.kmpsiprtc.data.models.SipEvent
import com.eddyslarez.kmpsiprtc.platform.SipLog
import com.eddyslarez.kmpsiprtc.platform.log
import com.eddyslarez.kmpsiprtc.services.audio.AudioStreamListener
import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDevices
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixCall
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixManager
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMember
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixRuntime
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixUserProfile
import com.eddyslarez.kmpsiprtc.sip.AudioTap
import com.eddyslarez.kmpsiprtc.sip.RtpAudioSession
import com.eddyslarez.kmpsiprtc.sip.SipUserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.net.InetAddress

/**
 * Runs one lazily created engine per process. initialize builds a SipUserAgent that shares this
 * object's event flow, registration and call state flows and call log, and builds a MatrixManager
 * that it publishes to MatrixRuntime. If an agent already exists, initialize changes nothing.
 * Until initialize and after disposeSuspend, sip() and requireMatrix() throw SipLibraryException.
 * Call, account and audio methods either forward to the agent or set fields on AudioTap and
 * DesktopAudioDevices. Matrix methods run on an IO scope through launchMatrix and pass a Result to
 * the callback, except that cancellation is rethrown. The call log is kept as a tab-separated file
 * in the data directory.
 */
class KmpSipRtc private constructor() {

    /** Thrown when the engine is used before [initialize] or after [disposeSuspend]. */
    class SipLibraryException(message: String, cause: Throwable? = null) : Exception(message, cause)

    data class SipConfig(
        val userAgent: String = "KmpSipRtc",
        val registrationExpiresSeconds: Int = 600,
        val dataDirectory: File = File(System.getProperty("user.home"), ".kmpsiprtc"),
    )

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _events = MutableSharedFlow<SipEvent>(extraBufferCapacity = 256)
    private val _registrationStates = MutableStateFlow<Map<String, RegistrationState>>(emptyMap())
    private val _calls = MutableStateFlow<List<CallData>>(emptyList())
    private val callLog = mutableListOf<CallLogEntry>()
    private val ringtones = mutableMapOf<String, Pair<String?, String?>>()
    @Volatile private var agent: SipUserAgent? = null
    @Volatile private var config = SipConfig()
    @Volatile private var callWaiting = true
    @Volatile private var callRecording = false

    /** The Matrix client of the running engine; null before [initialize] and after dispose. */
    @Volatile
    var matrix: MatrixManager? = null
        private set

    val events: SharedFlow<SipEvent> = _events.asSharedFlow()
    val registrationStates: StateFlow<Map<String, RegistrationState>> = _registrationStates.asStateFlow()
    val calls: StateFlow<List<CallData>> = _calls.asStateFlow()
    val isInitialized: Boolean get() = agent != null

    val allCalls: List<CallData>
        @JvmName("allCallsList") get() = _calls.value

    fun getAllCalls(): List<CallData> = _calls.value

    // region lifecycle

    /** Opens the SIP socket and creates the Matrix client; [onComplete] gets the outcome. */
    fun initialize(config: SipConfig = SipConfig(), onComplete: (Result<Unit>) -> Unit) {
        val result = runCatching {
            if (agent == null) {
                this.config = config
                setCallRecordingEnabled(callRecording)
                loadCallLog()
                agent = SipUserAgent(config.userAgent, config.registrationExpiresSeconds, _events, _registrationStates, _calls, callLog)
                    .also { it.callWaitingEnabled = callWaiting }
                matrix = MatrixManager(File(config.dataDirectory, "matrix-session.json")).also { MatrixRuntime.publish(it) }
                log.i(TAG) { "engine started (${config.userAgent})" }
            }
        }
        onComplete(result)
    }

    suspend fun disposeSuspend() {
        val running = agent ?: return
        agent = null
        running.dispose()
        matrix?.dispose()
        matrix = null
        MatrixRuntime.publish(null)
        _registrationStates.value = emptyMap()
        _calls.value = emptyList()
        log.i(TAG) { "engine stopped" }
    }

    private fun sip(): SipUserAgent = agent ?: throw SipLibraryException("El motor SIP no está iniciado")

    private fun requireMatrix(): MatrixManager = matrix ?: throw SipLibraryException("El motor SIP no está iniciado")

    // endregion

    // region accounts and calls

    fun registerAccount(username: String, password: String, domain: String, port: Int = 5060, displayName: String? = null) =
        sip().register(username, password, domain, port, displayName)

    fun unregisterAccount(username: String, domain: String) = sip().unregister(username, domain)

    fun unregisterAllAccounts() {
        val ua = sip()
        ua.accountKeys().forEach { ua.unregister(it.substringBefore('@'), it.substringAfter('@')) }
    }

    /** Starts an outgoing call from the account username@domain and returns its call id. */
    fun makeCall(phoneNumber: String, username: String, domain: String): String = sip().makeCall(phoneNumber, username, domain)

    fun acceptCall(callId: String) = sip().accept(callId)

    fun declineCall(callId: String, reason: CallErrorReason = CallErrorReason.BUSY) = sip().decline(callId, reason)

    fun endCall(callId: String) = sip().hangup(callId)

    fun holdCall(callId: String) = sip().hold(callId, true)

    fun resumeCall(callId: String) = sip().hold(callId, false)

    fun setMuted(callId: String, muted: Boolean) = sip().setMuted(callId, muted)

    fun isMuted(callId: String): Boolean = agent?.isMuted(callId) ?: false

    fun sendDtmf(callId: String, digit: Char) = sip().sendDtmf(callId, digit)

    /** When off, an incoming call while another runs is answered 486 Busy Here. */
    fun setCallWaitingEnabled(enabled: Boolean) {
        callWaiting = enabled
        agent?.callWaitingEnabled = enabled
    }

    /**
     * When on, each call whose media starts is recorded into `recordings` in the data directory: at its end three WAV
     * files (8 kHz mono), `<callId>__<local>_to_<remote>_{local|remote|mixed}_<end ms>.wav`.
     */
    fun setCallRecordingEnabled(enabled: Boolean) {
        callRecording = enabled
        AudioTap.recordingsDirectory = if (enabled) File(config.dataDirectory, "recordings") else null
    }

    fun saveAccountRingtoneUris(username: String, domain: String, incomingUri: String?, outgoingUri: String?) {
        synchronized(ringtones) { ringtones["$username@$domain"] = incomingUri to outgoingUri }
    }

    /** (incoming, outgoing) ringtone uris saved for the account. */
    fun getAccountRingtoneUris(username: String, domain: String): Pair<String?, String?> =
        synchronized(ringtones) { ringtones["$username@$domain"] } ?: (null to null)

    fun getCallLogs(): List<CallLogEntry> = synchronized(callLog) { saveCallLog(); callLog.toList() }

    fun clearCallLogs() = synchronized(callLog) { callLog.clear(); saveCallLog() }

    fun deleteCallLogs(ids: Collection<String>) = synchronized(callLog) { callLog.removeAll { it.id in ids }.also { saveCallLog() } }

    /** The call log is kept in the data directory, one tab-separated line per call, so it outlives a restart. */
    private val callLogFile get() = File(config.dataDirectory, "call-log.tsv")

    private fun saveCallLog() = runCatching {
        callLogFile.parentFile.mkdirs()
        callLogFile.writeText(callLog.joinToString("") {
            listOf(it.id, it.direction.name, it.from, it.to, it.localAccount, it.startTime, it.durationSeconds, it.type.name).joinToString("\t", postfix = "\n")
        })
    }

    private fun loadCallLog() = synchronized(callLog) {
        if (callLog.isNotEmpty() || !callLogFile.isFile) return@synchronized
        callLogFile.readLines().mapNotNull { line ->
            val f = line.split('\t')
            runCatching { CallLogEntry(f[0], CallDirections.valueOf(f[1]), f[2], f[3], f[4], f[5].toLong(), f[6].toInt(), CallTypes.valueOf(f[7])) }.getOrNull()
        }.let(callLog::addAll)
    }

    // endregion

    // region audio

    /** The javax.sound devices as audio units; the current ones are the selected (or first) devices. */
    fun getAudioUnits(): Set<AudioUnit> {
        val devices = DesktopAudioDevices.refresh()
        val input = DesktopAudioDevices.selectedInputId
        val output = DesktopAudioDevices.selectedOutputId
        fun typeOf(name: String, fallback: AudioUnitTypes): AudioUnitTypes = when {
            name.contains("bluetooth", true) || name.contains("bluez", true) -> AudioUnitTypes.BLUETOOTH
            name.contains("headset", true) -> AudioUnitTypes.HEADSET
            name.contains("headphone", true) -> AudioUnitTypes.HEADPHONES
            else -> fallback
        }
        return (devices.inputs.map {
            AudioUnit(typeOf(it.name, AudioUnitTypes.MICROPHONE), AudioUnitCompatibilities.RECORD, it.id == input || (input == null && it.isDefault), it.isDefault, it.name)
        } + devices.outputs.map {
            AudioUnit(typeOf(it.name, AudioUnitTypes.SPEAKER), AudioUnitCompatibilities.PLAY, it.id == output || (output == null && it.isDefault), it.isDefault, it.name)
        }).toSet()
    }

    /** Makes the device named [name] the capture device of new calls; false when none has that name. */
    fun selectInputDeviceByName(name: String): Boolean {
        val found = DesktopAudioDevices.refresh().inputs.firstOrNull { it.name == name } ?: return false
        DesktopAudioDevices.selectedInputId = found.id
        _events.tryEmit(SipEvent.AudioDeviceChanged)
        return true
    }

    fun selectOutputDeviceByName(name: String): Boolean {
        val found = DesktopAudioDevices.refresh().outputs.firstOrNull { it.name == name } ?: return false
        DesktopAudioDevices.selectedOutputId = found.id
        _events.tryEmit(SipEvent.AudioDeviceChanged)
        return true
    }

    fun setAudioStreamListener(listener: AudioStreamListener?) {
        AudioTap.listener = listener
    }

    fun startAudioStreaming(callId: String) {
        if (_calls.value.none { it.callId == callId }) {
            AudioTap.listener?.onStreamError("call not found: $callId")
            return
        }
        AudioTap.streamingCallId = callId
    }

    fun stopAudioStreaming() {
        AudioTap.streamingCallId = null
        AudioTap.injected.clear()
    }

    fun isAudioStreaming(): Boolean = AudioTap.streamingCallId != null

    fun setLocalAudioEnabled(enabled: Boolean) {
        AudioTap.localEnabled = enabled
    }

    fun setRemoteAudioEnabled(enabled: Boolean) {
        AudioTap.remoteEnabled = enabled
    }

    /** Queues PCM (16-bit) to be sent to the other side of the streamed call instead of the microphone. */
    fun injectLocalAudio(pcmData: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int) {
        require(bitsPerSample == 16) { "Solo PCM de 16 bits" }
        RtpAudioSession.toFrames(pcmData, sampleRate, channels).forEach { AudioTap.injected.add(it) }
    }

    fun setLogFileEnabled(enabled: Boolean) {
        SipLog.logFile = if (enabled) File(config.dataDirectory, "logs/sip.log") else null
    }

    fun getLogFiles(): List<String> =
        File(config.dataDirectory, "logs").listFiles()?.filter { it.isFile }?.map { it.absolutePath }.orEmpty()

    // endregion

    // region matrix

    private fun <T> launchMatrix(onComplete: ((Result<T>) -> Unit)?, block: suspend MatrixManager.() -> Result<T>) {
        val manager = requireMatrix()
        scope.launch {
            val result = try {
                manager.block()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            onComplete?.invoke(result)
        }
    }

    fun loginMatrix(userId: String, password: String, onComplete: (Result<Unit>) -> Unit) =
        launchMatrix(onComplete) { login(userId, password) }

    fun loginMatrixWithServer(userId: String, password: String, homeserverUrl: String, onComplete: (Result<Unit>) -> Unit) =
        launchMatrix(onComplete) { login(userId, password, homeserverUrl) }

    fun loginMatrixWithToken(
        userId: String,
        accessToken: String,
        refreshToken: String?,
        homeserverUrl: String?,
        deviceId: String?,
        onComplete: (Result<Unit>) -> Unit,
    ) = launchMatrix(onComplete) { loginWithToken(userId, accessToken, refreshToken, homeserverUrl, deviceId) }

    fun loginMatrixFromStore(onComplete: ((Result<Unit>) -> Unit)?) = launchMatrix(onComplete) { loginFromStore() }

    fun logoutMatrix(onComplete: (Result<Unit>) -> Unit) = launchMatrix(onComplete) { logout() }

    fun createMatrixRoom(name: String, isDirect: Boolean, inviteUserIds: List<String>, onComplete: ((Result<String>) -> Unit)?) =
        launchMatrix(onComplete) { createRoom(name, isDirect, inviteUserIds) }

    fun sendMatrixMessage(roomId: String, message: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { sendContent(roomId, textContent(message)).map { } }

    @JvmName("sendMatrixFormattedMessageWithId")
    fun sendMatrixFormattedMessage(
        roomId: String,
        body: String,
        html: String,
        onComplete: ((Result<String>) -> Unit)?,
        mentionedUserIds: Set<String> = emptySet(),
        mentionsRoom: Boolean = false,
        reactionRequiredTerm: String? = null,
        reactionRequiredDue: String? = null,
        dutyAgentId: String? = null,
    ) = launchMatrix(onComplete) {
        sendContent(roomId, formatted(body, html, mentionedUserIds, mentionsRoom, null, null, reactionRequiredTerm, reactionRequiredDue, dutyAgentId))
    }

    fun sendMatrixFormattedMessage(
        roomId: String,
        body: String,
        html: String,
        onComplete: ((Result<Unit>) -> Unit)?,
        mentionedUserIds: Set<String> = emptySet(),
        mentionsRoom: Boolean = false,
        reactionRequiredTerm: String? = null,
        reactionRequiredDue: String? = null,
        dutyAgentId: String? = null,
    ) = launchMatrix(onComplete) {
        sendContent(roomId, formatted(body, html, mentionedUserIds, mentionsRoom, null, null, reactionRequiredTerm, reactionRequiredDue, dutyAgentId)).map { }
    }

    private fun MatrixManager.formatted(
        body: String,
        html: String,
        mentionedUserIds: Set<String>,
        mentionsRoom: Boolean,
        replyTo: String?,
        chainRootId: String?,
        reactionRequiredTerm: String?,
        reactionRequiredDue: String?,
        dutyAgentId: String?,
    ) = textContent(
        body, html, mentionedUserIds, mentionsRoom, replyTo = replyTo,
        extra = mapOf(
            MatrixManager.KEY_CHAIN_ROOT to chainRootId,
            MatrixManager.KEY_REACTION_TERM to reactionRequiredTerm,
            MatrixManager.KEY_REACTION_DUE to reactionRequiredDue,
            MatrixManager.KEY_DUTY_AGENT to dutyAgentId,
        ),
    )

    fun replyMatrixMessage(roomId: String, replyToEventId: String, message: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { sendContent(roomId, textContent(message, replyTo = replyToEventId)).map { } }

    @JvmName("replyMatrixFormattedWithId")
    fun replyMatrixFormatted(
        roomId: String,
        replyToEventId: String,
        body: String,
        html: String,
        onComplete: ((Result<String>) -> Unit)?,
        mentionedUserIds: Set<String> = emptySet(),
        mentionsRoom: Boolean = false,
        chainRootId: String? = null,
        reactionRequiredTerm: String? = null,
        reactionRequiredDue: String? = null,
    ) = launchMatrix(onComplete) {
        sendContent(roomId, formatted(body, html, mentionedUserIds, mentionsRoom, replyToEventId, chainRootId, reactionRequiredTerm, reactionRequiredDue, null))
    }

    fun replyMatrixFormatted(
        roomId: String,
        replyToEventId: String,
        body: String,
        html: String,
        onComplete: ((Result<Unit>) -> Unit)?,
        mentionedUserIds: Set<String> = emptySet(),
        mentionsRoom: Boolean = false,
        chainRootId: String? = null,
        reactionRequiredTerm: String? = null,
        reactionRequiredDue: String? = null,
    ) = launchMatrix(onComplete) {
        sendContent(roomId, formatted(body, html, mentionedUserIds, mentionsRoom, replyToEventId, chainRootId, reactionRequiredTerm, reactionRequiredDue, null)).map { }
    }

    fun sendMatrixThreadMessage(roomId: String, threadRootId: String, message: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { sendContent(roomId, textContent(message, threadRoot = threadRootId)).map { } }

    fun editMatrixMessage(roomId: String, targetEventId: String, newMessage: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { edit(roomId, targetEventId, newMessage, null).map { } }

    @JvmName("editMatrixFormattedWithId")
    fun editMatrixFormatted(roomId: String, targetEventId: String, body: String, html: String, onComplete: ((Result<String>) -> Unit)?) =
        launchMatrix(onComplete) { edit(roomId, targetEventId, body, html) }

    fun editMatrixFormatted(roomId: String, targetEventId: String, body: String, html: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { edit(roomId, targetEventId, body, html).map { } }

    fun deleteMatrixMessage(roomId: String, eventId: String, reason: String?, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { redact(roomId, eventId, reason) }

    fun forwardMatrixMessage(targetRoomId: String, message: MatrixMessage, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { forward(targetRoomId, message) }

    fun reactToMatrixMessage(roomId: String, eventId: String, emoji: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { react(roomId, eventId, emoji) }

    fun removeMatrixReaction(roomId: String, reactionEventId: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { redact(roomId, reactionEventId, null) }

    fun markMatrixRead(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { markRead(roomId, eventId) }

    fun pinMatrixMessage(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { setPinned(roomId, eventId, true) }

    fun unpinMatrixMessage(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { setPinned(roomId, eventId, false) }

    fun setMatrixDisplayName(displayName: String?, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { setDisplayName(displayName) }

    fun setMatrixAvatar(bytes: ByteArray, mimeType: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { setAvatar(bytes, mimeType) }

    fun setMatrixRoomMuted(roomId: String, muted: Boolean, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { setRoomMuted(roomId, muted) }

    fun setMatrixRoomFavorite(roomId: String, favorite: Boolean, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { setRoomFavorite(roomId, favorite) }

    fun joinMatrixRoom(roomId: String, onComplete: ((Result<Unit>) -> Unit)?) = launchMatrix(onComplete) { join(roomId) }

    fun leaveMatrixRoom(roomId: String, onComplete: ((Result<Unit>) -> Unit)?) = launchMatrix(onComplete) { leave(roomId) }

    fun inviteMatrixUser(roomId: String, userId: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { invite(roomId, userId) }

    fun sendMatrixFile(roomId: String, fileData: ByteArray, mimeType: String, fileName: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { sendFile(roomId, fileData, mimeType, fileName) }

    fun startMatrixVoiceCall(roomId: String, onComplete: (Result<MatrixCall>) -> Unit) =
        launchMatrix(onComplete) { startCall(roomId, false, localCallSdp()) }

    fun startMatrixVideoCall(roomId: String, onComplete: (Result<MatrixCall>) -> Unit) =
        launchMatrix(onComplete) { startCall(roomId, true, localCallSdp()) }

    /** A call to a Matrix room; [forceGroup] marks a group call in the invite's participants. */
    fun makeUnifiedCall(roomId: String, video: Boolean, forceGroup: Boolean, onComplete: (Result<MatrixCall>) -> Unit) =
        launchMatrix(onComplete) {
            startCall(roomId, video, localCallSdp()).map { call ->
                if (forceGroup) call.copy(participants = rooms.value.firstOrNull { it.id == roomId }?.members.orEmpty()) else call
            }
        }

    fun answerMatrixCall(callId: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { answerCall(callId, localCallSdp()) }

    fun hangupMatrixCall(callId: String, onComplete: ((Result<Unit>) -> Unit)?) =
        launchMatrix(onComplete) { hangupCall(callId) }

    fun loadOlderMatrixMessages(roomId: String, count: Int, onComplete: (Int) -> Unit) =
        launchMatrix<Int>({ onComplete(it.getOrDefault(0)) }) { runCatching { loadOlder(roomId, count) } }

    fun getMatrixMediaBytes(mxcUri: String, onComplete: (ByteArray) -> Unit) =
        launchMatrix<ByteArray>({ onComplete(it.getOrDefault(ByteArray(0))) }) { runCatching { downloadMedia(mxcUri) ?: ByteArray(0) } }

    fun getMatrixMediaBytesForEvent(roomId: String, eventId: String, onComplete: (ByteArray) -> Unit) =
        launchMatrix<ByteArray>({ onComplete(it.getOrDefault(ByteArray(0))) }) {
            runCatching { downloadMediaForEvent(roomId, eventId) ?: ByteArray(0) }
        }

    fun getMatrixUserProfile(userId: String, onComplete: (Result<MatrixUserProfile>) -> Unit) =
        launchMatrix(onComplete) { profile(userId) }

    fun getMatrixRoomMembersFlow(roomId: String, onComplete: (Flow<List<MatrixMember>>) -> Unit) =
        onComplete(requireMatrix().members(roomId))

    private fun localCallSdp(): String {
        val ip = runCatching { InetAddress.getLocalHost().hostAddress }.getOrDefault("127.0.0.1")
        return SipUserAgent.sdp(ip, 9, "sendrecv")
    }

    // endregion

    companion object {
        private const val TAG = "[KMP_SIP_RTC]"
        private val engine by lazy { KmpSipRtc() }

        fun getInstance(): KmpSipRtc = engine
    }
}

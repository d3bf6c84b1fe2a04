/*
 * Declares the contract for a softphone service covering the SIP core lifecycle, account
 * registration, call control, audio routing, call logs and recordings, plus a Matrix chat client.
 * Ongoing state is exposed as StateFlows that always hold a current value: core state, calls,
 * audio units and per-account registration. Missed calls come through a SharedFlow of individual
 * events instead. Call-control methods pick their target by a callId string. Matrix actions mostly
 * report back through optional onComplete callbacks carrying a Result, while lookups and paging
 * are suspend functions, and most Matrix flow getters return a nullable Flow that callers must
 * null-check.
 */
package com.norravan.softphone.core.service.sip

import com.norravan.softphone.core.model.matrix.MatrixCall
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixSearchOrder
import com.norravan.softphone.core.model.matrix.MatrixSearchPage
import com.norravan.softphone.core.model.matrix.MatrixTimelinePage
import com.norravan.softphone.core.model.sip.AudioUnit
import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.model.sip.MissedCallInfo
import com.norravan.softphone.core.model.sip.OutgoingCallFailure
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCoreStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

interface SipManager {
    /**
     * A StateFlow always has a value, so a new collector gets the current core state at once
     * without waiting for a change.
     */
    val sipCoreState: StateFlow<SipCoreStates>
    /**
     * As a StateFlow this keeps only the latest snapshot: a slow collector can miss intermediate
     * lists, and a list equal to the previous one is not emitted again.
     */
    val calls: StateFlow<List<SipCall>>
    val audioUnits: StateFlow<Set<AudioUnit>>

    /**
     * Registration state per account, keyed by a string; looking up an absent key gives null, so
     * readers need a fallback for accounts not yet present.
     */
    val sipAccountsRegistrationState: StateFlow<Map<String, SipAccountRegistrationStates>>

    /**
     * Unlike the StateFlows above, a SharedFlow has no required current value; whether a late
     * collector sees earlier missed calls depends on the replay setting of the implementing flow.
     */
    val missedCalls: SharedFlow<MissedCallInfo>
    /**
     * Null is a legal value of this flow, so observers must handle it as well as a concrete
     * failure.
     */
    val lastOutgoingCallFailure: StateFlow<OutgoingCallFailure?>

    fun refreshRegistrationStates()
    fun initCore()
    fun preInitialize()
    fun updateSoundDevices()
    suspend fun stopCore()
    /**
     * The outcome comes back as a Result, so callers inspect success or failure rather than
     * assuming the accounts are gone once the call returns.
     */
    suspend fun removeAndUnregisterAllSipAccounts(): Result<Unit>
    /**
     * token, provider and restart all default to null; restart is a nullable Boolean, so it has
     * three states: true, false and not given.
     */
    suspend fun registerSipAccounts(
        mode: RegistrationModes,
        sipAccounts: List<SipAccount>,
        token: String? = null,
        provider: String? = null,
        restart: Boolean? = null
    ): Result<Unit>

    /**
     * callId is nullable, so callers may pass a push without an id.
     */
    suspend fun receivePush(phoneNumber: String, sipName: String, callId: String?): Result<Unit>

    /**
     * The route change is tied to one call through callId, not applied globally.
     */
    fun applyAudioRouteChangeInSipCore(audioUnit: AudioUnit, callId: String)
    fun makeCall(phoneNumber: String, sipAccount: SipAccount)
    /**
     * Callers that omit reason decline with Reasons.BUSY.
     */
    fun declineCall(callId: String, reason: Reasons = Reasons.BUSY)
    fun answerCall(callId: String)
    fun terminateCall(callId: String)
    fun declineCallWithError(callId: String)
    /**
     * Unlike the surrounding call-control methods, this one takes no callId.
     */
    fun sendDtmfTone(tone: Char)
    fun mute(callId: String)
    /**
     * setMute carries the wanted state explicitly, whereas mute takes only the call id; use
     * setMute when a definite muted or unmuted result is needed.
     */
    fun setMute(callId: String, muted: Boolean)
    fun pause(callId: String)
    fun resume(callId: String)
    fun setRingtone(uri: String)
    fun setRBT(uri: String)
    /**
     * Either URI may be null, so one of the two can be passed without the other.
     */
    fun updateAccountRingtones(sipAccount: SipAccount, ringtoneUri: String?, rbtUri: String?)

    /**
     * Records an incoming call that never connected in the call log.
     * @param answered whether the call was accepted.
     */
    fun recordUnconnectedIncomingCall(callId: String, caller: String, account: String, startedAt: Long, answered: Boolean)

    suspend fun getCallLogs(): List<SipCallLog>
    suspend fun clearCallLogs()
    suspend fun deleteCallLog(callLogId: String)
    suspend fun deleteCallLogs(callLogIds: List<String>)
    val lifecycleDiagnostics: String
    val callRecordings: List<CallRecordingFile>
    /**
     * The Boolean result lets callers tell whether the deletion took effect without catching an
     * exception.
     */
    fun deleteCallRecording(path: String): Boolean
    val callRecordingsDirectory: String?
    fun selectAudioInputDeviceByName(deviceName: String): Boolean
    fun selectAudioOutputDeviceByName(deviceName: String): Boolean
    /**
     * Paired with isIncomingCallFromPushPending: the flag set here is what that method reads back.
     */
    fun setIncomingCallFromPush(isPending: Boolean)
    fun isIncomingCallFromPushPending(): Boolean
    /**
     * callerNumber and account default to null, so a call can be marked managed or unmanaged with
     * just its id and flag.
     */
    fun setIncomingCallSystemAudio(
        callId: String,
        managed: Boolean,
        callerNumber: String? = null,
        account: String? = null
    )
    fun isIncomingCallSystemAudioManaged(callId: String): Boolean
    /**
     * Returns a nullable String, so callers must handle calls that have no recorded owner.
     */
    fun getIncomingCallSystemAudioOwner(callId: String): String?
    suspend fun setSipLogFileEnabled(enabled: Boolean)
    suspend fun getSipLogFiles(): List<String>

    /**
     * onComplete defaults to null, so callers that do not need the Result may omit it; the same
     * applies to every Matrix method with this parameter.
     */
    fun loginMatrix(userId: String, password: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun loginMatrixWithServer(userId: String, password: String, homeserverUrl: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun loginMatrixWithToken(userId: String, accessToken: String, refreshToken: String? = null, homeserverUrl: String? = null, deviceId: String? = null, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun logoutMatrix(onComplete: ((Result<Unit>) -> Unit)? = null)
    fun restoreMatrixSession(onComplete: ((Result<Unit>) -> Unit)? = null)
    fun isMatrixLoggedIn(): Boolean
    /**
     * Returns a nullable StateFlow, so callers must null-check before collecting.
     */
    fun getMatrixConnectionStateFlow(): StateFlow<MatrixConnectionState>?
    fun getMatrixUserId(): String?
    fun sendMatrixFile(
        roomId: String,
        fileData: ByteArray,
        mimeType: String,
        fileName: String,
        onComplete: ((Result<Unit>) -> Unit)? = null
    )
    fun pauseMatrixSync()
    fun resumeMatrixSync()

    fun getMatrixRoomsFlow(): Flow<List<MatrixRoom>>?
    fun getMatrixMessagesFlow(): Flow<Map<String, List<MatrixMessage>>>?
    /** Messages for one room; emits an empty list when the room has none. */
    fun getMatrixRoomMessagesFlow(roomId: String): Flow<List<MatrixMessage>>? =
        getMatrixMessagesFlow()?.map { it[roomId] ?: emptyList() }
    fun getMatrixIncomingMessagesFlow(): Flow<MatrixMessage>?
    fun getActiveMatrixCallFlow(): Flow<MatrixCall?>?

    fun createMatrixRoom(name: String, isDirect: Boolean = false, inviteUserIds: List<String> = emptyList(), onComplete: ((Result<String>) -> Unit)? = null)
    fun sendMatrixMessage(roomId: String, message: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun answerMatrixCall(callId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun hangupMatrixCall(callId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /**
     * The callback receives the MatrixCall itself, so callers do not need to look it up again
     * through getActiveMatrixCallFlow.
     */
    fun startMatrixVoiceCall(roomId: String, onComplete: ((Result<MatrixCall>) -> Unit)? = null)
    fun startMatrixVideoCall(roomId: String, onComplete: ((Result<MatrixCall>) -> Unit)? = null)

    fun sendMatrixReply(roomId: String, replyToEventId: String, message: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun sendMatrixThreadMessage(roomId: String, threadRootId: String, message: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /** Edits a previously-sent message. */
    fun editMatrixMessage(roomId: String, targetEventId: String, newMessage: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /** Redacts (deletes) a message. */
    fun deleteMatrixMessage(roomId: String, eventId: String, reason: String? = null, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun forwardMatrixMessage(targetRoomId: String, message: MatrixMessage, onComplete: ((Result<Unit>) -> Unit)? = null)

    fun reactToMatrixMessage(roomId: String, eventId: String, emoji: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /**
     * Takes the id of the reaction event, not the message it was placed on, whereas
     * reactToMatrixMessage takes the message's eventId.
     */
    fun removeMatrixReaction(roomId: String, reactionEventId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /** Reactions for one message. */
    fun getMatrixReactionsFlow(roomId: String, eventId: String): Flow<List<MatrixReaction>>?
    fun setMatrixTyping(roomId: String, typing: Boolean)
    /** Per-room typing user ids. */
    fun getMatrixTypingFlow(roomId: String): Flow<Set<String>>?
    fun markMatrixRead(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /** Per-room read-receipts (eventId -> readerUserIds). */
    fun getMatrixReadReceiptsFlow(roomId: String): Flow<Map<String, Set<String>>>?
    fun setMatrixPresence(online: Boolean)
    /** Per-user presence status string. */
    fun getMatrixPresenceFlow(userId: String): Flow<String?>?

    fun setMatrixDisplayName(name: String?, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun setMatrixAvatar(bytes: ByteArray, mimeType: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /** Own account profile. */
    fun getMatrixOwnDisplayNameFlow(): Flow<String?>?
    fun getMatrixOwnAvatarFlow(): Flow<String?>?

    fun leaveMatrixRoom(roomId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun joinMatrixRoom(roomId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun pinMatrixMessage(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun unpinMatrixMessage(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    /** Per-room pinned event ids. */
    fun getMatrixPinnedEventsFlow(roomId: String): Flow<List<String>>?
    fun setMatrixRoomMuted(roomId: String, muted: Boolean, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun getMatrixMutedRoomsFlow(): Flow<Set<String>>?
    fun setMatrixRoomFavorite(roomId: String, favorite: Boolean, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun getMatrixFavoriteRoomsFlow(): Flow<Set<String>>?
    fun requestMatrixRoomHistory(roomId: String)

    /** Back-paginates a room by [count] events. */
    suspend fun loadOlderMatrixMessages(roomId: String, count: Int = 30): Int
    /**
     * Returns nullable bytes, so a missing result arrives as null, not as a thrown error.
     */
    suspend fun getMatrixMediaBytes(mxcUri: String): ByteArray?
    suspend fun getMatrixMediaBytesForEvent(roomId: String, eventId: String): ByteArray?
    suspend fun getMatrixUserAvatarMxc(userId: String): String?
    suspend fun getMatrixUserDisplayName(userId: String): String?

    fun sendMatrixFormattedMessage(
        roomId: String,
        body: String,
        html: String,
        onComplete: ((Result<String>) -> Unit)? = null,
        mentionedUserIds: List<String> = emptyList(),
        mentionsRoom: Boolean = false,
        reactionRequiredTerm: String? = null,
        reactionRequiredDue: String? = null,
        dutyAgentId: String? = null,
    )
    /**
     * onComplete is not the last parameter here, nor in sendMatrixFormattedMessage, so a trailing
     * lambda cannot be used for it; pass it by name or by position.
     */
    fun replyMatrixFormatted(
        roomId: String, replyToEventId: String, body: String, html: String,
        onComplete: ((Result<String>) -> Unit)? = null,
        mentionedUserIds: List<String> = emptyList(),
        mentionsRoom: Boolean = false,
        chainRootId: String? = null,
        reactionRequiredTerm: String? = null,
        reactionRequiredDue: String? = null,
    )
    /**
     * Unlike replyMatrixFormatted and sendMatrixFormattedMessage, this edit completes with a
     * Result of Unit, not of String.
     */
    fun editMatrixFormatted(roomId: String, targetEventId: String, body: String, html: String, onComplete: ((Result<Unit>) -> Unit)? = null)
    fun startMatrixGroupCall(roomId: String, video: Boolean, onComplete: ((Result<Unit>) -> Unit)? = null)
    /**
     * A suspend function that returns the member list directly, with no Result or null wrapper.
     */
    suspend fun getMatrixRoomMembers(roomId: String): List<MatrixMember>
    fun inviteMatrixUser(roomId: String, userId: String, onComplete: ((Result<Unit>) -> Unit)? = null)

    /** Fetches one event by id. */
    suspend fun getMatrixEvent(roomId: String, eventId: String): Result<MatrixEventLookup>
    /** Loads the timeline window around a specific event. */
    suspend fun getMatrixEventContext(roomId: String, eventId: String, limit: Int = 30): Result<MatrixTimelinePage>
    /** Loads a page of room messages starting at [from]. */
    suspend fun getMatrixRoomMessagesPage(roomId: String, from: String, backwards: Boolean, limit: Int = 30): Result<MatrixTimelinePage>
    /** Message search with cursor paging. */
    suspend fun searchMatrixMessages(
        query: String,
        roomIds: List<String>,
        orderBy: MatrixSearchOrder = MatrixSearchOrder.RANK,
        nextBatch: String? = null,
        senderIds: List<String> = emptyList(),
        containsUrl: Boolean? = null,
    ): Result<MatrixSearchPage>

    /** Media upload and raw-JSON message send. */
    suspend fun uploadMatrixMedia(bytes: ByteArray, mimeType: String, onProgress: ((Long, Long) -> Unit)? = null): Result<String>
    /**
     * contentJson is passed as a raw string, and the outcome comes back as a Result of String.
     */
    suspend fun sendMatrixRawMessage(roomId: String, contentJson: String): Result<String>
    /** Server media upload limit. */
    fun getMatrixMediaUploadLimit(): Long?
}

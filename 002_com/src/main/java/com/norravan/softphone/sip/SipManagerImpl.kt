/*
 * Adapts the KmpSipRtc engine to the app's SipManager interface. initCore starts the engine once
 * under a mutex, then collects its event and registration flows into StateFlows (calls,
 * registration states, audio units, missed calls, last outgoing failure) that callers observe.
 * Matrix chat and call features go to the engine's Matrix client. Top-level translators turn SDK
 * models into core models, the collector and Flow wrapper classes apply them to each emission, and
 * each command waits up to 20 s for startup and reports failure through its onComplete callback.
 * Call logs merge the engine's log with an in-memory list of unconnected incoming calls, minus the
 * ids the user deleted.
 */
package com.norravan.softphone.sip

import com.norravan.softphone.core.model.matrix.MatrixCall
import com.norravan.softphone.core.model.matrix.MatrixCallState
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixEventLookup
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.MatrixMembership
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixSearchPage
import com.norravan.softphone.core.model.matrix.MatrixTimelinePage
import com.norravan.softphone.core.model.matrix.MessageType
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixTimelineWindow
import com.eddyslarez.kmpsiprtc.services.matrix.ReactionInfo
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixCall as LibMatrixCall
import kotlinx.coroutines.flow.FlowCollector
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState as LibMatrixConnectionState
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage as EddylsMatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixMessage as CoreMatrixMessage
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixRoom as KmpMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoom as CoreMatrixRoom
import kotlinx.coroutines.flow.Flow
import com.eddyslarez.kmpsiprtc.data.models.RegistrationState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixUserProfile
import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log
import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.launch
import com.eddyslarez.kmpsiprtc.platform.getLog
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMember as LibMatrixMember
import com.eddyslarez.kmpsiprtc.data.models.CallData
import com.eddyslarez.kmpsiprtc.data.models.CallDirections
import com.eddyslarez.kmpsiprtc.data.models.CallErrorReason
import com.eddyslarez.kmpsiprtc.data.models.CallState
import com.eddyslarez.kmpsiprtc.data.models.CallStateInfo
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixManager
import com.norravan.softphone.core.model.matrix.MatrixSearchOrder
import com.norravan.softphone.core.model.sip.AudioUnit
import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.DeviceAndAppInfo
import com.norravan.softphone.core.model.sip.MissedCallInfo
import com.norravan.softphone.core.model.sip.OutgoingCallFailure
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sip.SipCallLogTypes
import com.norravan.softphone.core.model.sip.SipCoreStates
import com.norravan.softphone.core.model.sip.isEstablishedSipCallState
import com.norravan.softphone.core.model.sip.shouldLatchOutgoingCallFailure
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.sip.mappers.toAppAudioUnits
import com.norravan.softphone.sip.mappers.toCallTypeDomain
import com.norravan.softphone.sip.mappers.toLibraryType
import com.norravan.softphone.sip.mappers.toReasonDomain
import com.norravan.softphone.sip.mappers.toSipCallDirDomain
import com.norravan.softphone.sip.mappers.toSipCallStateDomain
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Translators SDK↔core para MatrixService.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState.toCore(): MatrixConnectionState =
    when (this) {
        is com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState.Disconnected -> MatrixConnectionState.Disconnected
        is com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState.Initialized -> MatrixConnectionState.Initialized
        is com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState.Connecting -> MatrixConnectionState.Connecting
        is com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState.Connected -> MatrixConnectionState.Connected
        is com.eddyslarez.kmpsiprtc.services.matrix.MatrixConnectionState.Error -> MatrixConnectionState.Error(message)
    }

/**
 * Copies every field one to one except membership, which goes through MatrixMembership.of, so an
 * unexpected membership value is handled by that factory and not by this function.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixRoom.toCore(): MatrixRoom =
    MatrixRoom(
        id = id, name = name, avatarUrl = avatarUrl, isDirect = isDirect,
        isEncrypted = isEncrypted, unreadCount = unreadCount,
        lastMessage = lastMessage, lastMessageTime = lastMessageTime,
        members = members, isSpace = isSpace, childRoomIds = childRoomIds,
        highlightCount = highlightCount,
        memberCount = memberCount,
        membership = MatrixMembership.of(membership)
    )

/**
 * Because this `when` is an expression over an enum with no else branch, adding a constant to the
 * SDK enum stops compilation here until it is mapped, which keeps the two enums in step.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MessageType.toCore(): MessageType =
    when (this) {
        // Each SDK constant maps to the core constant of the same name; there is no fallback
        // bucket.
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.TEXT -> MessageType.TEXT
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.NOTICE -> MessageType.NOTICE
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.IMAGE -> MessageType.IMAGE
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.VIDEO -> MessageType.VIDEO
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.AUDIO -> MessageType.AUDIO
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.FILE -> MessageType.FILE
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.STICKER -> MessageType.STICKER
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.LOCATION -> MessageType.LOCATION
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.CALL_INVITE -> MessageType.CALL_INVITE
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.CALL_ANSWER -> MessageType.CALL_ANSWER
        com.eddyslarez.kmpsiprtc.services.matrix.MessageType.CALL_HANGUP -> MessageType.CALL_HANGUP
    }

/**
 * Inverse of the SDK-to-core message type translation above, so a type survives a round trip
 * unchanged for every one of the eleven constants.
 */
private fun MessageType.toLib(): com.eddyslarez.kmpsiprtc.services.matrix.MessageType =
    when (this) {
        MessageType.TEXT -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.TEXT
        MessageType.NOTICE -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.NOTICE
        MessageType.IMAGE -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.IMAGE
        MessageType.VIDEO -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.VIDEO
        MessageType.AUDIO -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.AUDIO
        MessageType.FILE -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.FILE
        MessageType.STICKER -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.STICKER
        MessageType.LOCATION -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.LOCATION
        MessageType.CALL_INVITE -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.CALL_INVITE
        MessageType.CALL_ANSWER -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.CALL_ANSWER
        MessageType.CALL_HANGUP -> com.eddyslarez.kmpsiprtc.services.matrix.MessageType.CALL_HANGUP
    }

/**
 * Builds the full core message from an SDK message; the type goes through MessageType.toCore and
 * every other field, including backoffice, duty, caption and media metadata, is copied as is.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage.toCore(): MatrixMessage =
    MatrixMessage(
        id = id, roomId = roomId, senderId = senderId,
        senderDisplayName = senderDisplayName, content = content,
        timestamp = timestamp, type = type.toCore(), mediaUrl = mediaUrl,
        mxcUrl = mxcUrl, fileName = fileName,
        replyToEventId = replyToEventId, threadRootId = threadRootId,
        isEdited = isEdited, formattedBody = formattedBody, format = format,
        mentionedUserIds = mentionedUserIds, mentionsRoom = mentionsRoom,
        backofficeChainRoot = backofficeChainRoot,
        reactionRequiredTerm = reactionRequiredTerm,
        reactionRequiredDue = reactionRequiredDue,
        isDutyMessage = isDutyMessage,
        backofficeContent = backofficeContent,
        mimeType = mimeType,
        fileSize = fileSize,
        mediaWidth = mediaWidth,
        mediaHeight = mediaHeight,
        caption = caption,
        captionFormattedBody = captionFormattedBody,
        isMediaEncrypted = isMediaEncrypted
    )

/**
 * Used only when forwarding a message. The SDK message gets id, room, sender, content, timestamp,
 * type, media URLs, file name and chain root; reply target, thread root, edit flag, HTML body,
 * mentions and media size or dimensions of the core message are not carried across.
 */
private fun MatrixMessage.toLib(): com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage =
    com.eddyslarez.kmpsiprtc.services.matrix.MatrixMessage(
        id = id,
        roomId = roomId,
        senderId = senderId,
        senderDisplayName = senderDisplayName,
        content = content,
        timestamp = timestamp,
        type = type.toLib(),
        mediaUrl = mediaUrl,
        mxcUrl = mxcUrl,
        fileName = fileName,
        backofficeChainRoot = backofficeChainRoot,
        // Solo se reenvían los campos del estado reactivo; el resto queda con los defaults del lib.
        reactionRequiredTerm = reactionRequiredTerm,
        reactionRequiredDue = reactionRequiredDue,
        isDutyMessage = isDutyMessage
    )

/**
 * Translate the SDK's per-emoji reaction info into the core's [MatrixReaction].
 * `reactedByMe` comes from the SDK's [reactedByMe].
 */
private fun ReactionInfo.toCore(emoji: String): MatrixReaction = MatrixReaction(
    emoji = emoji,
    count = count,
    reactedByMe = reactedByMe,
    reactionEventIds = reactionEventIds,
    senders = senders
)

/**
 * Translators SDK↔core para llamadas Matrix.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.toCore(): MatrixCallState =
    when (this) {
        // Seven states map one to one; no SDK state is merged into another, so ENDED and ERROR
        // stay distinct for the UI.
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.IDLE -> MatrixCallState.IDLE
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.INVITING -> MatrixCallState.INVITING
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.RINGING -> MatrixCallState.RINGING
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.CONNECTING -> MatrixCallState.CONNECTING
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.CONNECTED -> MatrixCallState.CONNECTED
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.ENDED -> MatrixCallState.ENDED
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.ERROR -> MatrixCallState.ERROR
    }

/**
 * State is translated through the call-state mapping; the SDP strings and participants are handed
 * over unchanged, so a null SDP on the SDK side stays null here.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixCall.toCore(): MatrixCall =
    MatrixCall(
        callId = callId,
        roomId = roomId,
        isVideo = isVideo,
        state = state.toCore(),
        remoteSdp = remoteSdp,
        localSdp = localSdp,
        participants = participants
    )

/**
 * Each message in the window is translated; both pagination tokens pass through unchanged so a
 * later getMatrixRoomMessagesPage call can continue from them.
 */
private fun MatrixTimelineWindow.toCore(): MatrixTimelinePage =
    MatrixTimelinePage(
        messages = messages.map { it.toCore() },
        backwardToken = backwardToken,
        forwardToken = forwardToken
    )

// SDK MatrixSearchPage → core MatrixSearchPage.
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixSearchPage.toCore(): MatrixSearchPage =
    MatrixSearchPage(
        hits = hits.map { hit ->
            com.norravan.softphone.core.model.matrix.MatrixSearchHit(
                eventId = hit.message.id,
                roomId = hit.message.roomId,
                senderId = hit.message.senderId,
                timestamp = hit.message.timestamp,
                body = hit.message.content
            )
        },
        count = count,
        highlights = highlights,
        nextBatch = nextBatch
    )

// SDK MatrixMember → core MatrixMember.
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixMember.toCore(): MatrixMember =
    MatrixMember(
        userId = userId,
        displayName = displayName,
        avatarUrl = avatarUrl,
        membership = membership,
        powerLevel = powerLevel
    )

/**
 * Found carries the translated message, while Redacted and NotAMessage are singleton cases mapped
 * to their core singletons; the expression is exhaustive over the three SDK cases.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.toCore(): MatrixEventLookup =
    when (this) {
        is com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.Found ->
            MatrixEventLookup.Found(message.toCore())
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.Redacted ->
            MatrixEventLookup.Redacted
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.NotAMessage ->
            MatrixEventLookup.NotAMessage
    }

/**
 * Bridges an untyped upstream to a collector of core calls; each value is cast to the SDK call
 * type and translated, so emitting anything else makes the cast throw.
 */
class ActiveMatrixCallMapCollector<T>(
    private val collector: FlowCollector<MatrixCall?>,
) : FlowCollector<T> {
    /**
     * The cast to the SDK call type cannot be checked against T, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // A null emission, meaning no active call, passes through as null because of the safe
        // call.
        val call = (value as LibMatrixCall?)?.toCore()
        collector.emit(call)
    }
}

/** Adapta el estado de conexión Matrix del motor al modelo de la aplicación. */
class MatrixConnectionStateMapCollector<T>(
    private val collector: FlowCollector<MatrixConnectionState>,
) : FlowCollector<T> {
    /**
     * The cast below is not generic, but the warning is suppressed on the whole override.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // A null or foreign value makes the cast throw, which ends the downstream collection.
        collector.emit((value as LibMatrixConnectionState).toCore())
    }
}

/**
 * Translates one incoming SDK message per emission into the core model, used for the stream of new
 * messages.
 */
class MatrixIncomingMessagesCollector<T>(
    private val downstream: FlowCollector<CoreMatrixMessage>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Checked cast at runtime; a value of another type throws ClassCastException.
        val event = value as EddylsMatrixMessage
        downstream.emit(event.toCore())
    }
}

/**
 * Translates the whole map of room id to message list on every emission, so each update
 * re-converts every message of every room.
 */
class MatrixMessagesCollector<T>(
    private val downstream: FlowCollector<Map<String, List<CoreMatrixMessage>>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only the Map itself is checked at runtime; the key and list element types are assumed,
        // so a wrong element type surfaces later inside toCore.
        @Suppress("UNCHECKED_CAST")
        val map = value as Map<String, List<EddylsMatrixMessage>>
        // Room ids are kept as keys and only the lists are replaced, preserving the upstream's
        // room set, empty lists included.
        downstream.emit(
            map.mapValues { (_, messages) ->
                messages.map { it.toCore() }
            }
        )
    }
}

/** Conecta la salida de reacciones de Matrix (emoji -> info) con el modelo `MatrixReaction`. */
internal class ReactionMapCollector(
    private val downstream: FlowCollector<List<MatrixReaction>>,
) : FlowCollector<Map<String, ReactionInfo>> {
    /**
     * Produces one MatrixReaction per emoji key, in the map's iteration order; an empty map emits
     * an empty list, not nothing.
     */
    override suspend fun emit(value: Map<String, ReactionInfo>) {
        val mapped = value.map { (emoji, info) -> info.toCore(emoji) }
        downstream.emit(mapped)
    }
}

/** Mapeo de cada emisión a `core.model.matrix.MatrixRoom`. */
internal class RoomListCollector(
    private val downstream: FlowCollector<List<CoreMatrixRoom>>,
) : FlowCollector<List<KmpMatrixRoom>> {
    /**
     * Translates every room on each emission, keeping list order.
     */
    override suspend fun emit(value: List<KmpMatrixRoom>) {
        val mapped = value.map { it.toCore() }
        downstream.emit(mapped)
    }
}

/** Convierte el mapa global `roomId -> mensajes` a la lista de una sala concreta. */
internal class RoomMessagesMapCollector(
    private val downstream: FlowCollector<List<com.norravan.softphone.core.model.matrix.MatrixMessage>>,
    private val roomId: String,
) : FlowCollector<Map<String, List<EddylsMatrixMessage>>> {
    /**
     * Picks a single room out of the global map on each emission of that map.
     */
    override suspend fun emit(value: Map<String, List<EddylsMatrixMessage>>) {
        // A room missing from the map emits an empty list, so collectors see an update with no
        // messages instead of silence.
        val source = value[roomId].orEmpty()
        val mapped = source.map { it.toCore() }
        downstream.emit(mapped)
    }
}

/** Flow que convierte cada emisión de la lista de salas. */
private class RoomListFlow(
    private val upstream: Flow<List<KmpMatrixRoom>>,
) : Flow<List<CoreMatrixRoom>> {
    /**
     * Cold wrapper: every collect starts a fresh collection of the upstream through a new
     * RoomListCollector.
     */
    override suspend fun collect(collector: FlowCollector<List<CoreMatrixRoom>>) {
        upstream.collect(RoomListCollector(collector))
    }
}

/** Stream mapeado para una sola sala. */
private class RoomMessagesMapFlow(
    private val upstream: Flow<Map<String, List<EddylsMatrixMessage>>>,
    private val roomId: String,
) : Flow<List<CoreMatrixMessage>> {
    /**
     * Each collect subscribes anew to the global messages flow and filters it down to roomId.
     */
    override suspend fun collect(collector: FlowCollector<List<CoreMatrixMessage>>) {
        upstream.collect(RoomMessagesMapCollector(collector, roomId))
    }
}

/**
 * Feeds the engine's registration map into the manager's state, keyed by the part of the account
 * id before '@'.
 */
private class RegistrationStatesCollector(
    private val sipManager: SipManagerImpl,
) : FlowCollector<Map<String, RegistrationState>> {
    override suspend fun emit(value: Map<String, RegistrationState>) {
        // An empty emission is ignored, so previously known states stay instead of being wiped.
        if (value.isEmpty()) {
            return
        }
        // Merges into the current map: accounts missing from the emission keep their old state.
        // Example with mode FOREGROUND: current {"101": DEFAULT} plus emission {"101@d": OK,
        // "102@d": FAILED} gives {"101": REGISTERED_FOREGROUND, "102": ERROR}.
        sipManager._sipAccountsRegistrationState.update { current ->
            current + value
                .mapKeys { it.key.substringBefore('@') }
                .mapValues { sipManager.toRegistrationStateDomain(it.value) }
        }
    }
}

/** Reanuda la continuación con el [Flow] de miembros recibido, si sigue activa. */
private class MatrixRoomMembersFlowCallback(
    private val cont: CancellableContinuation<Flow<List<LibMatrixMember>>>,
) : (Flow<List<LibMatrixMember>>) -> Unit {
    /**
     * Bridges the engine's callback to a suspended caller with the members Flow itself, not a
     * list.
     */
    override fun invoke(f: Flow<List<LibMatrixMember>>) {
        // The isActive check keeps a late callback from resuming a continuation that was already
        // cancelled or resumed, which would otherwise throw.
        if (cont.isActive) {
            cont.resume(f)
        }
    }
}

/** Reanuda con el avatar_url del perfil, o null si la consulta falla. */
private class MatrixUserAvatarMxcCallback(
    private val cont: CancellableContinuation<String?>,
) : (Result<MatrixUserProfile>) -> Unit {
    /**
     * Used by getMatrixUserAvatarMxc to await the engine's profile callback.
     */
    override fun invoke(result: Result<MatrixUserProfile>) {
        if (cont.isActive) {
            // A failed lookup and a profile without an avatar both resume with null, so the caller
            // cannot tell them apart.
            cont.resume(result.getOrNull()?.avatarUrl)
        }
    }
}

/** Reanuda con el displayName del perfil, o null si la consulta falla. */
private class MatrixUserDisplayNameCallback(
    private val cont: CancellableContinuation<String?>,
) : (Result<MatrixUserProfile>) -> Unit {
    /**
     * Same pattern as the avatar callback, but returns the display name from the profile.
     */
    override fun invoke(result: Result<MatrixUserProfile>) {
        if (cont.isActive) {
            // Failure and a missing name both yield null.
            cont.resume(result.getOrNull()?.displayName)
        }
    }
}

/**
 * Forwards an existing core message to another room. Waits up to 20000 ms for startup, requires a
 * Matrix client, converts the message with toLib and lets the engine report through onComplete.
 */
internal suspend fun SipManagerImpl.forwardMatrixMessageCommand(
    targetRoomId: String,
    message: MatrixMessage,
    onComplete: ((Result<Unit>) -> Unit)?,
) {
    // Both conditions are needed: the engine can be started while its Matrix client is still null.
    if (awaitInitialization(20000L) && isMatrixCoreAvailable()) {
        try {
            // Success is reported by the engine through onComplete; this function reports only the
            // two failure paths itself.
            sipCore.forwardMatrixMessage(targetRoomId, message.toLib(), onComplete)
        } catch (e: KmpSipRtc.SipLibraryException) {
            // A SipLibraryException here means the engine rejected the call because it is shutting
            // down.
            log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${e.message}" }
            // The caller still receives a Result in this case, so its onComplete is never left
            // without an answer.
            onComplete?.invoke(Result.failure(e))
        }
    } else {
        log.w("[SIP_MANAGER]") { "Comando Matrix ignorado: el motor SIP no está disponible" }
        // Timeout or no Matrix client: the command is dropped and the caller gets
        // IllegalStateException.
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}

/**
 * Starts a Matrix voice call once the engine is ready, invoked as a function. receiver and impl
 * are both the manager at the call site, and onComplete and onCompleteInlined are the same
 * callback there.
 */
private class MatrixVoiceCallCommand(
    private val receiver: SipManagerImpl,
    private val onComplete: ((Result<MatrixCall>) -> Unit)?,
    private val impl: SipManagerImpl,
    private val roomId: String,
    private val onCompleteInlined: ((Result<MatrixCall>) -> Unit)?,
) {
    /**
     * onComplete receives the local failures; onCompleteInlined receives the engine's result.
     */
    suspend operator fun invoke() {
        // Waits up to 20 s for the SIP engine before running the command.
        if (receiver.awaitInitialization(20000L) && receiver.isMatrixCoreAvailable()) {
            try {
                // The engine's Result holding an SDK call is mapped to a Result holding a core
                // MatrixCall; a failure passes through unchanged.
                impl.sipCore.startMatrixVoiceCall(roomId) { result ->
                    onCompleteInlined?.invoke(result.map { it.toCore() })
                }
            } catch (error: KmpSipRtc.SipLibraryException) {
                // Shutdown race: the engine threw instead of calling back, so the failure is
                // reported here.
                log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
                onComplete?.invoke(Result.failure(error))
            }
        } else {
            // matrixCommandNotStarted is the shared warning text for the call commands.
            log.w("[SIP_MANAGER]") { matrixCommandNotStarted }
            onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        }
    }
}

/**
 * Same flow as the voice call command, but calls startMatrixVideoCall on the engine.
 */
private class MatrixVideoCallCommand(
    private val receiver: SipManagerImpl,
    private val onComplete: ((Result<MatrixCall>) -> Unit)?,
    private val impl: SipManagerImpl,
    private val roomId: String,
    private val onCompleteInlined: ((Result<MatrixCall>) -> Unit)?,
) {
    suspend operator fun invoke() {
        // Waits up to 20 s for the SIP engine before running the command.
        if (receiver.awaitInitialization(20000L) && receiver.isMatrixCoreAvailable()) {
            try {
                // The engine's call result is translated to the core model before it reaches the
                // caller.
                impl.sipCore.startMatrixVideoCall(roomId) { result ->
                    onCompleteInlined?.invoke(result.map { it.toCore() })
                }
            } catch (error: KmpSipRtc.SipLibraryException) {
                // The failure is reported through onComplete, not onCompleteInlined, though both
                // are the same callback at the call site.
                log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
                onComplete?.invoke(Result.failure(error))
            }
        } else {
            log.w("[SIP_MANAGER]") { matrixCommandNotStarted }
            onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        }
    }
}

/**
 * Starts a room-wide call through makeUnifiedCall with the caller's video flag; the engine's
 * success value is dropped.
 */
private class MatrixGroupCallCommand(
    private val receiver: SipManagerImpl,
    private val onComplete: ((Result<Unit>) -> Unit)?,
    private val impl: SipManagerImpl,
    private val roomId: String,
    private val video: Boolean,
    private val onCompleteInlined: ((Result<Unit>) -> Unit)?,
) {
    suspend operator fun invoke() {
        // Waits up to 20 s for the SIP engine before running the command.
        if (receiver.awaitInitialization(20000L) && receiver.isMatrixCoreAvailable()) {
            try {
                // The third argument is passed as false on every call from this class.
                impl.sipCore.makeUnifiedCall(roomId, video, false) { result ->
                    onCompleteInlined?.invoke(result.map {})
                }
            } catch (error: KmpSipRtc.SipLibraryException) {
                log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
                onComplete?.invoke(Result.failure(error))
            }
        } else {
            log.w("[SIP_MANAGER]") { matrixCommandNotStarted }
            // Not-started failure, as for the other call commands.
            onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        }
    }
}

/**
 * Uploads the user's avatar from raw bytes with its MIME type once the engine and its Matrix
 * client are up.
 */
internal suspend fun SipManagerImpl.setMatrixAvatarCommand(
    bytes: ByteArray,
    mimeType: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // 20_000L is the same 20 s startup wait the other commands use.
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // onComplete goes straight to the engine, which reports success or failure of the
            // upload itself.
            sipCore.setMatrixAvatar(
                bytes = bytes,
                mimeType = mimeType,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            // Shutdown race: the engine threw instead of answering, so the failure is reported
            // here.
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        // MatrixNotStartedLog is the warning text for profile and room commands.
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}

/**
 * Sets the Matrix display name; a null name is passed on to the engine as is.
 */
internal suspend fun SipManagerImpl.setMatrixDisplayNameCommand(
    name: String?,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // Success and engine errors are reported by the engine through onComplete.
            sipCore.setMatrixDisplayName(
                displayName = name,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            // The failure reaches the caller as a Result instead of an exception.
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}

/**
 * Marks or unmarks a room as favorite through the engine, with the same startup wait and failure
 * handling as the profile commands.
 */
internal suspend fun SipManagerImpl.setMatrixRoomFavoriteCommand(
    roomId: String,
    favorite: Boolean,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // The outcome comes back through onComplete from the engine.
            sipCore.setMatrixRoomFavorite(
                roomId = roomId,
                favorite = favorite,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            // Shutdown race reported as a failed Result.
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}

/**
 * Mutes or unmutes a room, same guard and error reporting as the other room commands.
 */
internal suspend fun SipManagerImpl.setMatrixRoomMutedCommand(
    roomId: String,
    muted: Boolean,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // The engine reports the result.
            sipCore.setMatrixRoomMuted(
                roomId = roomId,
                muted = muted,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            // Shutdown race reported as a failed Result.
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}

/**
 * Actualiza los ringtones de la cuenta en la caché y, si el SIP core está listo,
 * los guarda también en la library. URIs vacías o en blanco se tratan como null.
 */
internal fun SipManagerImpl.updateAccountRingtones(
    ringtoneUri: String?,
    rbtUri: String?,
    sipAccount: SipAccount
) {
    // Runs on the manager's IO scope and returns at once; any exception is only logged, so callers
    // get no result.
    scope.launch {
        try {
            // " " and "" both become null, like an absent URI, so no account ends up with a blank
            // ringtone.
            val incoming = ringtoneUri?.takeIf { it.isNotBlank() }
            val outgoing = rbtUri?.takeIf { it.isNotBlank() }
            // The cache is written first, even when the engine is not ready, so later reads see
            // the new values either way.
            val resolved = SipManagerImpl.ResolvedAccountRingtone(incoming, outgoing)
            cacheAccountRingtones(sipAccount, resolved)

            // isReady needs both the manager's flag and the engine's own flag; if either is false
            // only the cache changes.
            if (isReady()) {
                // The engine stores the URIs under the account's login and server.
                sipCore.saveAccountRingtoneUris(
                    sipAccount.login,
                    sipAccount.server,
                    incoming,
                    outgoing
                )
                log.d("[SIP_MANAGER]") { "Ringtones actualizados para ${sipAccount.login}@${sipAccount.server}: incoming=$incoming, outgoing=$outgoing" }
            }
        } catch (e: Exception) {
            log.e("[SIP_MANAGER]") { "Error actualizando ringtones de cuenta: ${e.message}" }
        }
    }
}

/**
 * Envía un mensaje a una sala Matrix.
 */
internal suspend fun sendMatrixMessage(
    manager: SipManagerImpl,
    roomId: String,
    message: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // Fails fast: timeout after 20000 ms or no Matrix client makes the caller's onComplete receive
    // IllegalStateException.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // From here the engine owns the callback and reports success or failure.
        manager.sipCore.sendMatrixMessage(roomId, message, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        // Shutdown race reported as a failed Result.
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}

/**
 * Envía un mensaje con cuerpo HTML formateado y menciones estructuradas
 */
internal suspend fun sendMatrixFormattedMessage(
    manager: SipManagerImpl,
    roomId: String,
    body: String,
    html: String,
    mentionedUserIds: List<String>,
    onComplete: ((Result<String>) -> Unit)?,
    mentionsRoom: Boolean,
    reactionRequiredTerm: String?,
    reactionRequiredDue: String?,
    dutyAgentId: String?
) {
    // Same readiness guard as the plain message send.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // The engine takes the callback before the mention data, and mentionedUserIds becomes a
        // Set, so duplicates like ["@a","@a"] collapse to one mention. The engine returns a String
        // on success through onComplete.
        manager.sipCore.sendMatrixFormattedMessage(
            roomId,
            body,
            html,
            onComplete,
            mentionedUserIds.toSet(),
            mentionsRoom,
            reactionRequiredTerm,
            reactionRequiredDue,
            dutyAgentId
        )
    } catch (error: KmpSipRtc.SipLibraryException) {
        // Shutdown race reported as a failed Result.
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}

/**
 * Envía una respuesta (reply) a un mensaje específico de Matrix
 *
 * La ejecución se difiere hasta que el motor SIP haya arrancado.
 */
internal suspend fun sendMatrixReply(
    manager: SipManagerImpl,
    roomId: String,
    replyToEventId: String,
    message: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // Same readiness guard; the reply is not queued if startup takes longer than 20 s.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // The engine receives the event id being replied to and reports through onComplete.
        manager.sipCore.replyMatrixMessage(roomId, replyToEventId, message, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}

/**
 * Envía un mensaje en respuesta a un hilo
 */
internal suspend fun sendMatrixThreadMessage(
    manager: SipManagerImpl,
    roomId: String,
    threadRootId: String,
    message: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // Same readiness guard for thread replies.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // threadRootId identifies the thread's first event; the engine reports the outcome.
        manager.sipCore.sendMatrixThreadMessage(roomId, threadRootId, message, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}

/** Aviso cuando un comando de llamada Matrix llega antes de que el motor arranque. */
internal const val matrixCommandNotStarted = "Comando Matrix descartado: el motor SIP no está listo"

/** Aviso de los comandos de lectura/reacción/fijado de Matrix sin motor listo. */
internal const val RunMatrixCommandWarning = "Comando Matrix descartado: el motor SIP no está listo"

/** Aviso de los comandos de perfil y sala de Matrix sin motor listo. */
private const val MatrixNotStartedLog = "Comando Matrix descartado: el motor SIP aún no ha arrancado"

/** Log lazy de los login/logout de Matrix sin motor listo. */
internal object SipManagerRunMatrixCommandLog : () -> String {
    /**
     * Returns the same fixed text on every call, so it can be passed where a lazy message lambda
     * is expected.
     */
    override fun invoke(): String = "Comando Matrix descartado: el motor SIP no está listo"
}

/**
 * Gestor SIP de la aplicación sobre el motor KmpSipRtc: arranque y parada del motor, registro de
 * cuentas, llamadas, audio, registro de llamadas y el cliente Matrix del motor.
 */
class SipManagerImpl(
    private val appVersion: String,
    private val platformInfo: PlatformInfo,
    private val appRepository: AppRepository,
) : SipManager {

    /** Ringtones resueltos de una cuenta; null = sin ringtone propio. */
    data class ResolvedAccountRingtone(val incoming: String?, val outgoing: String?)

    /**
     * Taken once at construction from KmpSipRtc.getInstance(); every engine call in this class
     * goes through this reference.
     */
    internal val sipCore: KmpSipRtc = KmpSipRtc.getInstance()
    /**
     * SupervisorJob lets one failing launched coroutine end without cancelling the settings
     * collector, the engine collectors or other commands.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes the body of initCore so two startups never run the engine initialization at the
     * same time.
     */
    internal val initMutex = Mutex()
    /**
     * Turns true only at the end of a successful startup and false in stopCore;
     * awaitInitialization waits on it.
     */
    internal val _isInitialized = MutableStateFlow(false)
    /**
     * Guards initCore against a second launch while one is running, and is handed to
     * disposeSipCore by stopCore.
     */
    private var pendingInitialization: Job? = null
    /**
     * The two engine collectors launched at startup; cancelled and cleared in stopCore.
     */
    private var engineJobs: List<Job> = emptyList()

    @Volatile internal var isCallRecordingEnabled = false
    /**
     * Pushed to the engine right after a successful start; true until settings say otherwise.
     */
    @Volatile internal var isCallWaitingEnabled = true
    /**
     * Read when building the user agent at startup and when mapping OK to REGISTERED_PUSH or
     * REGISTERED_FOREGROUND, so changing it alters how later OK states are reported.
     */
    @Volatile private var registrationMode = RegistrationModes.FOREGROUND
    @Volatile private var ringtoneUri: String? = null
    @Volatile private var rbtUri: String? = null

    /**
     * Keyed by "login@server", with server exactly as configured, port included.
     */
    private val accountRingtones = ConcurrentHashMap<String, ResolvedAccountRingtone>()
    /**
     * Ids of calls that reached the connected state; consulted and removed in handleCallEnded to
     * decide whether a call was missed.
     */
    private val connectedCallIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Ids the user declined here, so their end is not reported as a missed call.
     */
    private val locallyRejectedCallIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * callId to the account or caller that owns system audio; the empty string stands for a
     * managed call with no owner.
     */
    private val systemAudioOwners = ConcurrentHashMap<String, String>()
    private val incomingCallFromPush = AtomicBoolean(false)
    /**
     * Plain list; every access is wrapped in synchronized on the list itself.
     */
    private val unconnectedCallLogs = mutableListOf<SipCallLog>()
    /**
     * Ids hidden from getCallLogs; clearCallLogs does not empty it, so a deleted id stays hidden.
     */
    private val deletedCallLogIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Null until the first background fetch in getMatrixMediaUploadLimit finishes.
     */
    @Volatile private var matrixUploadLimit: Long? = null
    /**
     * Pairs the Matrix client with the StateFlow built for it, so a new client instance gets a new
     * flow.
     */
    @Volatile private var matrixConnectionState: Pair<MatrixManager, StateFlow<MatrixConnectionState>>? = null

    /**
     * DEFAULT until the first startup attempt ends, then ON on success and OFF on failure or stop.
     */
    private val _sipCoreState = MutableStateFlow(SipCoreStates.DEFAULT)
    override val sipCoreState: StateFlow<SipCoreStates> = _sipCoreState.asStateFlow()

    /**
     * Current calls as the UI sees them; only engine events and setMute change it, and stopCore
     * empties it.
     */
    internal val _calls = MutableStateFlow<List<SipCall>>(emptyList())
    override val calls: StateFlow<List<SipCall>> = _calls.asStateFlow()

    private val _audioUnits = MutableStateFlow<Set<AudioUnit>>(emptySet())
    override val audioUnits: StateFlow<Set<AudioUnit>> = _audioUnits.asStateFlow()

    /**
     * Account username (before '@') to registration state.
     */
    internal val _sipAccountsRegistrationState = MutableStateFlow<Map<String, SipAccountRegistrationStates>>(emptyMap())
    override val sipAccountsRegistrationState: StateFlow<Map<String, SipAccountRegistrationStates>> =
        _sipAccountsRegistrationState.asStateFlow()

    /**
     * With no replay, events emitted with no collector are lost; up to 16 wait for slow collectors
     * before tryEmit drops one.
     */
    private val _missedCalls = MutableSharedFlow<MissedCallInfo>(extraBufferCapacity = 16)
    override val missedCalls: SharedFlow<MissedCallInfo> = _missedCalls.asSharedFlow()

    /**
     * Latched failure of the last outgoing call; it keeps its value until the next failure
     * overwrites it.
     */
    private val _lastOutgoingCallFailure = MutableStateFlow<OutgoingCallFailure?>(null)
    override val lastOutgoingCallFailure: StateFlow<OutgoingCallFailure?> = _lastOutgoingCallFailure.asStateFlow()

    // region motor

    internal fun isReady(): Boolean = _isInitialized.value && sipCore.isInitialized

    /**
     * The engine exposes its Matrix client as nullable; commands check it in addition to startup.
     */
    internal fun isMatrixCoreAvailable(): Boolean = sipCore.matrix != null

    /** Espera a que el motor arranque; false si no arranca en [timeoutMs]. */
    internal suspend fun awaitInitialization(timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) { _isInitialized.first { it } } ?: false

    /**
     * Idempotent: a second call while the settings job is active does nothing.
     */
    override fun preInitialize() {
        // Los ajustes se observan desde el principio, también antes de que el motor arranque.
        if (settingsJob?.isActive == true) return
        // SettingsCollector receives the manager and this coroutine's scope for every settings
        // emission.
        settingsJob = scope.launch {
            appRepository.getAppSettings().collect(SettingsCollector(this@SipManagerImpl, this))
        }
    }

    @Volatile private var settingsJob: Job? = null

    /**
     * Starts the engine asynchronously; callers that need it running wait with awaitInitialization
     * or ensureStarted.
     */
    override fun initCore() {
        preInitialize()
        // Returns early if startup is in flight or already done, so repeated calls do not restart
        // the engine.
        if (pendingInitialization?.isActive == true || _isInitialized.value) return
        pendingInitialization = scope.launch {
            initMutex.withLock {
                log.i("[SIP_MANAGER]", InitCoreStartingLog)
                // The user agent is built once from the registration mode and device info at
                // startup; a later mode change does not alter it.
                val deviceInfo = DeviceAndAppInfo.from(platformInfo, appVersion)
                val config = KmpSipRtc.SipConfig(
                    userAgent = SipManagerUtils.createUserAgent(registrationMode, deviceInfo)
                )
                // Suspends until the engine reports through InitSuccessCallback whether it
                // started.
                val started = suspendCancellableCoroutine { cont ->
                    sipCore.initialize(config, InitSuccessCallback(cont))
                }
                // On failure the state turns OFF and _isInitialized stays false, so every waiter
                // times out and fails.
                if (!started) {
                    _sipCoreState.value = SipCoreStates.OFF
                    return@withLock
                }
                // Applies the call waiting setting before the collectors start receiving events.
                sipCore.setCallWaitingEnabled(isCallWaitingEnabled)
                // The collectors are launched in the manager's scope, not as children of the
                // startup job, so they keep running after it ends until stopCore cancels them.
                engineJobs = listOf(
                    scope.launch { sipCore.events.collect(SipEventCollector(this@SipManagerImpl)) },
                    scope.launch { sipCore.registrationStates.collect(RegistrationStatesCollector(this@SipManagerImpl)) },
                )
                // Reads the audio devices once the engine is up so audioUnits is filled before
                // anyone is told the engine is ready.
                updateSoundDevices()
                // Set only after collectors and audio are in place, so anyone resumed by
                // awaitInitialization finds the event pipeline running.
                _isInitialized.value = true
                _sipCoreState.value = SipCoreStates.ON
            }
        }
    }

    /**
     * Cancels the collectors before disposing the engine and resetting state, so no late engine
     * event can refill calls or registrations after the reset.
     */
    override suspend fun stopCore() {
        val running = pendingInitialization
        pendingInitialization = null
        engineJobs.forEach { it.cancel() }
        engineJobs = emptyList()
        // The possibly still running startup job is handed to disposeSipCore along with the
        // manager.
        disposeSipCore(running, this)
        _isInitialized.value = false
        _calls.value = emptyList()
        // Registration, calls and initialized flag are reset even if disposal left the engine in
        // another state.
        _sipAccountsRegistrationState.value = emptyMap()
        _sipCoreState.value = SipCoreStates.OFF
    }

    /**
     * True at once when ready; otherwise triggers initCore and waits up to 20 s for startup.
     */
    private suspend fun ensureStarted(): Boolean {
        if (isReady()) return true
        initCore()
        return awaitInitialization(20_000L)
    }

    /**
     * One-line status for logs, e.g. "sipCore=ON initialized=true engine=true mode=FOREGROUND
     * registrations={...} calls=[id:state] pushPending=false matrix=Connected".
     */
    override val lifecycleDiagnostics: String
        get() = buildString {
            append("sipCore=").append(_sipCoreState.value)
            append(" initialized=").append(_isInitialized.value)
            append(" engine=").append(sipCore.isInitialized)
            append(" mode=").append(registrationMode)
            append(" registrations=").append(sipCore.registrationStates.value)
            append(" calls=").append(_calls.value.map { "${it.callId}:${it.state}" })
            append(" pushPending=").append(incomingCallFromPush.get())
            // Prints the simple class name of the Matrix connection state, or null when there is
            // no Matrix client.
            append(" matrix=").append(sipCore.matrix?.connectionState?.value?.let { it::class.simpleName })
        }

    // endregion

    // region registro

    override suspend fun registerSipAccounts(
        mode: RegistrationModes,
        sipAccounts: List<SipAccount>,
        token: String?,
        provider: String?,
        restart: Boolean?
    ): Result<Unit> = runCatching {
        // A failed check throws IllegalStateException, which runCatching turns into a failed
        // Result.
        check(ensureStarted()) { "El motor SIP aún no ha arrancado" }
        // Stored before registering so OK states arriving for these accounts map to the new mode.
        registrationMode = mode
        // Only an explicit true unregisters everything first; null and false keep existing
        // registrations.
        if (restart == true) {
            sipCore.unregisterAllAccounts()
        }
        // Disabled accounts are skipped, not unregistered.
        sipAccounts.filter { it.isEnabled }.forEach { account ->
            val (domain, port) = account.serverAddress()
            // The engine gets the host and port split out of account.server.
            sipCore.registerAccount(account.login, account.password, domain, port, account.displayName)
            // Cached only when an incoming ringtone exists; the ringback URI may be null inside
            // the cached pair.
            account.ringtoneUri?.let { cacheAccountRingtones(account, ResolvedAccountRingtone(it, account.rbtUri)) }
        }
    }

    /**
     * Example: "host:5070" gives ("host", 5070); "host" gives ("host", 5060); "host:x" has a
     * non-numeric port, so the whole string with 5060 is used.
     */
    private fun SipAccount.serverAddress(): Pair<String, Int> {
        // The "" default covers a server with no colon, which then parses to null.
        val port = server.substringAfterLast(':', "").toIntOrNull()
        return if (port != null) server.substringBeforeLast(':') to port else server to 5060
    }

    /**
     * The engine is asked to unregister only when ready, but the local state is cleared in every
     * case.
     */
    override suspend fun removeAndUnregisterAllSipAccounts(): Result<Unit> = runCatching {
        if (isReady()) sipCore.unregisterAllAccounts()
        _sipAccountsRegistrationState.value = emptyMap()
        log.i("[SIP_MANAGER]", AllAccountsUnregisteredMessage)
    }.onFailure { error -> log.e("[SIP_MANAGER]", UnregisterFailedMessage(error)) }

    /**
     * Replaces the whole map with the engine's current one, unlike the collector, which merges;
     * accounts gone from the engine disappear here.
     */
    override fun refreshRegistrationStates() {
        _sipAccountsRegistrationState.value = sipCore.registrationStates.value
            .mapKeys { it.key.substringBefore('@') }
            .mapValues { toRegistrationStateDomain(it.value) }
    }

    /**
     * OK maps to PUSH or FOREGROUND based on the mode at mapping time, not the mode used when the
     * account registered.
     */
    internal fun toRegistrationStateDomain(state: RegistrationState): SipAccountRegistrationStates = when (state) {
        RegistrationState.OK -> if (registrationMode == RegistrationModes.PUSH) {
            SipAccountRegistrationStates.REGISTERED_PUSH
        } else {
            SipAccountRegistrationStates.REGISTERED_FOREGROUND
        }
        RegistrationState.IN_PROGRESS -> SipAccountRegistrationStates.IN_PROGRESS
        RegistrationState.FAILED -> SipAccountRegistrationStates.ERROR
        // Both NONE and CLEARED show as DEFAULT, so the UI cannot tell never-registered from
        // unregistered.
        RegistrationState.NONE, RegistrationState.CLEARED -> SipAccountRegistrationStates.DEFAULT
    }

    /**
     * Keyed by username alone, matching the collector's keys after substringBefore('@').
     */
    internal fun handleRegistrationStateChanged(state: RegistrationState, username: String, domain: String) {
        log.d("[SIP_MANAGER]") { "Registro $username@$domain: $state" }
        _sipAccountsRegistrationState.update { it + (username to toRegistrationStateDomain(state)) }
    }

    /**
     * The push flag is set before the start attempt, so it stays set even if the engine fails to
     * start.
     */
    override suspend fun receivePush(phoneNumber: String, sipName: String, callId: String?): Result<Unit> = runCatching {
        setIncomingCallFromPush(true)
        check(ensureStarted()) { "El motor SIP aún no ha arrancado" }
        log.i("[SIP_MANAGER]") { "Push de llamada de $phoneNumber para $sipName (${callId ?: "-"})" }
    }

    // endregion

    // region llamadas

    internal fun isIncoming(call: SipCall): Boolean = call.dir == SipCallDirs.INCOMING

    private fun CallData.toSipCall(state: CallState, reason: CallErrorReason): SipCall {
        val sipState = state.toSipCallStateDomain()
        val account = localAccount.substringBefore('@')
        return SipCall(
            callId = callId,
            isCurrent = !isOnHold && sipState.isEstablishedSipCallState(),
            isMicrophoneMuted = isMuted,
            isActiveCall = sipState.isEstablishedSipCallState(),
            state = sipState,
            dir = direction.toSipCallDirDomain(),
            reason = reason.toReasonDomain(),
            remoteUsername = remoteNumber,
            remoteDisplayName = remoteDisplayName,
            remoteAddressUri = "sip:$remoteNumber@${localAccount.substringAfter('@')}",
            toUsername = if (direction == CallDirections.INCOMING) account else to,
            startTime = startTime,
        )
    }

    internal fun handleCallStateChanged(info: CallStateInfo) {
        // Snapshot of the engine's call data, taken outside the update lambda so the engine is
        // queried once.
        val data = sipCore.getAllCalls().firstOrNull { it.callId == info.callId }
        _calls.update { list ->
            val current = list.firstOrNull { it.callId == info.callId }
            // Prefers fresh engine data; if the engine no longer knows the call, the existing
            // entry gets only the new state and reason and loses isCurrent.
            val updated = data?.toSipCall(info.state, info.errorReason)
                ?: current?.let {
                    val sipState = info.state.toSipCallStateDomain()
                    it.copy(
                        state = sipState,
                        reason = info.errorReason.toReasonDomain(),
                        isCurrent = false,
                        isActiveCall = sipState.isEstablishedSipCallState(),
                    )
                }
                ?: return@update list
            // New calls are appended at the end; known ones are replaced in place, keeping list
            // order.
            if (current == null) list + updated else list.map { if (it.callId == info.callId) updated else it }
        }
        val sipState = info.state.toSipCallStateDomain()
        val dir = info.direction.toSipCallDirDomain()
        // Only failures that shouldLatchOutgoingCallFailure accepts for the direction and state
        // are recorded, with the call id.
        if (shouldLatchOutgoingCallFailure(dir, sipState)) {
            _lastOutgoingCallFailure.value = OutgoingCallFailure(info.errorReason.toReasonDomain(), info.callId)
        }
    }

    internal fun handleIncomingCall(callId: String, callerNumber: String, targetAccount: String) {
        log.i("[SIP_MANAGER]") { "Llamada entrante $callId de $callerNumber a $targetAccount" }
    }

    /**
     * Recorded so that handleCallEnded does not report this call as missed.
     */
    internal fun handleCallConnected(callId: String) {
        connectedCallIds.add(callId)
    }

    /**
     * Removes the call and its bookkeeping, then decides whether it was a missed call.
     */
    internal fun handleCallEnded(callId: String) {
        // Read before removal, since afterwards the call is no longer in the list.
        val ended = _calls.value.firstOrNull { it.callId == callId }
        _calls.update { list -> list.filterNot { it.callId == callId } }
        // remove returns true only if the id was present, which doubles as "was connected".
        val connected = connectedCallIds.remove(callId)
        val rejected = locallyRejectedCallIds.remove(callId)
        systemAudioOwners.remove(callId)
        // La llamada llegada por push queda pendiente/activa hasta que termina.
        if (_calls.value.none(IsIncomingCheck(this))) incomingCallFromPush.set(false)
        // Missed means incoming, never connected and not declined here. Example: an incoming call
        // that rings and ends with neither flag set emits one MissedCallInfo.
        if (ended != null && isIncoming(ended) && !connected && !rejected) {
            // tryEmit does not suspend; if the buffer of 16 is full the event is dropped.
            _missedCalls.tryEmit(MissedCallInfo(callId, ended.remoteDisplayName, ended.remoteUsername))
        }
    }

    internal fun handleCallFailed(error: String) {
        log.w("[SIP_MANAGER]") { "Llamada fallida: $error" }
    }

    internal fun handleAudioDeviceChanged() {
        updateSoundDevices()
    }

    internal fun handleNetworkStateChanged(isConnected: Boolean) {
        log.i("[SIP_MANAGER]") { "Red ${if (isConnected) "disponible" else "no disponible"}" }
        // Only a restored connection refreshes registrations; losing it just logs.
        if (isConnected) refreshRegistrationStates()
    }

    override fun makeCall(phoneNumber: String, sipAccount: SipAccount) {
        // Fire and forget on the IO scope; the result reaches callers through calls and
        // lastOutgoingCallFailure.
        scope.launch {
            try {
                check(ensureStarted()) { "El motor SIP aún no ha arrancado" }
                // A number with a post-dial part yields a sequence with destination and steps;
                // otherwise null and the number is dialled as is.
                val sequence = PostDialSequence.parse(phoneNumber)
                // Only the host is used for the call; any port in account.server is ignored here.
                val (domain, _) = sipAccount.serverAddress()
                val callId = sipCore.makeCall(sequence?.destination ?: phoneNumber, sipAccount.login, domain)
                if (sequence != null) {
                    val observed = Ref.BooleanRef()
                    // Waits through awaitConnectedCall for this call id; the steps are sent only
                    // if the call is then established.
                    val call = awaitConnectedCall(this@SipManagerImpl, observed, callId).firstOrNull { it.callId == callId }
                    if (call != null && call.state.isEstablishedSipCallState()) {
                        // Each ',' waits 2 s; every other character is sent as DTMF. Example steps
                        // [',', ',', '5']: 4 s pause, then DTMF 5.
                        sequence.steps.forEach { step ->
                            if (step == ',') delay(2_000L) else sipCore.sendDtmf(callId, step)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so scope cancellation is not recorded as a call
                // failure.
                throw e
            } catch (e: Exception) {
                log.e("[SIP_MANAGER]") { "No se pudo llamar a $phoneNumber: ${e.message}" }
                // Any other error is latched as UNKNOWN with no call id, since the call may never
                // have been created.
                _lastOutgoingCallFailure.value = OutgoingCallFailure(Reasons.UNKNOWN, null)
            }
        }
    }

    /**
     * Maps each app reason to the engine's error reason; DECLINED becomes REJECTED and UNAVAILABLE
     * becomes TEMPORARILY_UNAVAILABLE.
     */
    private fun Reasons.toLibReason(): CallErrorReason = when (this) {
        Reasons.BUSY -> CallErrorReason.BUSY
        Reasons.DECLINED -> CallErrorReason.REJECTED
        Reasons.NOT_ANSWERED -> CallErrorReason.NO_ANSWER
        Reasons.UNAVAILABLE -> CallErrorReason.TEMPORARILY_UNAVAILABLE
        Reasons.NOT_FOUND -> CallErrorReason.NOT_FOUND
        Reasons.FORBIDDEN -> CallErrorReason.FORBIDDEN
        Reasons.NETWORK -> CallErrorReason.NETWORK_ERROR
        Reasons.SERVER_ERROR -> CallErrorReason.SERVER_ERROR
        Reasons.UNKNOWN -> CallErrorReason.UNKNOWN
    }

    /**
     * Only SipLibraryException is swallowed and logged with the action name; any other exception
     * reaches the caller.
     */
    private fun engine(action: String, block: () -> Unit) {
        try {
            block()
        } catch (e: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]") { "$action omitido: ${e.message}" }
        }
    }

    override fun declineCall(callId: String, reason: Reasons) {
        // Added before the engine call so the call is not reported as missed even if the engine
        // rejects the decline.
        locallyRejectedCallIds.add(callId)
        engine("Rechazo") { sipCore.declineCall(callId, reason.toLibReason()) }
    }

    override fun answerCall(callId: String) {
        // Las demás llamadas establecidas pasan a espera (re-INVITE de Pausa): una sola queda actual.
        _calls.value.filter { it.isCurrent && it.callId != callId }.forEach { pause(it.callId!!) }
        // The pauses above are issued before acceptance, so the new call starts as the only
        // current one.
        engine("Respuesta") { sipCore.acceptCall(callId) }
    }

    override fun terminateCall(callId: String) {
        engine("Fin de llamada") { sipCore.endCall(callId) }
    }

    override fun declineCallWithError(callId: String) {
        // Declines with SERVER_ERROR, which the engine receives as CallErrorReason.SERVER_ERROR.
        declineCall(callId, Reasons.SERVER_ERROR)
    }

    override fun sendDtmfTone(tone: Char) {
        // Targets the current call, else the first established one; with neither, or a call
        // without an id, no tone is sent.
        val call = _calls.value.firstOrNull { it.isCurrent } ?: _calls.value.firstOrNull { it.isActiveCall } ?: return
        val callId = call.callId ?: return
        engine("DTMF") { sipCore.sendDtmf(callId, tone) }
    }

    override fun mute(callId: String) {
        // Toggles based on the engine's mute state, not the mirrored isMicrophoneMuted field.
        setMute(callId, !sipCore.isMuted(callId))
    }

    override fun setMute(callId: String, muted: Boolean) {
        engine("Silencio") { sipCore.setMuted(callId, muted) }
        // The local list is updated even when the engine call above was skipped because of a
        // SipLibraryException.
        _calls.update { list -> list.map { if (it.callId == callId) it.copy(isMicrophoneMuted = muted) else it } }
    }

    override fun pause(callId: String) {
        engine("Pausa") { sipCore.holdCall(callId) }
    }

    override fun resume(callId: String) {
        engine("Reanudar") { sipCore.resumeCall(callId) }
    }

    override fun setIncomingCallFromPush(isPending: Boolean) {
        incomingCallFromPush.set(isPending)
    }

    override fun isIncomingCallFromPushPending(): Boolean = incomingCallFromPush.get()

    override fun setIncomingCallSystemAudio(callId: String, managed: Boolean, callerNumber: String?, account: String?) {
        // Owner is the account, else the caller number, else "" so the call still counts as
        // managed.
        if (managed) systemAudioOwners[callId] = account ?: callerNumber ?: "" else systemAudioOwners.remove(callId)
    }

    override fun isIncomingCallSystemAudioManaged(callId: String): Boolean = systemAudioOwners.containsKey(callId)

    /**
     * ifEmpty maps the "" owner to null, so a call can be managed yet have no owner.
     */
    override fun getIncomingCallSystemAudioOwner(callId: String): String? = systemAudioOwners[callId]?.ifEmpty { null }

    // endregion

    // region audio y ringtones

    override fun updateSoundDevices() {
        // Any error reading devices is logged and leaves an empty set instead of the old one.
        _audioUnits.value = runCatching { sipCore.getAudioUnits().toAppAudioUnits() }
            .onFailure { log.w("[SIP_MANAGER]") { "No se pudieron leer los dispositivos de audio: ${it.message}" } }
            .getOrDefault(emptySet())
    }

    /**
     * Picks the first engine device of the requested type that is not record-only and makes it the
     * output; callId is not used in the choice.
     */
    override fun applyAudioRouteChangeInSipCore(audioUnit: AudioUnit, callId: String) {
        val type = audioUnit.type.toLibraryType()
        val target = sipCore.getAudioUnits().firstOrNull {
            it.type == type && it.capability != com.eddyslarez.kmpsiprtc.data.models.AudioUnitCompatibilities.RECORD
        }
        // With no matching device the route stays as is, but the device list is still refreshed.
        if (target != null) sipCore.selectOutputDeviceByName(target.name)
        updateSoundDevices()
    }

    /**
     * Returns the engine's own success flag for the name lookup.
     */
    override fun selectAudioInputDeviceByName(deviceName: String): Boolean = sipCore.selectInputDeviceByName(deviceName)

    override fun selectAudioOutputDeviceByName(deviceName: String): Boolean = sipCore.selectOutputDeviceByName(deviceName)

    override fun setRingtone(uri: String) {
        ringtoneUri = uri
    }

    override fun setRBT(uri: String) {
        rbtUri = uri
    }

    internal fun cacheAccountRingtones(sipAccount: SipAccount, resolved: ResolvedAccountRingtone) {
        // Key uses the configured server string, so "host" and "host:5060" count as different
        // accounts.
        accountRingtones["${sipAccount.login}@${sipAccount.server}"] = resolved
    }

    override fun updateAccountRingtones(sipAccount: SipAccount, ringtoneUri: String?, rbtUri: String?) {
        // Arguments are reordered to reach the top-level extension (URIs first, account last)
        // instead of calling this method again.
        updateAccountRingtones(ringtoneUri, rbtUri, sipAccount)
    }

    // endregion

    // region registro de llamadas y grabaciones

    override fun recordUnconnectedIncomingCall(callId: String, caller: String, account: String, startedAt: Long, answered: Boolean) {
        // Builds a zero-duration incoming entry: ABORTED if it was answered, MISSED otherwise.
        val entry = SipCallLog(
            id = callId,
            direction = SipCallDirs.INCOMING,
            to = account,
            formattedTo = null,
            from = caller,
            formattedFrom = null,
            contact = null,
            formattedStartDate = formatCallDate(startedAt),
            duration = 0,
            callType = if (answered) SipCallLogTypes.ABORTED else SipCallLogTypes.MISSED,
            sipAccountName = account,
        )
        // An earlier entry with the same id is replaced, so each call id appears once.
        synchronized(unconnectedCallLogs) {
            unconnectedCallLogs.removeAll { it.id == callId }
            unconnectedCallLogs.add(entry)
        }
    }

    /**
     * A new SimpleDateFormat is built per call, so no formatter instance is shared between
     * threads; the pattern gives day.month.year hours:minutes in the default locale and time zone.
     */
    private fun formatCallDate(millis: Long): String =
        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(millis))

    override suspend fun getCallLogs(): List<SipCallLog> {
        // The engine's log is read only when the engine reports itself initialized; otherwise only
        // in-memory entries are returned.
        val engineLogs = if (sipCore.isInitialized) sipCore.getCallLogs() else emptyList()
        val fromEngine = engineLogs.map { entry ->
            SipCallLog(
                id = entry.id,
                direction = entry.direction.toSipCallDirDomain(),
                to = entry.to,
                formattedTo = null,
                from = entry.from,
                formattedFrom = null,
                contact = null,
                formattedStartDate = formatCallDate(entry.startTime),
                duration = entry.durationSeconds,
                callType = entry.type.toCallTypeDomain(),
                sipAccountName = entry.localAccount.substringBefore('@'),
            )
        }
        val extra = synchronized(unconnectedCallLogs) { unconnectedCallLogs.toList() }
        // Engine entries win over in-memory ones with the same id, then deleted ids are dropped.
        // Example: engine ids {a, b}, in-memory {b, c}, deleted {a} gives b from the engine and c
        // from memory.
        return (fromEngine + extra.filter { e -> fromEngine.none { it.id == e.id } })
            .filterNot { it.id in deletedCallLogIds }
    }

    override suspend fun clearCallLogs() {
        // Calls the engine without a readiness check; deletedCallLogIds is not cleared.
        sipCore.clearCallLogs()
        synchronized(unconnectedCallLogs) { unconnectedCallLogs.clear() }
    }

    override suspend fun deleteCallLog(callLogId: String) = deleteCallLogs(listOf(callLogId))

    override suspend fun deleteCallLogs(callLogIds: List<String>) {
        // The engine, the in-memory list and the hidden set are all updated, so an id stays hidden
        // even if the engine keeps it.
        sipCore.deleteCallLogs(callLogIds)
        synchronized(unconnectedCallLogs) { unconnectedCallLogs.removeAll { it.id in callLogIds } }
        deletedCallLogIds.addAll(callLogIds)
    }

    override val callRecordingsDirectory: String?
        get() = File(KmpSipRtc.SipConfig().dataDirectory, "recordings").absolutePath

    /**
     * A missing directory gives an empty list because listFiles returns null; files are sorted
     * newest first.
     */
    override val callRecordings: List<CallRecordingFile>
        get() = callRecordingsDirectory?.let { File(it).listFiles() }.orEmpty()
            .filter { it.isFile }
            .sortedByDescending { it.lastModified() }
            .map { file ->
                val type = when {
                    // Checked in order and case-insensitively, so a name containing both "local"
                    // and "mix" is LOCAL.
                    file.name.contains("local", true) -> CallRecordingType.LOCAL
                    file.name.contains("remote", true) -> CallRecordingType.REMOTE
                    file.name.contains("mix", true) -> CallRecordingType.MIXED
                    else -> CallRecordingType.UNKNOWN
                }
                CallRecordingFile(file.absolutePath, file.name, file.length(), file.lastModified(), type)
            }

    override fun deleteCallRecording(path: String): Boolean =
        callRecordings.any { it.path == path } && File(path).delete()

    override suspend fun setSipLogFileEnabled(enabled: Boolean) {
        sipCore.setLogFileEnabled(enabled)
    }

    override suspend fun getSipLogFiles(): List<String> = sipCore.getLogFiles()

    // endregion

    // region Matrix

    override fun loginMatrix(userId: String, password: String, onComplete: ((Result<Unit>) -> Unit)?) {
        // Runs on the IO scope and reports through onComplete; the trailing lambda forwards the
        // result to the same callback.
        scope.launch { loginMatrixInlined(userId, password, onComplete) { onComplete?.invoke(it) } }
    }

    override fun loginMatrixWithServer(userId: String, password: String, homeserverUrl: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { loginMatrixWithServerInlined(userId, password, homeserverUrl, onComplete) { onComplete?.invoke(it) } }
    }

    override fun loginMatrixWithToken(
        userId: String,
        accessToken: String,
        refreshToken: String?,
        homeserverUrl: String?,
        deviceId: String?,
        onComplete: ((Result<Unit>) -> Unit)?
    ) {
        scope.launch {
            loginMatrixWithTokenInlined(userId, accessToken, refreshToken, homeserverUrl, deviceId, onComplete) { onComplete?.invoke(it) }
        }
    }

    override fun logoutMatrix(onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { logoutMatrixInlined(onComplete) { onComplete?.invoke(it) } }
    }

    override fun restoreMatrixSession(onComplete: ((Result<Unit>) -> Unit)?) {
        // onComplete is passed twice, for the not-started and the engine paths.
        scope.launch { restoreMatrixSessionCommand(this@SipManagerImpl, onComplete, onComplete) }
    }

    override fun isMatrixLoggedIn(): Boolean = sipCore.matrix?.isLoggedIn == true

    /**
     * Returns null without a Matrix client. The flow is built once per Matrix client and started
     * eagerly in the manager's scope, so it lives until that scope ends.
     */
    override fun getMatrixConnectionStateFlow(): StateFlow<MatrixConnectionState>? {
        val matrix = sipCore.matrix ?: return null
        // Identity comparison: a new Matrix client instance gets a new flow instead of the cached
        // one.
        matrixConnectionState?.takeIf { it.first === matrix }?.let { return it.second }
        val flow = MatrixConnectionStateFlow(matrix.connectionState)
            .stateIn(scope, SharingStarted.Eagerly, matrix.connectionState.value.toCore())
        matrixConnectionState = matrix to flow
        return flow
    }

    override fun getMatrixUserId(): String? = sipCore.matrix?.userId

    override fun sendMatrixFile(roomId: String, fileData: ByteArray, mimeType: String, fileName: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { sendMatrixFileCommand(this@SipManagerImpl, onComplete, roomId, fileData, mimeType, fileName, onComplete) }
    }

    override fun pauseMatrixSync() {
        sipCore.matrix?.pauseSync()
    }

    override fun resumeMatrixSync() {
        sipCore.matrix?.resumeSync()
    }

    /**
     * Each call wraps the SDK flow in a new cold RoomListFlow; null when there is no Matrix
     * client.
     */
    override fun getMatrixRoomsFlow(): Flow<List<MatrixRoom>>? = sipCore.matrix?.rooms?.let { RoomListFlow(it) }

    override fun getMatrixMessagesFlow(): Flow<Map<String, List<MatrixMessage>>>? =
        sipCore.matrix?.messages?.let { MatrixMessagesFlow(it) }

    /**
     * Per-room view over the global messages flow; an unknown room yields empty lists.
     */
    override fun getMatrixRoomMessagesFlow(roomId: String): Flow<List<MatrixMessage>>? =
        sipCore.matrix?.messages?.let { RoomMessagesMapFlow(it, roomId) }

    override fun getMatrixIncomingMessagesFlow(): Flow<MatrixMessage>? =
        sipCore.matrix?.incomingMessages?.let { MatrixIncomingMessagesFlow(it) }

    override fun getActiveMatrixCallFlow(): Flow<MatrixCall?>? = sipCore.matrix?.activeCall?.let { ActiveMatrixCallFlow(it) }

    override fun createMatrixRoom(name: String, isDirect: Boolean, inviteUserIds: List<String>, onComplete: ((Result<String>) -> Unit)?) {
        scope.launch { createMatrixRoomCommand(name, isDirect, inviteUserIds, onComplete) }
    }

    override fun sendMatrixMessage(roomId: String, message: String, onComplete: ((Result<Unit>) -> Unit)?) {
        // Resolves to the top-level sendMatrixMessage that takes the manager as first argument, so
        // this is not a recursive call.
        scope.launch { sendMatrixMessage(this@SipManagerImpl, roomId, message, onComplete) }
    }

    override fun answerMatrixCall(callId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { answerMatrixCallCommand(callId, onComplete) }
    }

    override fun hangupMatrixCall(callId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runHangupMatrixCall(this@SipManagerImpl, this@SipManagerImpl, callId, onComplete) }
    }

    override fun startMatrixVoiceCall(roomId: String, onComplete: ((Result<MatrixCall>) -> Unit)?) {
        // Same callback as both failure and result receiver.
        scope.launch { MatrixVoiceCallCommand(this@SipManagerImpl, onComplete, this@SipManagerImpl, roomId, onComplete)() }
    }

    override fun startMatrixVideoCall(roomId: String, onComplete: ((Result<MatrixCall>) -> Unit)?) {
        scope.launch { MatrixVideoCallCommand(this@SipManagerImpl, onComplete, this@SipManagerImpl, roomId, onComplete)() }
    }

    override fun sendMatrixReply(roomId: String, replyToEventId: String, message: String, onComplete: ((Result<Unit>) -> Unit)?) {
        // Resolves to the top-level sendMatrixReply taking the manager first.
        scope.launch { sendMatrixReply(this@SipManagerImpl, roomId, replyToEventId, message, onComplete) }
    }

    override fun sendMatrixThreadMessage(roomId: String, threadRootId: String, message: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { sendMatrixThreadMessage(this@SipManagerImpl, roomId, threadRootId, message, onComplete) }
    }

    override fun editMatrixMessage(roomId: String, targetEventId: String, newMessage: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { editMatrixMessageCommand(roomId, targetEventId, newMessage, onComplete) }
    }

    override fun deleteMatrixMessage(roomId: String, eventId: String, reason: String?, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { deleteMatrixMessageCommand(roomId, eventId, reason, onComplete) }
    }

    override fun forwardMatrixMessage(targetRoomId: String, message: MatrixMessage, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { forwardMatrixMessageCommand(targetRoomId, message, onComplete) }
    }

    override fun reactToMatrixMessage(roomId: String, eventId: String, emoji: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runReactToMatrixMessage(this@SipManagerImpl, roomId, eventId, emoji, onComplete, onComplete) }
    }

    override fun removeMatrixReaction(roomId: String, reactionEventId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runRemoveMatrixReaction(this@SipManagerImpl, roomId, reactionEventId, onComplete, onComplete) }
    }

    override fun getMatrixReactionsFlow(roomId: String, eventId: String): Flow<List<MatrixReaction>>? =
        sipCore.matrix?.reactions(roomId, eventId)?.let { ReactionMapFlow(it) }

    override fun setMatrixTyping(roomId: String, typing: Boolean) {
        // Without a Matrix client the typing notice is dropped silently; no readiness wait happens
        // here.
        val matrix = sipCore.matrix ?: return
        scope.launch { matrix.setTyping(roomId, typing) }
    }

    override fun getMatrixTypingFlow(roomId: String): Flow<Set<String>>? = sipCore.matrix?.typing(roomId)

    override fun markMatrixRead(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runMarkMatrixRead(this@SipManagerImpl, roomId, eventId, onComplete, onComplete) }
    }

    override fun getMatrixReadReceiptsFlow(roomId: String): Flow<Map<String, Set<String>>>? = sipCore.matrix?.readReceipts(roomId)

    override fun setMatrixPresence(online: Boolean) {
        // Dropped silently without a Matrix client.
        val matrix = sipCore.matrix ?: return
        scope.launch { matrix.setPresence(online) }
    }

    override fun getMatrixPresenceFlow(userId: String): Flow<String?>? = sipCore.matrix?.presence(userId)?.let { MatrixPresenceFlow(it) }

    override fun setMatrixDisplayName(name: String?, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { setMatrixDisplayNameCommand(name, onComplete) }
    }

    override fun setMatrixAvatar(bytes: ByteArray, mimeType: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { setMatrixAvatarCommand(bytes, mimeType, onComplete) }
    }

    override fun getMatrixOwnDisplayNameFlow(): Flow<String?>? = sipCore.matrix?.ownDisplayName

    override fun getMatrixOwnAvatarFlow(): Flow<String?>? = sipCore.matrix?.ownAvatar

    override fun leaveMatrixRoom(roomId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runLeaveMatrixRoom(this@SipManagerImpl, this@SipManagerImpl, roomId, onComplete) }
    }

    override fun joinMatrixRoom(roomId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runJoinMatrixRoom(this@SipManagerImpl, this@SipManagerImpl, roomId, onComplete) }
    }

    override fun pinMatrixMessage(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runPinMatrixMessage(this@SipManagerImpl, roomId, eventId, onComplete, onComplete) }
    }

    override fun unpinMatrixMessage(roomId: String, eventId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { unpinMatrixMessageCommand(this@SipManagerImpl, roomId, eventId, onComplete) }
    }

    override fun getMatrixPinnedEventsFlow(roomId: String): Flow<List<String>>? = sipCore.matrix?.pinnedEvents(roomId)

    override fun setMatrixRoomMuted(roomId: String, muted: Boolean, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { setMatrixRoomMutedCommand(roomId, muted, onComplete) }
    }

    override fun getMatrixMutedRoomsFlow(): Flow<Set<String>>? = sipCore.matrix?.mutedRooms

    override fun setMatrixRoomFavorite(roomId: String, favorite: Boolean, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { setMatrixRoomFavoriteCommand(roomId, favorite, onComplete) }
    }

    override fun getMatrixFavoriteRoomsFlow(): Flow<Set<String>>? = sipCore.matrix?.favoriteRooms

    override fun requestMatrixRoomHistory(roomId: String) {
        // No readiness wait and no result; ignored when there is no Matrix client.
        sipCore.matrix?.catchUpRoom(roomId)
    }

    /**
     * Returns the engine's count of loaded messages; a startup timeout, a missing client or a
     * shutdown race gives 0.
     */
    override suspend fun loadOlderMatrixMessages(roomId: String, count: Int): Int {
        if (!awaitInitialization(20_000L) || !isMatrixCoreAvailable()) return 0
        return try {
            // Suspends until LoadOlderMatrixMessagesCallback resumes it with the engine's answer.
            suspendCancellableCoroutine { cont ->
                sipCore.loadOlderMatrixMessages(roomId, count, LoadOlderMatrixMessagesCallback(cont))
            }
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]", ReadMatrixOrNullClosedMessage(error))
            0
        }
    }

    /**
     * Returns null on timeout, without a Matrix client or during shutdown.
     */
    override suspend fun getMatrixMediaBytes(mxcUri: String): ByteArray? {
        if (!awaitInitialization(20_000L) || !isMatrixCoreAvailable()) return null
        return try {
            suspendCancellableCoroutine { cont -> sipCore.getMatrixMediaBytes(mxcUri, MatrixMediaBytesCallback(cont)) }
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]", MatrixQueryClosedMessage(error))
            null
        }
    }

    /**
     * Same guard and failure handling, but the media is looked up by event.
     */
    override suspend fun getMatrixMediaBytesForEvent(roomId: String, eventId: String): ByteArray? {
        if (!awaitInitialization(20_000L) || !isMatrixCoreAvailable()) return null
        return try {
            suspendCancellableCoroutine { cont ->
                sipCore.getMatrixMediaBytesForEvent(roomId, eventId, MatrixMediaBytesForEventCallback(cont))
            }
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]", MatrixQueryClosedMessage(error))
            null
        }
    }

    /**
     * Each call is a separate profile request; the avatar and name getters do not share a result.
     */
    override suspend fun getMatrixUserAvatarMxc(userId: String): String? {
        if (!awaitInitialization(20_000L) || !isMatrixCoreAvailable()) return null
        return try {
            suspendCancellableCoroutine { cont -> sipCore.getMatrixUserProfile(userId, MatrixUserAvatarMxcCallback(cont)) }
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]", ReadMatrixOrNullClosedMessage(error))
            null
        }
    }

    override suspend fun getMatrixUserDisplayName(userId: String): String? {
        if (!awaitInitialization(20_000L) || !isMatrixCoreAvailable()) return null
        return try {
            suspendCancellableCoroutine { cont -> sipCore.getMatrixUserProfile(userId, MatrixUserDisplayNameCallback(cont)) }
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]", ReadMatrixOrNullClosedMessage(error))
            null
        }
    }

    override fun sendMatrixFormattedMessage(
        roomId: String,
        body: String,
        html: String,
        onComplete: ((Result<String>) -> Unit)?,
        mentionedUserIds: List<String>,
        mentionsRoom: Boolean,
        reactionRequiredTerm: String?,
        reactionRequiredDue: String?,
        dutyAgentId: String?,
    ) {
        scope.launch {
            sendMatrixFormattedMessage(
                this@SipManagerImpl, roomId, body, html, mentionedUserIds, onComplete,
                mentionsRoom, reactionRequiredTerm, reactionRequiredDue, dutyAgentId
            )
        }
    }

    override fun replyMatrixFormatted(
        roomId: String,
        replyToEventId: String,
        body: String,
        html: String,
        onComplete: ((Result<String>) -> Unit)?,
        mentionedUserIds: List<String>,
        mentionsRoom: Boolean,
        chainRootId: String?,
        reactionRequiredTerm: String?,
        reactionRequiredDue: String?,
    ) {
        scope.launch {
            replyMatrixFormattedCommand(
                this@SipManagerImpl, onComplete, roomId, replyToEventId, body, html, onComplete,
                mentionedUserIds, mentionsRoom, chainRootId, reactionRequiredTerm, reactionRequiredDue
            )
        }
    }

    override fun editMatrixFormatted(roomId: String, targetEventId: String, body: String, html: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { editMatrixFormattedCommand(roomId, targetEventId, body, html, onComplete) }
    }

    override fun startMatrixGroupCall(roomId: String, video: Boolean, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { MatrixGroupCallCommand(this@SipManagerImpl, onComplete, this@SipManagerImpl, roomId, video, onComplete)() }
    }

    /**
     * Returns only the first list the engine's member flow emits, as a one-off snapshot; later
     * member changes are not seen.
     */
    override suspend fun getMatrixRoomMembers(roomId: String): List<MatrixMember> {
        if (!awaitInitialization(20_000L) || !isMatrixCoreAvailable()) return emptyList()
        return try {
            suspendCancellableCoroutine { cont -> sipCore.getMatrixRoomMembersFlow(roomId, MatrixRoomMembersFlowCallback(cont)) }
                .first()
                .map { it.toCore() }
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]", ReadMatrixOrNullClosedMessage(error))
            emptyList()
        }
    }

    override fun inviteMatrixUser(roomId: String, userId: String, onComplete: ((Result<Unit>) -> Unit)?) {
        scope.launch { runInviteMatrixUser(this@SipManagerImpl, this@SipManagerImpl, roomId, userId, onComplete) }
    }

    /**
     * Timeout and missing Matrix client fail with the same message; exceptions thrown by block are
     * not caught here.
     */
    private suspend fun <T> matrixQuery(block: suspend (MatrixManager) -> Result<T>): Result<T> {
        if (!awaitInitialization(20_000L)) return Result.failure(IllegalStateException("El motor SIP aún no ha arrancado"))
        val matrix = sipCore.matrix ?: return Result.failure(IllegalStateException("El motor SIP aún no ha arrancado"))
        return block(matrix)
    }

    override suspend fun getMatrixEvent(roomId: String, eventId: String): Result<MatrixEventLookup> =
        matrixQuery { it.lookupEvent(roomId, eventId).map { lookup -> lookup.toCore() } }

    override suspend fun getMatrixEventContext(roomId: String, eventId: String, limit: Int): Result<MatrixTimelinePage> =
        matrixQuery { it.eventContext(roomId, eventId, limit).map { window -> window.toCore() } }

    override suspend fun getMatrixRoomMessagesPage(roomId: String, from: String, backwards: Boolean, limit: Int): Result<MatrixTimelinePage> =
        matrixQuery { it.messagesPage(roomId, from, backwards, limit).map { window -> window.toCore() } }

    override suspend fun searchMatrixMessages(
        query: String,
        roomIds: List<String>,
        orderBy: MatrixSearchOrder,
        nextBatch: String?,
        senderIds: List<String>,
        containsUrl: Boolean?,
    ): Result<MatrixSearchPage> = matrixQuery {
        // MatrixSearchOrder.RECENT becomes true for the engine's ordering flag, and every other
        // order becomes false.
        it.search(query, roomIds, orderBy == MatrixSearchOrder.RECENT, nextBatch, senderIds, containsUrl).map { page -> page.toCore() }
    }

    /**
     * The third argument is always null here, and the Result carries the engine's String.
     */
    override suspend fun uploadMatrixMedia(bytes: ByteArray, mimeType: String, onProgress: ((Long, Long) -> Unit)?): Result<String> =
        matrixQuery { it.upload(bytes, mimeType, null, onProgress) }

    override suspend fun sendMatrixRawMessage(roomId: String, contentJson: String): Result<String> =
        matrixQuery { it.sendRaw(roomId, contentJson) }

    /**
     * Without a Matrix client, the last cached value is returned, null if it was never fetched.
     */
    override fun getMatrixMediaUploadLimit(): Long? {
        // El límite se consulta al servidor en segundo plano; hasta entonces se devuelve el último conocido.
        val matrix = sipCore.matrix ?: return matrixUploadLimit
        // Only fetched while the limit is unknown and a user is logged in, so the first call
        // returns null and later ones return the cached limit.
        if (matrixUploadLimit == null && matrix.isLoggedIn) {
            scope.launch { matrixUploadLimit = matrix.mediaUploadLimit() }
        }
        return matrixUploadLimit
    }

    // endregion
}

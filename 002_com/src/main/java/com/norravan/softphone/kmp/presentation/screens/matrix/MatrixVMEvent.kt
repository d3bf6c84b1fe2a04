/*
 * Defines the closed set of events that screens pass upward, grouped by concern: authentication,
 * chat messages, reactions, presence, profile, and room management and moderation. Because the
 * class is sealed, a `when` over `MatrixVMEvent` can be exhaustive without an `else` branch. Each
 * adding of a subclass therefore forces every such `when` to handle it. Events without data are
 * `data object` singletons. The rest are data classes, which get value equality from their fields,
 * except where a field is an array or a lambda.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeDepartmentMention
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

/**
 * Eventos que la UI envía al ViewModel.
 */
sealed class MatrixVMEvent {

    // ── Autenticación ─────────────────────────────────────────────────────────

    data class OnUsernameChanged(val value: String) : MatrixVMEvent()
    data class OnPasswordChanged(val value: String) : MatrixVMEvent()
    data class OnHomeserverChanged(val value: String) : MatrixVMEvent()
    /**
     * Login carries no fields, so the event itself holds no credentials.
     */
    data object Login : MatrixVMEvent()
    data object RetryBackofficeAuthentication : MatrixVMEvent()
    data object Logout : MatrixVMEvent()

    // ── Chat ──────────────────────────────────────────────────────────────────

    data class LoadMessages(
        val roomId: String,
        /** true = chat flotante. */
        val aside: Boolean = false,
    ) : MatrixVMEvent()

    data class SendMessage(val roomId: String, val message: String) : MatrixVMEvent()

    /**
     * Carries only the room. The file content is not part of this event, unlike SendFile, which
     * carries the bytes, type and name directly.
     */
    data class PickAndSendFile(val roomId: String) : MatrixVMEvent()

    /**
     * A `ByteArray` field would make the generated data-class equality compare the array by
     * reference, so equals and hashCode are written by hand below.
     */
    data class SendFile(
        val roomId: String,
        val bytes: ByteArray,
        val mimeType: String,
        val fileName: String,
    ) : MatrixVMEvent() {
        /**
         * Checks identity first, then the type and each field, comparing bytes element by element.
         * For example, two events with separate arrays both holding [1, 2] and the same room, name
         * and type are equal.
         */
        override fun equals(other: Any?): Boolean =
            if (this === other) true else other is SendFile &&
                roomId          == other.roomId    &&
                fileName        == other.fileName  &&
                mimeType        == other.mimeType  &&
                bytes.contentEquals(other.bytes)
        /**
         * Folds the same four fields that equals compares, using the usual 31 multiplier, so equal
         * events hash equally. The array is stored by reference and its hash reads the current
         * contents, so changing the array after the event is put in a hash-based collection
         * changes its hash.
         */
        override fun hashCode(): Int {
            var r = roomId.hashCode()
            r = 31 * r + fileName.hashCode()
            r = 31 * r + mimeType.hashCode()
            r = 31 * r + bytes.contentHashCode()
            return r
        }
    }

    data class CreateDirectChat(val userMxid: String) : MatrixVMEvent()

    data class CreateGroup(val name: String, val memberMxids: List<String>) : MatrixVMEvent()

    /**
     * The replacement named in the message splits this single boolean into two separate events.
     */
    @Deprecated("Usar CreateDirectChat o CreateGroup")
    data class CreateRoom(val name: String, val isDirect: Boolean = false) : MatrixVMEvent()

    /**
     * This and the next three call events stay in the hierarchy, so an exhaustive `when` must
     * still cover them.
     */
    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    data class StartVoiceCall(val roomId: String) : MatrixVMEvent()

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    data class StartVideoCall(val roomId: String) : MatrixVMEvent()

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    data class AnswerCall(val callId: String) : MatrixVMEvent()

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    data class HangupCall(val callId: String) : MatrixVMEvent()

    /** Mensaje con texto plano, HTML y menciones. */
    data class SendFormattedMessage(
        val roomId: String,
        val body: String,
        val html: String,
        val mentionedUserIds: List<String> = emptyList(),
        val mentionsRoom: Boolean = false,
        val reactionRequiredTerm: String? = null,
        val reactionRequiredDue: String? = null,
        val dutyAgentId: String? = null,
        val massMentionUserIds: List<String> = emptyList(),
        val departmentMentions: List<BackofficeDepartmentMention> = emptyList(),
        val massMentionRoom: Boolean = false,
        val onFailure: (() -> Unit)? = null
    ) : MatrixVMEvent()

    /**
     * Carries the same mention and reaction fields as SendFormattedMessage, plus the replied-to
     * event and an optional chainRootId. It has no dutyAgentId field.
     */
    data class ReplyFormatted(
        val roomId: String,
        val replyToEventId: String,
        val body: String,
        val html: String,
        val mentionedUserIds: List<String> = emptyList(),
        val mentionsRoom: Boolean = false,
        val chainRootId: String? = null,
        val reactionRequiredTerm: String? = null,
        val reactionRequiredDue: String? = null,
        val massMentionUserIds: List<String> = emptyList(),
        val departmentMentions: List<BackofficeDepartmentMention> = emptyList(),
        val massMentionRoom: Boolean = false,
        val onFailure: (() -> Unit)? = null
    ) : MatrixVMEvent()

    /**
     * Carries only the new body and HTML. An edit has no mention or reaction fields.
     */
    data class EditFormatted(
        val roomId: String,
        val eventId: String,
        val body: String,
        val html: String,
        val onFailure: (() -> Unit)? = null
    ) : MatrixVMEvent()

    /**
     * The boolean selects video or voice, in place of the separate deprecated start-call events.
     */
    data class StartCall(val roomId: String, val video: Boolean) : MatrixVMEvent()

    /**
     * Plain-text counterpart of ReplyFormatted, with no HTML, mentions or failure callback.
     */
    data class Reply(
        val roomId: String,
        val replyToEventId: String,
        val message: String,
    ) : MatrixVMEvent()

    data class SendThreadMessage(
        val roomId: String,
        val threadRootId: String,
        val message: String,
    ) : MatrixVMEvent()

    data class EditMessage(
        val roomId: String,
        val eventId: String,
        val newMessage: String,
    ) : MatrixVMEvent()

    data class DeleteMessage(val roomId: String, val eventId: String) : MatrixVMEvent()

    /** Reenvía [message] a [targetRoomId]. */
    data class ForwardMessage(
        val targetRoomId: String,
        val message: MatrixMessage,
    ) : MatrixVMEvent()

    // ── Reacciones ────────────────────────────────────────────────────────────

    data class SendReaction(
        val roomId: String,
        val eventId: String,
        val emoji: String,
    ) : MatrixVMEvent()

    /** Elimina la reacción identificada por [reactionEventId]. */
    data class RemoveReaction(
        val roomId: String,
        val reactionEventId: String,
    ) : MatrixVMEvent()

    // ── Escritura, lectura y presencia ────────────────────────────────────────

    data class SetTyping(val roomId: String, val typing: Boolean) : MatrixVMEvent()

    /**
     * The read position is given by an event id within the room.
     */
    data class MarkRead(val roomId: String, val eventId: String) : MatrixVMEvent()

    /** Pide el estado de presencia de [userId]. */
    data class ObservePresence(val userId: String) : MatrixVMEvent()

    /**
     * A boolean allows only two presence states to be expressed.
     */
    data class SetOwnPresence(val online: Boolean) : MatrixVMEvent()

    // ── Perfil del usuario ────────────────────────────────────────────────────

    data class SetDisplayName(val name: String) : MatrixVMEvent()

    /**
     * Like PickAndSendFile, carries no image data.
     */
    data object PickAndSetAvatar : MatrixVMEvent()

    // ── Gestión de sala ───────────────────────────────────────────────────────

    data class LeaveRoom(
        val roomId: String,
        val onComplete: (Result<Unit>) -> Unit = {},
    ) : MatrixVMEvent()

    /** La sala se cerró en la UI. */
    data class RoomClosed(
        val roomId: String,
        /** true = cerrado desde el chat flotante. */
        val aside: Boolean = false,
    ) : MatrixVMEvent()

    /** Muestra/oculta la sala. */
    data class RoomHidden(
        val roomId: String,
        val hidden: Boolean,
    ) : MatrixVMEvent()

    data class InviteToRoom(
        val roomId: String,
        val userMxid: String,
        val onComplete: (Result<Unit>) -> Unit = {},
    ) : MatrixVMEvent()

    /** Filtra la lista de miembros del cuarto [roomId] por [query]. */
    data class SearchRoomUsers(val roomId: String, val query: String) : MatrixVMEvent()

    // ── Moderación de sala ────────────────────────────────────────────────────

    data class PinMessage(val roomId: String, val eventId: String) : MatrixVMEvent()

    data class UnpinMessage(val roomId: String, val eventId: String) : MatrixVMEvent()

    /**
     * Carries no target state, so the outcome depends on the room's current mute setting.
     * SetRoomNotificationMode instead names the exact mode.
     */
    data class ToggleRoomMute(val roomId: String) : MatrixVMEvent()

    data class SetRoomNotificationMode(
        val roomId: String,
        val mode: MatrixRoomNotificationMode,
    ) : MatrixVMEvent()

    /**
     * Also a toggle, so sending it twice in a row reverses itself.
     */
    data class ToggleFavorite(val roomId: String) : MatrixVMEvent()

    data object RefreshBackofficeRooms : MatrixVMEvent()

    /**
     * The message is nullable, so a request may be sent without text.
     */
    data class RequestRoomAccess(
        val roomId: String,
        val message: String?
    ) : MatrixVMEvent()

    /**
     * manual defaults to true, so a caller must pass false explicitly to mark a join as not
     * manual.
     */
    data class JoinCatalogRoom(
        val roomId: String,
        val manual: Boolean = true
    ) : MatrixVMEvent()


    data object LoadArchive : MatrixVMEvent()

    /**
     * A singleton with no payload, so it cannot name which error it dismisses.
     */
    data object DismissError : MatrixVMEvent()
}

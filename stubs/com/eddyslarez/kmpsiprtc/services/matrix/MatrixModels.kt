// Stands in for the Matrix models of the SIP/RTC library com.eddyslarez.kmpsiprtc (not served by any
// registry): rooms, messages, calls, members, search, timeline windows, reactions, presence, profiles,
// connection state and sync diagnostics. Written from the app's SDK-to-core translators.
package com.eddyslarez.kmpsiprtc.services.matrix

data class MatrixRoom(
    val id: String,
    val name: String,
    val avatarUrl: String?,
    val isDirect: Boolean,
    val isEncrypted: Boolean,
    val unreadCount: Int,
    val lastMessage: String? = null,
    val lastMessageTime: Long? = null,
    val members: List<String> = emptyList(),
    val isSpace: Boolean = false,
    val childRoomIds: List<String> = emptyList(),
    val highlightCount: Int = 0,
    val memberCount: Int = 0,
    /** "join", "invite", "leave", "ban" or "knock". */
    val membership: String? = null,
)

enum class MessageType {
    TEXT, NOTICE, IMAGE, VIDEO, AUDIO, FILE, STICKER, LOCATION, CALL_INVITE, CALL_ANSWER, CALL_HANGUP
}

data class MatrixMessage(
    val id: String,
    val roomId: String,
    val senderId: String,
    val senderDisplayName: String?,
    val content: String,
    val timestamp: Long,
    val type: MessageType,
    val mediaUrl: String? = null,
    val mxcUrl: String? = null,
    val fileName: String? = null,
    val replyToEventId: String? = null,
    val threadRootId: String? = null,
    val isEdited: Boolean = false,
    val formattedBody: String? = null,
    val format: String? = null,
    val mentionedUserIds: Set<String> = emptySet(),
    val mentionsRoom: Boolean = false,
    val backofficeChainRoot: String? = null,
    val reactionRequiredTerm: String? = null,
    val reactionRequiredDue: String? = null,
    val isDutyMessage: Boolean = false,
    val backofficeContent: String? = null,
    val mimeType: String? = null,
    val fileSize: Long? = null,
    val mediaWidth: Int? = null,
    val mediaHeight: Int? = null,
    val caption: String? = null,
    val captionFormattedBody: String? = null,
    val isMediaEncrypted: Boolean = false,
)

enum class MatrixCallState { IDLE, INVITING, RINGING, CONNECTING, CONNECTED, ENDED, ERROR }

data class MatrixCall(
    val callId: String,
    val roomId: String,
    val isVideo: Boolean,
    val state: MatrixCallState,
    val remoteSdp: String? = null,
    val localSdp: String? = null,
    val participants: List<String> = emptyList(),
)

data class MatrixMember(
    val userId: String,
    val displayName: String,
    val avatarUrl: String? = null,
    val membership: String = "join",
    val powerLevel: Long = 0,
)

data class MatrixSearchHit(val message: MatrixMessage, val rank: Double? = null)

data class MatrixSearchPage(
    val hits: List<MatrixSearchHit>,
    val count: Long?,
    val highlights: Set<String>,
    val nextBatch: String?,
)

data class MatrixTimelineWindow(
    val messages: List<MatrixMessage>,
    val backwardToken: String?,
    val forwardToken: String?,
)

sealed class MatrixEventLookup {
    data class Found(val message: MatrixMessage) : MatrixEventLookup()
    object Redacted : MatrixEventLookup()
    object NotAMessage : MatrixEventLookup()
}

/** Reactions of one emoji on one event. */
data class ReactionInfo(
    val count: Int,
    val reactedByMe: Boolean,
    val reactionEventIds: List<String> = emptyList(),
    val senders: List<String> = emptyList(),
)

enum class MatrixPresence { ONLINE, OFFLINE, UNAVAILABLE }

data class MatrixUserPresence(
    val userId: String,
    val presence: MatrixPresence,
    val lastActiveAgoMs: Long? = null,
    val statusMessage: String? = null,
)

data class MatrixUserProfile(
    val userId: String,
    val displayName: String?,
    val avatarUrl: String?,
)

sealed class MatrixConnectionState {
    object Disconnected : MatrixConnectionState()
    object Initialized : MatrixConnectionState()
    object Connecting : MatrixConnectionState()
    object Connected : MatrixConnectionState()
    data class Error(val message: String) : MatrixConnectionState()
}

/** What the sync loop has seen; read by the app's connection banner and report. */
data class MatrixSyncDiagnostics(
    val hasClient: Boolean = false,
    val userId: String? = null,
    val deviceId: String? = null,
    val homeserver: String? = null,
    val loginState: String? = null,
    val syncState: String? = null,
    val initialSyncDone: Boolean = false,
    val clientCreatedAtMs: Long? = null,
    val lastSyncRequestAtMs: Long? = null,
    val lastSyncHeadersAtMs: Long? = null,
    val lastSyncResponseAtMs: Long? = null,
    val syncResponses: Long = 0,
    val lastSyncFailure: String? = null,
    val lastSyncFailureAtMs: Long? = null,
    val lastHttpFailure: String? = null,
    val lastHttpFailureAtMs: Long? = null,
    val lastLoginFailure: String? = null,
    val lastLoginFailureAtMs: Long? = null,
    val syncRestarts: Int = 0,
    val clientRecreations: Int = 0,
    val backfilledRooms: Int = 0,
    val lastRecovery: String? = null,
    val lastRecoveryAtMs: Long? = null,
    val joinedRooms: Int = 0,
    val invitedRooms: Int = 0,
    val storeMode: String? = null,
    val storePath: String? = null,
)

private val secretPatterns = listOf(
    Regex("(access_token|refresh_token|password|token)([\"']?\\s*[:=]\\s*[\"']?)[^\\s\"'&,}]+", RegexOption.IGNORE_CASE),
    Regex("(Bearer\\s+)[^\\s\"']+", RegexOption.IGNORE_CASE),
)

/** Masks access/refresh tokens, passwords and bearer headers in a text meant for a report. */
fun redactMatrixSecrets(text: String): String {
    var out = text.replace(secretPatterns[0]) { it.groupValues[1] + it.groupValues[2] + "***" }
    out = out.replace(secretPatterns[1]) { it.groupValues[1] + "***" }
    return out.replace(Regex("\\b(syt|syr|mct)_[A-Za-z0-9_]+"), "$1_***")
}

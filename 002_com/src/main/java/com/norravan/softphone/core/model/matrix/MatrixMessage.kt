package com.norravan.softphone.core.model.matrix

/**
 * A single message in a Matrix room.
 *
 * [mxcUrl] is the raw Matrix content URI (e.g. `mxc://server/mediaId`) for media
 * messages. [mediaUrl] is the resolved HTTP download URL.
 */
data class MatrixMessage(
    val id: String,
    val roomId: String,
    val senderId: String,
    val senderDisplayName: String?,
    val content: String,
    val timestamp: Long,
    val type: MessageType,
    val mediaUrl: String? = null,
    val fileName: String? = null,
    val mxcUrl: String? = null,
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
    // ── Media metadata ─────────────
    val mimeType: String? = null,
    val fileSize: Long? = null,
    val mediaWidth: Int? = null,
    val mediaHeight: Int? = null,
    val caption: String? = null,
    val captionFormattedBody: String? = null,
    val isMediaEncrypted: Boolean = false,
)

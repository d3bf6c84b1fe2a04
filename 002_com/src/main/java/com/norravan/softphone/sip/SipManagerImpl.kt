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
 * Every field is copied unchanged except membership, which is converted through
 * MatrixMembership.of.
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
 * This when has no else branch. A constant added to the SDK enum stops compilation here until it
 * is mapped. Keep this mapping and toLib below one-to-one, so a type survives a round trip in
 * either direction.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MessageType.toCore(): MessageType =
    when (this) {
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
 * This reverses the SDK-to-core mapping above. It also has no else, so a new core constant must be
 * mapped to an SDK constant before this compiles.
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
 * Copies every message field, including formatting, reply and thread links, mentions, backoffice
 * data, media metadata, caption and the media encryption flag.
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
 * Unlike toCore, this conversion loses data. Formatting, reply and thread links, mentions, the
 * edit flag, media metadata, caption and the encryption flag are not passed on. So
 * toCore(toLib(m)) can differ from m, and callers must not rely on those fields surviving a trip
 * through the library.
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
 * `mine` comes from the SDK's [reactedByMe].
 */
private fun ReactionInfo.toCore(emoji: String): MatrixReaction = MatrixReaction(
    emoji = emoji,
    count = count,
    mine = reactedByMe,
    reactionEventIds = reactionEventIds,
    senders = senders
)

/**
 * Translators SDK↔core para llamadas Matrix.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.toCore(): MatrixCallState =
    when (this) {
        // One-to-one state mapping with no else branch. A new SDK call state must be added here
        // explicitly, together with its core counterpart.
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.IDLE -> MatrixCallState.IDLE
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.INVITING -> MatrixCallState.INVITING
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.RINGING -> MatrixCallState.RINGING
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.CONNECTING -> MatrixCallState.CONNECTING
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.CONNECTED -> MatrixCallState.CONNECTED
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.ENDED -> MatrixCallState.ENDED
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixCallState.ERROR -> MatrixCallState.ERROR
    }

/**
 * Call fields are copied as is, and only state goes through the state mapping. SDP strings and
 * participants are not inspected or changed here.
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
 * Each message goes through the full message mapping, and both pagination tokens pass through
 * untouched. An empty window gives a page with an empty message list.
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
 * Found is matched by type because it carries a message, which is converted with the full message
 * mapping.
 */
private fun com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.toCore(): MatrixEventLookup =
    when (this) {
        is com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.Found ->
            MatrixEventLookup.Found(message.toCore())
        // Redacted and NotAMessage carry no payload, so they map directly to the core values of
        // the same name.
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.Redacted ->
            MatrixEventLookup.Redacted
        com.eddyslarez.kmpsiprtc.services.matrix.MatrixEventLookup.NotAMessage ->
            MatrixEventLookup.NotAMessage
    }

/*
 * Turns a chat session snapshot into view state for screens. roomTimelineOf builds one room's main
 * timeline or one thread's view. It reads joined sync data first and falls back to a stored
 * preview when the room is not joined. It then works out status and error, reactions, receipt
 * marks and typing labels. chatRoomSummaries maps each joined room to a list summary.
 * sessionExpired picks out bridge failures caused by an unauthorized response.
 */
package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure

val AiccChatFailure.sessionExpired: Boolean
    get() = this is AiccChatFailure.Bridge && failure is AiccFailure.Unauthorized

/**
 * A null threadRoot gives the main timeline and a non-null one gives that thread. local carries
 * per-room UI state such as loading flags and earlier, enter and thread errors.
 */
fun roomTimelineOf(
    snapshot: AiccChatSnapshot,
    roomId: String,
    threadRoot: String?,
    local: AiccRoomLocalState = AiccRoomLocalState(),
): AiccRoomTimeline {
    val sync = snapshot.sync
    val joined = sync.joined[roomId]
    // A preview only stands in for a room that isn't joined, and for a thread only if it holds the thread root.
    val replayed = if (joined != null) null else snapshot.previews[roomId]?.takeIf { preview ->
        threadRoot == null || preview.joined[roomId]?.messages?.any { it.id == threadRoot } == true
    }
    val preview = replayed != null
    val room = joined ?: replayed?.joined?.get(roomId)
    // Joined sync data takes priority over the preview's. Missing changes become an empty map, but
    // deliveries stay null when neither source has them.
    val changes = sync.changes[roomId] ?: replayed?.changes?.get(roomId) ?: emptyMap()
    val deliveries = sync.deliveries[roomId] ?: replayed?.deliveries?.get(roomId)
    val messages = withBotDelivery(room?.messages.orEmpty(), deliveries)
    // sync.names is added last, so when a key is in both maps the live name replaces the
    // preview's.
    val names = replayed?.let { it.names + sync.names } ?: sync.names
    val all = if (threadRoot != null) threadTimeline(messages, threadRoot) else mainTimeline(messages, room?.detached.orEmpty())
    val shown = withDeleteFailures(all, room?.removed, changes, threadRoot, room?.detached.orEmpty())
    // Inside a thread, typing is checked against the shown thread messages; on the main view it is
    // checked against every room message.
    val timeline = if (threadRoot != null) shown else messages
    val typing = typingUsers(sync.typing[roomId].orEmpty(), timeline, snapshot.selfId)
    // Earlier history is offered only on a joined room's main timeline, and only when there is a
    // previous batch token or the room is marked partial.
    val hasEarlier = threadRoot == null && !preview && (room?.prevBatch != null || room?.partial == true)
    val ownError = if (threadRoot == null) local.earlierError else null
    val enterError = local.enterError
    // The first match wins. A session error outranks an enter error, and both outrank a missing
    // room (still connecting) or a preview. A live room shows RECONNECTING while the session
    // reconnects. A history error, which exists only on the main view, is shown before a thread
    // error.
    val (status, error) = when {
        snapshot.status == AiccChatSessionStatus.ERROR -> AiccRoomChatStatus.ERROR to
            AiccRoomChatError.Session(snapshot.error ?: AiccChatFailure.NotConnected)
        enterError != null -> AiccRoomChatStatus.ERROR to AiccRoomChatError.Enter(enterError)
        room == null -> AiccRoomChatStatus.CONNECTING to null
        preview -> AiccRoomChatStatus.PREVIEW to null
        else -> (
            if (snapshot.status == AiccChatSessionStatus.RECONNECTING) AiccRoomChatStatus.RECONNECTING else AiccRoomChatStatus.LIVE
            ) to (
            ownError?.let(AiccRoomChatError::History)
                ?: local.threadError?.let(AiccRoomChatError::Thread)
            )
    }
    return AiccRoomTimeline(
        roomId = roomId,
        threadRoot = threadRoot,
        status = status,
        error = error,
        messages = shown,
        threadReplies = threadReplyCounts(messages),
        names = names,
        selfId = snapshot.selfId,
        hasEarlier = hasEarlier,
        loadingEarlier = local.loadingEarlier && threadRoot == null,
        historyLoading = shown.isEmpty() && hasEarlier && ownError == null,
        threadLoading = local.threadLoading,
        reactions = reactionChips(room?.reactions.orEmpty(), snapshot.selfId),
        lookup = messages.filterNot { it.deleted }.associateBy(AiccChatMessage::id),
        marks = replyMarks(messages, deliveries, sync.receipts[roomId].orEmpty()),
        typing = typing.map { authorLabel(it, names, snapshot.selfId) },
        changes = changes,
        typingIds = typing,
        typingFrom = timeline,
    )
}

/**
 * Returns one summary per joined room in the order of sync.joined; rooms known only from previews
 * get no summary.
 */
fun chatRoomSummaries(sync: AiccSyncState): List<AiccChatRoomSummary> = sync.joined.map { (id, room) ->
    AiccChatRoomSummary(
        roomId = id,
        lastMessage = room.messages.lastOrNull(),
        mentioned = id in sync.highlights,
        mentionedSessions = sync.sessionHighlights[id].orEmpty(),
        readMarks = sync.readMarks[id].orEmpty(),
        typing = sync.typing[id].orEmpty(),
        threadLastAt = buildMap {
            room.messages.forEach { message ->
                val root = message.threadRoot ?: return@forEach
                // Only confirmed replies count. Pending and failed messages and ids with the txn:
                // prefix are skipped, so a local send does not move a thread's latest time.
                if (!message.pending && !message.failed && !message.id.startsWith("txn:")) {
                    // Keeps the largest at per root. Replies at 5 and then 3 leave 5, and
                    // Long.MIN_VALUE makes sure the first reply is always stored.
                    if (message.at > getOrDefault(root, Long.MIN_VALUE)) put(root, message.at)
                }
            }
        },
    )
}

package com.norravan.softphone.core.model.aicc.chat

// Timeline projections used by roomTimelineOf.

/** How the author of [mxid] is shown: "you" for [selfId], the known name, else operator or guest. */
fun authorLabel(mxid: String, names: Map<String, String>, selfId: String?): AiccAuthorLabel {
    if (selfId != null && mxid == selfId) return AiccAuthorLabel.You
    names[mxid]?.takeIf { it.isNotBlank() }?.let { return AiccAuthorLabel.Name(it) }
    return if (staffUserIdOf(mxid) != null) AiccAuthorLabel.Operator else AiccAuthorLabel.Guest
}

/** Bot messages whose delivery failed are shown as failed. */
fun withBotDelivery(messages: List<AiccChatMessage>, deliveries: Map<String, AiccDeliveryMark>?): List<AiccChatMessage> {
    if (deliveries.isNullOrEmpty()) return messages
    return messages.map { m ->
        val failed = deliveries[m.id]?.status == AiccDeliveryStatus.FAILED && botUserIdOf(m.sender) != null
        if (failed && !m.failed) m.copy(failed = true) else m
    }
}

/** The thread of [root]: the root message and its replies, in timeline order. */
fun threadTimeline(messages: List<AiccChatMessage>, root: String): List<AiccChatMessage> =
    messages.filter { it.id == root || it.threadRoot == root }

/** The main timeline: messages outside threads, plus the [detached] ones shown there. */
fun mainTimeline(messages: List<AiccChatMessage>, detached: Set<String>): List<AiccChatMessage> =
    messages.filter { it.threadRoot == null || it.id in detached }

/**
 * A deleted message whose removal failed comes back with its failure mark, showing the
 * original from [removed] when it is kept.
 */
fun withDeleteFailures(
    messages: List<AiccChatMessage>,
    removed: Map<String, AiccChatMessage>?,
    changes: Map<String, AiccChangeMark>,
    threadRoot: String?,
    detached: Set<String>,
): List<AiccChatMessage> = messages.map { m ->
    val mark = changes[m.id]?.takeIf { it.kind == AiccMessageChangeKind.DELETE }
    if (mark == null || !m.deleted) {
        m
    } else {
        val original = removed?.get(m.id)
            // The original keeps its place: in a thread only its own replies, on the main timeline
            // only the messages it shows.
            ?.takeIf { o -> if (threadRoot != null) o.id == threadRoot || o.threadRoot == threadRoot else o.threadRoot == null || o.id in detached }
        (original?.copy(deleted = true) ?: m).copy(deleteFailure = mark)
    }
}

/** Who of [typing] is shown as typing: not the user, and only authors of [timeline]. */
fun typingUsers(typing: List<String>, timeline: List<AiccChatMessage>, selfId: String?): List<String> {
    val authors = timeline.mapTo(HashSet()) { it.sender }
    return typing.filter { it != selfId && it in authors }
}

/** The number of replies in each thread, keyed by root id; deleted replies do not count. */
fun threadReplyCounts(messages: List<AiccChatMessage>): Map<String, Int> =
    messages.filter { it.threadRoot != null && it.id != it.threadRoot && !it.deleted }
        .groupingBy { it.threadRoot!! }
        .eachCount()

/**
 * The send state of each message with a delivery mark. A client receipt for a later or the same
 * message upgrades the mark to read by that client.
 */
fun replyMarks(
    messages: List<AiccChatMessage>,
    deliveries: Map<String, AiccDeliveryMark>?,
    receipts: List<AiccClientReceipt>,
): Map<String, AiccReplyMark> {
    if (deliveries.isNullOrEmpty()) return emptyMap()
    val at = messages.associate { it.id to it.at }
    // Receipts by how far they read, latest first.
    val reads = receipts.mapNotNull { r -> at[r.eventId]?.let { it to r } }.sortedByDescending { it.first }
    return buildMap {
        messages.forEach { m ->
            val mark = deliveries[m.id] ?: return@forEach
            val status = when (mark.status) {
                AiccDeliveryStatus.FAILED -> AiccReplyStatus.FAILED
                AiccDeliveryStatus.SENT -> AiccReplyStatus.SENT
                AiccDeliveryStatus.DELIVERED -> AiccReplyStatus.DELIVERED
                AiccDeliveryStatus.READ -> AiccReplyStatus.READ
            }
            val read = reads.firstOrNull { it.first >= m.at }?.second
            put(
                m.id,
                if (read != null && status != AiccReplyStatus.FAILED && status != AiccReplyStatus.READ) {
                    AiccReplyMark(AiccReplyStatus.READ, by = read.userId, at = read.at)
                } else {
                    AiccReplyMark(status, mark.reason, mark.by, mark.at, mark.reasonMsg)
                },
            )
        }
    }
}

package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.BackofficeAttachmentMark
import com.norravan.softphone.core.model.matrix.BackofficeMessageContent
import com.norravan.softphone.core.model.matrix.MessageType

/**
 * Result of grouping attachment messages: the resulting [messages], id [aliases] and the groups
 * keyed by their base id.
 */
@Immutable
class BackofficeAttachmentGrouping(
    val messages: List<MatrixMessage>,
    val aliases: Map<String, String>,
    val groupsByBaseId: Map<String, BackofficeAttachmentGroup>,
)

/**
 * Multi-file attachment groups are sent as several Matrix events sharing one group id
 * ([BackofficeAttachmentMark]). Every member of a group is folded into the member with
 * the highest index, which acts as the group's anchor.
 */

/** Bounded memo of parsed backoffice blobs, keyed by the blob string itself. */
private const val EXTRAS_CACHE_MAX = 2000
private val extrasCache = HashMap<String, BackofficeMessageContent?>()

/** Parsed backoffice content for [message], cached by raw blob. Null when absent. */
fun backofficeExtrasOf(message: MatrixMessage): BackofficeMessageContent? {
    val raw = message.backofficeContent ?: return null
    extrasCache[raw]?.let { return it }
    // A failed parse is stored as null, so the lookup above cannot tell it from a miss; the key
    // check stops the blob being parsed again.
    if (raw in extrasCache) return null  // Previously tried and failed.
    // The whole memo is dropped once it holds 2000 entries, so it never grows past that; later
    // blobs are simply parsed again.
    if (extrasCache.size >= EXTRAS_CACHE_MAX) extrasCache.clear()
    return BackofficeMessageContent.parse(raw).also { extrasCache[raw] = it }
}

private val ATTACHMENT_TYPES = setOf(
    MessageType.IMAGE, MessageType.FILE, MessageType.VIDEO, MessageType.AUDIO,
)

/** The group mark on an attachment event; null otherwise. */
fun attachmentMarkOf(message: MatrixMessage): BackofficeAttachmentMark? {
    if (message.type !in ATTACHMENT_TYPES) return null
    return backofficeExtrasOf(message)?.attachment
}

/**
 * Partition [messages] into visible bubbles and folded continuations.
 *
 * Same-batch means same groupId AND same sender: parts from different senders that
 * share a group id are never folded together. Messages with an empty sender id are
 * never grouped.
 */
fun groupBackofficeAttachments(messages: List<MatrixMessage>): BackofficeAttachmentGrouping {
    // One pass to bucket group parts by sender+group.
    // Key = senderId + NUL + groupId — a sender's group ids form their own namespace.
    val members = LinkedHashMap<String, MutableList<Pair<BackofficeAttachmentMark, MatrixMessage>>>()
    for (m in messages) {
        if (m.senderId.isEmpty()) continue
        val mark = attachmentMarkOf(m) ?: continue
        // The NUL separator keeps sender "ab" with group "c" apart from sender "a" with group
        // "bc".
        members.getOrPut(m.senderId + "\u0000" + mark.group) { mutableListOf() } += (mark to m)
    }
    // With no marked attachments, the input list is returned as the visible list unchanged.
    if (members.isEmpty()) return BackofficeAttachmentGrouping(messages, emptyMap(), emptyMap())
    val aliases = HashMap<String, String>()  // folded eventId -> anchor eventId
    val groups = HashMap<String, BackofficeAttachmentGroup>()  // anchor eventId -> group
    for ((_, entries) in members) {
        val ordered = entries.sortedBy { it.first.index }
        // sortedBy is stable, so when two parts share an index, the one later in the input becomes
        // the anchor.
        val anchor = ordered.last().second
        groups[anchor.id] = BackofficeAttachmentGroup(
            groupId = ordered.last().first.group,
            total = ordered.maxOf { it.first.total },
            parts = ordered.map { it.second },
        )
        // The anchor is never aliased to itself, so it stays visible.
        ordered.forEach { (_, n) -> if (n.id != anchor.id) aliases[n.id] = anchor.id }
    }
    // The visible list keeps input order, and each anchor stays at its own position.
    return BackofficeAttachmentGrouping(
        messages = messages.filter { it.id !in aliases },
        aliases = aliases,
        groupsByBaseId = groups,
    )
}

/** A single (ungrouped) attachment as a one-member group. */
fun singleAttachmentGroup(message: MatrixMessage): BackofficeAttachmentGroup =
    BackofficeAttachmentGroup(groupId = message.id, total = 1, parts = listOf(message))

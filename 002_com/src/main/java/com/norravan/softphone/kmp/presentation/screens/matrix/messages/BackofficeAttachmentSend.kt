package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Maximum number of attachments in one send. */
const val BACKOFFICE_MAX_ATTACHMENTS = 10

/**
 * Decides the group to use for this send. A previous partial plan is resumed only while
 * the tray still lists, in the same order, exactly the items it had left; anything else
 * starts a fresh group.
 */
fun planAttachmentGroup(
    previous: BackofficeAttachmentGroupPlan?,
    trayItemIds: List<String>,
    newGroupId: () -> String,
): BackofficeAttachmentGroupPlan {
    // Resume only a plan that sent something but not everything (0 < startIndex < total), and only
    // if its remaining ids equal the tray in order. For example, ids [a,b,c] with startIndex 1
    // resume only for a tray of [b,c].
    val resumable = previous != null &&
        previous.startIndex in 1..<previous.total &&
        previous.itemIds.drop(previous.startIndex) == trayItemIds
    if (resumable) return previous
    return BackofficeAttachmentGroupPlan(
        groupId = newGroupId(),
        startIndex = 0,
        total = trayItemIds.size,
        itemIds = trayItemIds,
    )
}

/**
 * The result of a send attempt: the item ids sent by this attempt and the plan advanced
 * to the sent count (same group id and total).
 */
fun afterPartialSend(
    plan: BackofficeAttachmentGroupPlan,
    outcome: BackofficeGroupSendOutcome,
): Pair<List<String>, BackofficeAttachmentGroupPlan> {
    // Clamp so subList never goes out of range. With startIndex 2, total 5 and sentCount 7, this
    // attempt sent items 2..4. A count below startIndex yields an empty list.
    val sentUpTo = outcome.sentCount.coerceIn(plan.startIndex, plan.total)
    val sent = plan.itemIds.subList(plan.startIndex, sentUpTo)
    return sent to plan.copy(startIndex = outcome.sentCount)
}

private const val HTML_FORMAT = "org.matrix.custom.html"
private const val DEFAULT_MIME = "application/octet-stream"

/**
 * Both the id and the shown name are escaped because they are inserted into HTML. The name falls
 * back to the user id.
 */
private fun agentLink(addressee: BackofficeAddressee): String =
    """<a href="https://matrix.to/#/${escapeHtml(addressee.userId)}">${escapeHtml(addressee.name ?: addressee.userId)}</a>"""

/** Minimal HTML escape for the formatted_body. */
fun escapeHtml(value: String): String = value
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")
    .replace("'", "&#39;")

/** `m.mentions` for an explicit user-id list. */
private fun mentionsField(userIds: List<String>): JsonObject = buildJsonObject {
    put("user_ids", buildJsonArray { userIds.forEach { add(JsonPrimitive(it)) } })
}

/**
 * Builds one com.backoffice.attachments part: a single `m.file`/`m.image` message
 * stamped with the group metadata (index/total zero-based). Image parts carry their
 * dimensions when known.
 *
 *  - a caption goes only on the last part's body and formatted body.
 *  - non-last parts carry the agent links and their mentions only when there are
 *    addressees; the last part carries all mentions plus the duty and
 *    reaction-required markers.
 */
fun buildBackofficeAttachmentContent(
    part: BackofficeUploadedPart,
    groupId: String,
    index: Int,
    total: Int,
    replyToEventId: String? = null,
    chainRootId: String? = null,
    caption: BackofficeCaption? = null,
    mentionedUserIds: List<String> = emptyList(),
    addressees: List<BackofficeAddressee> = emptyList(),
    dutyAgentId: String? = null,
    reactionRequiredTerm: String? = null,
    reactionRequiredDue: String? = null,
): JsonObject {
    // Index is zero-based, so with a total of 3 the last part is index 2.
    val isLast = index == total - 1
    // Addressees are deduplicated by user id, keeping the first occurrence, so each agent link and
    // mention appears once.
    val uniqueAddressees = addressees.distinctBy { it.userId }
    // Explicit mentions come first, then addressee ids, each id once. Only the last part uses this
    // combined list.
    val mentionIds = (mentionedUserIds + uniqueAddressees.map { it.userId }).distinct()
    val agentPillLinks = uniqueAddressees.joinToString(" ") { agentLink(it) }

    return buildJsonObject {
        put("msgtype", if (part.isImage) "m.image" else "m.file")
        // Visible body is the file name, except a caption overrides it on the last part.
        put("body", when {
            isLast && caption != null -> caption.body
            else -> part.fileName
        })
        put("filename", part.fileName)
        put("url", part.mxcUrl)
        put("info", buildJsonObject {
            // A blank mime type falls back to the generic binary type.
            put("mimetype", part.mimeType.ifBlank { DEFAULT_MIME })
            put("size", part.size)
            if (part.isImage) {
                part.width?.let { put("w", it) }
                part.height?.let { put("h", it) }
            }
        })
        // Rich reply to the given event.
        if (!replyToEventId.isNullOrBlank()) {
            put("m.relates_to", buildJsonObject {
                put("m.in_reply_to", buildJsonObject { put("event_id", replyToEventId) })
            })
        }
        if (!chainRootId.isNullOrBlank()) {
            put("com.backoffice.chain", buildJsonObject { put("root", chainRootId) })
        }
        // Group metadata: parts share the group id and are ordered by zero-based index.
        put("com.backoffice.attachments", buildJsonObject {
            put("group", groupId)
            put("index", index)
            put("total", total)
        })
        // Non-last parts mention only the addressees, never the extra mentioned ids.
        if (!isLast) {
            if (uniqueAddressees.isNotEmpty()) {
                put("format", HTML_FORMAT)
                // The agent links are followed by a trailing space.
                put("formatted_body", "$agentPillLinks ")
                put("m.mentions", mentionsField(uniqueAddressees.map { it.userId }))
            }
        } else {
            // A caption wins the formatted body; otherwise the agent links are used.
            if (caption != null) {
                put("format", HTML_FORMAT)
                put("formatted_body", caption.html)
            } else if (uniqueAddressees.isNotEmpty()) {
                put("format", HTML_FORMAT)
                put("formatted_body", "$agentPillLinks ")
            }
            if (mentionIds.isNotEmpty()) {
                put("m.mentions", mentionsField(mentionIds))
            }
            if (!dutyAgentId.isNullOrBlank()) {
                put("com.backoffice.duty", true)
            }
            if (!reactionRequiredTerm.isNullOrBlank()) {
                put("com.backoffice.reaction_required", buildJsonObject {
                    put("term", reactionRequiredTerm)
                    // A null due is written as JSON null, so the key is always present.
                    put("due", reactionRequiredDue)
                })
            }
        }
    }
}

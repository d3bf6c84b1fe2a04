package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.markdown.aiccMarkdownFormattedBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Staff identity in a bridged account `@c-<contragent>-u-<user>:<server>`. */
data class AiccStaffId(
    val contragentId: Long,
    val userId: Long,
    val server: String,
)

private val STAFF_MXID = Regex("""^@c-(\d+)-u-(\d+):(.+)$""")

/** An authored mention token `@[name](target)` as the composer writes it. */
private val MENTION_TOKEN =
    Regex("@\\[([^\\]\\n]*)\\]\\((@[^)\\s]+|#room|\\*dept:\\d+|[&*]group:[A-Za-z0-9_-]{1,64})\\)")

/** Mass-mention targets: the whole room, a department, or a group. */
private val MASS_TARGET = Regex("^(#room|\\*dept:\\d+|[&*]group:[A-Za-z0-9_-]{1,64})$")

/** How long after sending a message may still be edited or removed. */
const val AICC_MESSAGE_CHANGE_WINDOW_MS: Long = 24L * 60 * 60 * 1000

/** The staff identity in [mxid], or null when it is not a staff account. */
fun staffUserIdOf(mxid: String): AiccStaffId? {
    val match = STAFF_MXID.find(mxid) ?: return null
    val contragentId = match.groupValues[1].toLongOrNull()?.takeIf { it > 0 } ?: return null
    val userId = match.groupValues[2].toLongOrNull()?.takeIf { it > 0 } ?: return null
    return AiccStaffId(contragentId, userId, match.groupValues[3])
}

@JvmName("staffUserIdOfText")
fun String.staffUserIdOf(): AiccStaffId? = staffUserIdOf(this)

fun String.botUserIdOf(): AiccBotId? = botUserIdOf(this)

/** Whether this token target addresses many people at once rather than one user. */
val String.isMassMentionId: Boolean get() = MASS_TARGET.matches(this)

/** The account of colleague [userId] on the same contragent and server as [selfId]; null when [selfId] is no staff id. */
fun colleagueMxid(selfId: String?, userId: Long): String? {
    val self = selfId?.staffUserIdOf() ?: return null
    return "@c-${self.contragentId}-u-$userId:${self.server}"
}

/** The mention token for [name] pointing at [mxid]. */
fun mentionToken(name: String, mxid: String): String = "@[$name]($mxid)"

@JvmName("mentionTokenOf")
fun String.mentionToken(target: String): String = mentionToken(this, target)

/** The user mentions written in a draft, in order; mass mentions are left out. */
fun draftMentions(draft: String): List<AiccMention> =
    MENTION_TOKEN.findAll(draft)
        .map { AiccMention(it.groupValues[2], it.groupValues[1]) }
        .filter { !it.mxid.isMassMentionId }
        .toList()

fun AiccChatMessage.messageDraft(): String = messageDraft(this)

/** Whether a message sent at [at] may still be changed at [now]. */
fun messageChangeAllowed(at: Long, now: Long): Boolean = now - at in 0..AICC_MESSAGE_CHANGE_WINDOW_MS

/** A trigger being typed at the end of the text: `@` or `#` at a word start and the query after it. */
private val TRIGGER = Regex("(?:^|\\s)([@#])([^\\s@#]*)$")

/** The mention trigger that ends this text, or null. */
fun String.mentionTrigger(): AiccMentionQuery? =
    TRIGGER.find(this)?.let { AiccMentionQuery(it.groupValues[1][0], it.groupValues[2]) }

/** The mass mentions written in a draft: the whole room and departments, in order, once each. */
fun draftMassMentions(draft: String): List<AiccMassMention> =
    MENTION_TOKEN.findAll(draft).mapNotNull { m ->
        val target = m.groupValues[2]
        when {
            target == "#room" -> AiccMassMention.Room
            target.startsWith("*dept:") -> target.removePrefix("*dept:").toLongOrNull()?.let { AiccMassMention.Department(it) }
            else -> null
        }
    }.distinct().toList()

/** The draft split into text and user mentions; other tokens stay text. */
private fun draftParts(draft: String): List<AiccMentionPart> {
    val parts = mutableListOf<AiccMentionPart>()
    var cursor = 0
    MENTION_TOKEN.findAll(draft).forEach { m ->
        val target = m.groupValues[2]
        if (target.isMassMentionId) return@forEach
        if (m.range.first > cursor) parts += AiccMentionPart.Text(draft.substring(cursor, m.range.first))
        parts += AiccMentionPart.Mention(AiccMention(target, m.groupValues[1]))
        cursor = m.range.last + 1
    }
    if (cursor < draft.length) parts += AiccMentionPart.Text(draft.substring(cursor))
    return parts
}

/**
 * The message content for a draft: the plain body with mentions as `@name`, the HTML body
 * when the draft is formatted or mentions someone, and the mentioned user ids.
 */
fun mentionContent(draft: String): JsonObject {
    val parts = draftParts(draft)
    val mentions = parts.filterIsInstance<AiccMentionPart.Mention>().map { it.mention.mxid }.distinct()
    return buildJsonObject {
        put("msgtype", "m.text")
        put("body", parts.joinToString("") { if (it is AiccMentionPart.Mention) it.mention.mentionText() else (it as AiccMentionPart.Text).text })
        aiccMarkdownFormattedBody(parts)?.let {
            put("format", "org.matrix.custom.html")
            put("formatted_body", it)
        }
        if (mentions.isNotEmpty()) putJsonObject("m.mentions") { putJsonArray("user_ids") { mentions.forEach { add(it) } } }
    }
}

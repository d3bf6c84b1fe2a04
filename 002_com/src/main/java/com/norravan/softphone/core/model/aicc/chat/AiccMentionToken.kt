package com.norravan.softphone.core.model.aicc.chat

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

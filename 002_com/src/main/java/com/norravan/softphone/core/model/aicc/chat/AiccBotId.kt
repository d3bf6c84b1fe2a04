package com.norravan.softphone.core.model.aicc.chat

/**
 * Bot identity: contragent id, slug and server.
 */
data class AiccBotId(
    val contragentId: Long,
    val slug: String,
    val server: String,
)

/** Agent (bot) accounts are `@c-<contragent>-a-<slug>:<server>`. */
private val BOT_MXID = Regex("""^@c-(\d+)-a-([^:]+):(.+)$""")

/** The bot identity in [mxid], or null when it is not an agent account. */
fun botUserIdOf(mxid: String): AiccBotId? {
    val match = BOT_MXID.find(mxid) ?: return null
    val contragentId = match.groupValues[1].toLongOrNull() ?: return null
    return AiccBotId(contragentId, match.groupValues[2], match.groupValues[3])
}

package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The client-level `ai.contactcenter.stories_bot` account-data event.
 *
 * Three states, all meaningful to the UI:
 *  - event missing, `bot` missing or not a bot MXID → [AiccStoriesBotChoice.Unset] → first bot alphabetically;
 *  - `content.bot == null` → [AiccStoriesBotChoice.NoBot] → no bot selected;
 *  - `content.bot == "@mxid"` of a bot → [AiccStoriesBotChoice.Bot].
 */
const val AICC_STORIES_BOT_TYPE = "ai.contactcenter.stories_bot"

/** Parse the `ai.contactcenter.stories_bot` content into the single user choice. */
fun parseStoriesBot(content: JsonObject?): AiccStoriesBotChoice {
    val field = content?.get("bot") ?: return AiccStoriesBotChoice.Unset
    // An explicit null must be checked before the string read: it means the user chose no bot,
    // unlike a missing key.
    if (field is JsonNull) return AiccStoriesBotChoice.NoBot
    val mxid = field.asString() ?: return AiccStoriesBotChoice.Unset
    // A string that is not a bot MXID falls back to Unset, never to NoBot.
    return if (botUserIdOf(mxid) != null) AiccStoriesBotChoice.Bot(mxid) else AiccStoriesBotChoice.Unset
}

/** Build the `ai.contactcenter.stories_bot` content object. */
fun storiesBotContent(bot: String?): JsonObject = buildJsonObject {
    // A null bot is written as an explicit JSON null, so storiesBotContent(null) parses back as
    // NoBot rather than Unset.
    put("bot", bot)
}

/**
 * The KK bot for a client room.
 *
 *  - [AiccStoriesBotChoice.NoBot] → `null` (the user selected "no bot").
 *  - [AiccStoriesBotChoice.Bot] → that bot if it's selectable in the room, else the
 *    alphabetically-first bot (the pinned one has left/was removed).
 *  - [AiccStoriesBotChoice.Unset] → the alphabetically-first bot.
 *
 * `null` whenever the room has no bots.
 */
fun resolveStoriesBot(
    bots: List<AiccRoomBot>?,
    choice: AiccStoriesBotChoice,
): AiccRoomBot? {
    // NoBot wins even when the room has bots.
    if (choice == AiccStoriesBotChoice.NoBot) return null
    if (bots.isNullOrEmpty()) return null
    val pinned = (choice as? AiccStoriesBotChoice.Bot)?.mxid
    // A pinned bot no longer in the room's list yields null here, so the alphabetical fallback
    // applies.
    val selectable = pinned?.let { mxid -> bots.firstOrNull { it.mxid == mxid } }
    return selectable ?: botsByName(bots).firstOrNull()
}

/** Bots in the Russian name alphabet, by name. */
fun botsByName(bots: List<AiccRoomBot>): List<AiccRoomBot> =
    bots.sortedWith { a, b -> RuNameOrder.compare(a.name, b.name) }

/**
 * The composer's complete KK-bot reading for a room, in one step. Without a choice
 * the state is not known yet and carries no bot.
 */
fun storiesBotState(
    bots: List<AiccRoomBot>?,
    choice: AiccStoriesBotChoice?,
): AiccStoriesBotState {
    // A null choice means the account data has not been seen; the bot stays null even if the room
    // has bots.
    val known = choice != null
    return AiccStoriesBotState(
        known = known,
        bot = choice?.let { resolveStoriesBot(bots, it) },
    )
}

/**
 * Who a message should be addressed to, or null. A blank draft or a draft with mentions
 * addresses nobody — the latter carries its own. Otherwise a reply to someone else
 * addresses them if they are a bot, and nobody if they are a person; with no such reply,
 * the active KK-thread's handler, else the room's KK-bot.
 */
fun storiesAddressee(
    draft: String,
    reply: AiccMention?,
    selfId: String?,
    threadBot: AiccMention?,
    bot: AiccRoomBot?,
): AiccMention? {
    if (draft.trim().isEmpty() || draftMentions(draft).isNotEmpty()) return null
    // A reply to one's own message is ignored and falls through to the thread or room bot. With a
    // null selfId every reply counts.
    if (reply != null && reply.mxid != selfId) {
        return if (botUserIdOf(reply.mxid) != null) reply else null
    }
    if (threadBot != null) return threadBot
    return bot?.let { AiccMention(it.mxid, it.name) }
}

/**
 * The MXID of the latest bot sender in an active KK-thread. [threadMessages] must be
 * this thread's messages only, oldest first.
 */
fun storiesThreadBot(threadMessages: List<AiccChatMessage>): String? =
    threadMessages.lastOrNull { botUserIdOf(it.sender) != null }?.sender

/**
 * Build an [AiccMention] for [mxid], resolving a bot's Russian name via [bots] first and
 * falling back to [names] (name overrides from the screen), then to the raw MXID.
 */
fun storiesMentionOf(
    mxid: String,
    bots: List<AiccRoomBot>?,
    names: Map<String, String>,
): AiccMention {
    val bot = bots?.firstOrNull { it.mxid == mxid }
    // Falls back from the bot list to the names map, then to the raw MXID.
    return AiccMention(mxid, bot?.name ?: names[mxid] ?: mxid)
}

package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * The Matrix `matrix.to` permalink prefix.
 */
private const val MATRIX_TO = "https://matrix.to/#/"

/**
 * The leading `<a href="https://matrix.to/#/…">name</a> ` link that [addressedTo] writes.
 */
private val LEADING_LINK = Regex("""^<a href="https://matrix\.to/#/[^"]+">[^<]*</a> """)

/**
 * Returns [content] addressed to [bot]: a link to the bot is put in front of the HTML body,
 * the bot is added to `m.mentions` and `ai.contactcenter.addressed` is set.
 */
fun addressedTo(content: JsonObject, bot: AiccMention): JsonObject {
    val body = content["body"].asString() ?: ""
    // Without a formatted body the plain body is escaped and its line breaks turned into <br>.
    val html = content["formatted_body"].asString() ?: escapeHtml(body).replace("\n", "<br>")
    val mentioned = mentionedIds(content)
    val addressed = mapOf(
        "format" to JsonPrimitive("org.matrix.custom.html"),
        "formatted_body" to JsonPrimitive(
            "<a href=\"$MATRIX_TO${escapeHtml(bot.mxid)}\">${escapeHtml(bot.name)}</a> $html"
        ),
        "m.mentions" to buildJsonObject {
            // Existing mentions keep their order, and the bot is added once even if already
            // mentioned.
            putJsonArray("user_ids") {
                (mentioned + bot.mxid).distinct().forEach { add(it) }
            }
        },
        "ai.contactcenter.addressed" to JsonPrimitive(true),
    )
    // Keys of the right-hand map win, so any existing format, formatted_body or mentions are
    // replaced while other content keys are kept.
    return JsonObject(content + addressed)
}

/** Strips the leading addressee link from addressed or duty messages. */
fun withoutAddresseeLink(formattedBody: String, content: JsonObject): String {
    // Other messages keep their body, so a leading link a user typed is not removed.
    if (!content["ai.contactcenter.addressed"].isJsonTrue() &&
        !content["com.backoffice.duty"].isJsonTrue()
    ) return formattedBody
    // The anchored pattern strips one link at the very start, with its trailing space.
    return LEADING_LINK.replaceFirst(formattedBody, "")
}

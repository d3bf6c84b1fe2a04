package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A mention as plain text: `@` and the name. */
fun AiccMention.mentionText(): String = "@$name"

/** The same text for callers holding the mention as an argument. */
@JvmName("mentionTextOf")
fun mentionText(mention: AiccMention): String = mention.mentionText()

/** A mention as HTML: a `matrix.to` link to the user with the name as its text, both escaped. */
fun AiccMention.mentionHtml(): String =
    "<a href=\"https://matrix.to/#/${escapeHtml(mxid)}\">${escapeHtml(name)}</a>"

/** Escapes the HTML specials; `&` first, so the entities added after it stay as they are. */
internal fun escapeHtml(text: String): String = text
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")

/** The user ids already in the content's `m.mentions`, in their order. */
internal fun mentionedIds(content: JsonObject): List<String> =
    ((content["m.mentions"] as? JsonObject)?.get("user_ids") as? JsonArray)
        ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
        .orEmpty()

@file:JvmName("AiccConnectorsApiKt")

package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramTokenCheck
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** Reads a Telegram token-check body: a non-string boolean `ok` that is true
 * and a string `result.username` give Ok; any other shape is Rejected. */
public fun telegramCheckOf(body: JsonElement): AiccTelegramTokenCheck {
    // A non-object body, such as an array, primitive or JsonNull, rejects rather than throwing.
    val root = body as? JsonObject ?: return AiccTelegramTokenCheck.Rejected
    // `ok` must be a real JSON boolean: the string "true" fails the isString check, and any other
    // primitive gives null from booleanOrNull, so both reject.
    val ok = (root["ok"] as? JsonPrimitive)
        ?.takeIf { !it.isString }
        ?.booleanOrNull ?: return AiccTelegramTokenCheck.Rejected
    // A missing `result` rejects here; a JsonNull `result` passes and then fails the object cast
    // below.
    val result = root["result"] ?: return AiccTelegramTokenCheck.Rejected
    // username must be a JSON string, so a numeric value is refused; an empty string still passes
    // and yields Ok with "".
    val username = ((result as? JsonObject)?.get("username") as? JsonPrimitive)
        ?.takeIf { it.isString }
        ?.content ?: return AiccTelegramTokenCheck.Rejected
    // A false `ok` rejects even when a valid username is present.
    return if (ok) AiccTelegramTokenCheck.Ok(username) else AiccTelegramTokenCheck.Rejected
}

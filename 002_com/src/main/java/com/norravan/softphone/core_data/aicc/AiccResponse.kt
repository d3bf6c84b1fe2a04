package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.AiccSecretRedaction
import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.AiccServerMsgs
import com.norravan.softphone.core.model.aicc.aiccFailureOf

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Interprets an AiccService response. Pure in `(statusCode, text, json)` — testable without a
 * network. A non-2xx is a failure carrying the extracted reason and `msg`. A 2xx with a blank body
 * is a success without a result; a 2xx body that is not JSON is an unexpected failure. An object
 * with `"ok": false` is an unexpected failure; otherwise the `result` member is returned when
 * present, else the whole body.
 */
internal fun parseAiccResponse(
    statusCode: Int,
    text: String,
    json: Json,
): AiccResult<JsonElement> {
    // Any status outside 200..299 fails, including 1xx and 3xx.
    if (statusCode !in 200..299) {
        return AiccResult.Failure(
            aiccFailureOf(statusCode, extractAiccReason(text), extractAiccMsg(text))
        )
    }
    // Whitespace-only bodies count as blank too.
    if (text.isBlank()) return AiccResult.Success(statusCode, JsonNull) // e.g. HTTP 200 + empty body
    val body = parseJsonOrNull(text, json)
        ?: return AiccResult.Failure(AiccFailure.Unexpected(statusCode, extractAiccReason(text)))
    // This is null for a JSON array or primitive, which skips the `ok` check and is returned
    // whole.
    val root = body as? JsonObject

    // An outer `{"ok":false,"msg":[…]}` is a failure even when wrapped in HTTP 200.
    val ok = (root?.get("ok") as? JsonPrimitive)?.booleanOrNull
    // Only an explicit false fails, and a missing `ok` leaves the body a success.
    if (ok == false) {
        return AiccResult.Failure(
            AiccFailure.Unexpected(statusCode, extractAiccReason(text), AiccServerMsgs.parse(root?.get("msg")))
        )
    }

    // Unwrap ONLY when `result` is present — a payload without it is returned as-is.
    val result = if (root != null && root.containsKey("result")) root.getValue("result") else body
    // `{"result":null}` yields a JSON null result, not the whole body.
    return AiccResult.Success(statusCode, result)
}

/** Extracts the `msg` member of a JSON object body leniently; null when absent or not JSON. */
internal fun extractAiccMsg(text: String): AiccServerMsg? =
    AiccServerMsgs.parse(
        (parseJsonOrNull(text.trim(), Json.Default) as? JsonObject)?.get("msg")
    )

/**
 * A concise, log-safe reason extracted **leniently** from an error body. A non-JSON body is used
 * as-is, a JSON string as its content, and a JSON object through [reasonOf]; other JSON has no
 * reason. HTML-looking text is rejected, and the result is redacted and capped at 200 characters.
 * Null when nothing usable remains.
 */
internal fun extractAiccReason(text: String): String? {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return null
    // A trimmed body that is not JSON becomes the reason verbatim.
    val raw = when (val payload = parseJsonOrNull(trimmed, Json.Default)) {
        null -> trimmed
        is JsonObject -> reasonOf(payload)
        is JsonPrimitive -> payload.contentOrNull
        else -> null
    } ?: return null
    // A markup body such as an HTML error page is not a usable reason.
    if (raw.trimStart().startsWith("<")) return null
    // A reason that is blank after sanitizing gives null.
    return AiccSecretRedaction.sanitize(raw, 200).ifBlank { null }
}

private fun reasonOf(payload: JsonObject): String? {
    // `message` may be a string, an object with a nested `message`, or an array of strings;
    // `error` is the fallback.
    val direct = payload["message"]
    // `{"message":["a","b"]}` gives "a; b", while a blank or empty message falls through to
    // `error`.
    val top = when (direct) {
        is JsonPrimitive -> direct.contentOrNull
        is JsonObject -> (direct["message"] as? JsonPrimitive)?.contentOrNull
        is JsonArray -> direct
            .mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            .joinToString("; ")
            .ifEmpty { null }
        else -> null
    }?.takeIf { it.isNotBlank() }
    // A non-primitive `error` yields null.
    return top ?: (payload["error"] as? JsonPrimitive)?.contentOrNull
}

/** Null on malformed JSON instead of throwing — a non-2xx body may not be JSON at all. */
private fun parseJsonOrNull(text: String, json: Json): JsonElement? =
    try {
        json.parseToJsonElement(text)
    } catch (_: IllegalArgumentException) {
        // kotlinx.serialization's SerializationException extends IllegalArgumentException, so
        // parse errors land here.
        null
    }

package com.norravan.softphone.core.model.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.AiccServerMsgs
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Parsing of the AICC visits response bodies. Items decode per-element via the given [json]; a
 * malformed item or an unexpected body degrades to "skip item"/"empty", never a crash.
 *
 * The recheck finding arrives either as a top-level `summary` string or as a `summaryMsg` ServerMsg
 * object; both are surfaced as they are.
 */
object AiccVisitsParsing {
    /** ServerMsg-unwrap: a present non-null `result` wins, else the root is the payload. */
    fun unwrap(body: JsonElement?): JsonElement? {
        val obj = body as? JsonObject
        // A `result` that is present but JSON null counts as absent, so the whole body is used.
        return obj?.get("result")?.takeIf { it !is JsonNull } ?: body
    }

    fun page(body: JsonElement?, json: Json): AiccVisitsPage {
        val obj = unwrap(body) as? JsonObject
        // A missing or non-array `items` gives an empty list. Items that fail to decode are
        // dropped, so the page can be shorter than the array.
        val items = (obj?.get("items") as? JsonArray).orEmpty().mapNotNull { el ->
            decodeOrNull(el, AiccWidgetVisit.serializer(), json)?.let { visit ->
                // The ServerMsg is read from the raw element and merged into the decoded visit.
                summaryMsgOf(el)?.let { visit.copy(summaryMsg = it) } ?: visit
            }
        }
        // Only a non-empty string counts as a cursor. A number or `""` becomes null, which ends
        // paging.
        val next = (obj?.get("next") as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotEmpty() }
        return AiccVisitsPage(items, next)
    }

    fun recheck(body: JsonElement?, json: Json): AiccVisitRecheck {
        val obj = unwrap(body) as? JsonObject
        // A missing or non-string `summary` becomes an empty string.
        val summary = (obj?.get("summary") as? JsonPrimitive)?.takeIf { it.isString }?.content.orEmpty()
        val base = obj?.get("base")?.let { decodeOrNull(it, AiccVisitBase.serializer(), json) }
        val lkUser = obj?.get("lkUser")?.let { decodeOrNull(it, AiccVisitLkUser.serializer(), json) }
        // `summaryMsg` is read from the unwrapped payload, not from the outer body.
        return AiccVisitRecheck(base, lkUser, summary, summaryMsgOf(obj))
    }

    /** The ServerMsg under `summaryMsg`, parsed via [AiccServerMsgs]. */
    private fun summaryMsgOf(element: JsonElement?): AiccServerMsg? {
        val obj = element as? JsonObject
        return AiccServerMsgs.parse(obj?.get("summaryMsg"))
    }

    fun connectors(body: JsonElement?, json: Json): List<AiccVisitConnector> {
        // A non-array payload yields no connectors.
        val arr = unwrap(body) as? JsonArray ?: JsonArray(emptyList())
        return arr.mapNotNull { decodeOrNull(it, AiccVisitConnector.serializer(), json) }
    }

    /** Per-element lenient decode; a DTO/enum mismatch skips the item instead of failing the page. */
    private fun <T> decodeOrNull(
        element: JsonElement,
        strategy: DeserializationStrategy<T>,
        json: Json,
    ): T? = try {
        // Only IllegalArgumentException is caught. Any other exception escapes to the caller.
        json.decodeFromJsonElement(strategy, element)
    } catch (_: IllegalArgumentException) {
        // SerializationException + JsonDecodingException are subclasses of IllegalArgumentException.
        null
    }
}

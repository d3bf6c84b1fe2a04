package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Knowledge centre wire readers and the status-to-failure map. Text fields
 * are strict: a present, non-string value rejects the whole body.
 */
object AiccKnowledge {
    /** Delay before a search edit fires a query. */
    const val SEARCH_DEBOUNCE_MS: Long = 300L

    /** Shortest query that is searched. */
    const val SEARCH_MIN_LENGTH: Int = 2

    /** Whether [value] is the wire string of a known slice. */
    fun isSlice(value: String?): Boolean = AiccKnowledgeSlice.entries.byWire(value) != null

    /** Maps an HTTP status to a failure kind; anything else, including null, is OTHER. */
    fun failureOf(status: Int?): AiccKnowledgeFailure = when (status) {
        401 -> AiccKnowledgeFailure.AUTH
        403 -> AiccKnowledgeFailure.FORBIDDEN
        404 -> AiccKnowledgeFailure.MISSING
        else -> AiccKnowledgeFailure.OTHER
    }

    /** Search result body → distinct `document` hits; any malformed node yields an empty list. */
    fun articleHits(body: JsonElement?): List<AiccKnowledgeHit> {
        // A body that is not an array yields no hits.
        val nodes = body as? JsonArray ?: return emptyList()
        // The returns inside this inline map leave articleHits itself. One malformed node
        // therefore empties the whole result.
        return nodes.map { node ->
            val obj = node as? JsonObject ?: return emptyList()
            // Every node is checked, even ones later dropped for not being a document. A
            // non-string label on any node still rejects the body.
            Triple(
                AiccRoomParsing.text(obj, "id") ?: return emptyList(),
                AiccRoomParsing.text(obj, "type") ?: return emptyList(),
                optionalText(obj["label"]) ?: return emptyList(),
            )
        }.mapNotNull { (id, type, label) ->
            if (type != "document") return@mapNotNull null
            // A blank or missing label shows the id. For example, label "  " with id "a1" gives
            // "a1".
            AiccKnowledgeHit(id = id, label = label.value?.trim().orEmpty().ifEmpty { id })
        }.distinctBy { it.id }
    }

    /** Article body → its first `documents` entry, or null when the body is
     * malformed, has no documents, or the first entry carries no document. */
    fun articleOf(body: JsonElement?, fallbackTitle: String): AiccKnowledgeArticle? {
        // A missing or JSON-null documents field gives null; a non-array one rejects the body.
        val envelope = body as? JsonObject ?: return null
        val documents = envelope["documents"]
            ?.takeUnless { it is JsonNull }
            ?.let { it as? JsonArray ?: return null } ?: return null
        // Every entry is validated, but only the first is used. If that entry lacks a document,
        // the result is null even when later entries have one.
        return documents.map { document ->
            val doc = (document as? JsonObject ?: return null)
                .get("document")
                ?.takeUnless { it is JsonNull }
                ?.let { it as? JsonObject ?: return null }
                ?: return@map null
            (optionalText(doc["title"]) ?: return null).value to
                (optionalText(doc["content"]) ?: return null).value
        }.firstOrNull()?.let { (title, content) ->
            AiccKnowledgeArticle(
                title = title?.trim().orEmpty().ifEmpty { fallbackTitle },
                content = content.orEmpty(),
            )
        }
    }

    /** A text field that may be absent or null; the wrapper itself is null when the field is not a string. */
    private class Optional(val value: String?)

    /**
     * An absent field and JSON null both read as an empty value. A number or boolean, such as 5,
     * gives null, which callers treat as rejection.
     */
    private fun optionalText(element: JsonElement?): Optional? = when (element) {
        null, is JsonNull -> Optional(null)
        is JsonPrimitive -> if (element.isString) Optional(element.content) else null
        else -> null
    }
}

/*
 * Holds one live message: a type string plus a data object, id, timestamp text and version. parse
 * needs a JSON object with a string "type" and falls back to empty data, empty strings or version
 * 1 for missing or mistyped fields.
 */
package com.norravan.softphone.core.model.aicc.live

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

data class AiccLiveEnvelope(
    val type: String,
    val data: JsonObject = EMPTY_DATA,
    val id: String = "",
    val at: String = "",
    val v: Int = 1,
) {
    val kind: AiccLiveType? get() = AiccLiveType.of(type)

    fun text(key: String): String? = data.liveText(key)

    companion object {
        fun parse(element: JsonElement?): AiccLiveEnvelope? {
            val body = element as? JsonObject ?: return null
            val type = body.liveText("type") ?: return null
            return AiccLiveEnvelope(
                type = type,
                data = body["data"] as? JsonObject ?: EMPTY_DATA,
                id = body.liveText("id").orEmpty(),
                at = body.liveText("at").orEmpty(),
                v = (body["v"] as? JsonPrimitive)?.intOrNull ?: 1,
            )
        }
    }
}

/*
 * Turns a JSON result into the list of room groups, accepting two shapes and dropping entries that
 * have no usable id.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object AiccOperatorGroups {
    // Accepts either a bare array of groups or an object holding a "groups" array.
    fun parseMine(result: JsonElement?): List<AiccRoomGroup> {
        // Null, a primitive, or an object whose "groups" is missing or not an array all yield an
        // empty list.
        val arr =
            when (result) {
                is JsonArray -> result
                is JsonObject -> result["groups"] as? JsonArray
                else -> null
            } ?: return emptyList()
        return arr
            .mapNotNull { el ->
                val o = el as? JsonObject
                // The entry is skipped when nonEmpty returns no id.
                val id = AiccRoomParsing.nonEmpty(o, "id") ?: return@mapNotNull null
                // A missing name falls back to the id, so {"id":"g1"} becomes AiccRoomGroup("g1",
                // "g1").
                val name = AiccRoomParsing.nonEmpty(o, "name") ?: id
                AiccRoomGroup(id, name)
            }
    }
}

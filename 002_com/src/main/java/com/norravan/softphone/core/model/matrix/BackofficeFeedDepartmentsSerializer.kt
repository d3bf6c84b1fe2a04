package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Lenient reader for a list of departments.
 *
 * Anything other than a JSON array becomes an empty list. Inside the array, objects are kept,
 * nulls are dropped and bare primitives (`["Sales"]`) become a synthesized `{"name": ...}`.
 */
object BackofficeFeedDepartmentsSerializer : JsonTransformingSerializer<List<BackofficeFeedDepartment>>(
    ListSerializer(BackofficeFeedDepartment.serializer()),
) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // A missing or non-array departments value decodes as no departments instead of making the
        // list deserializer throw.
        if (element !is JsonArray) return JsonArray(emptyList())
        // Example: ["Sales", 5, null, [1], {"id":"7"}] becomes [{"name":"Sales"}, {"name":"5"},
        // {"id":"7"}]; absent id or name then defaults to "".
        val items = element.mapNotNull { entry ->
            when (entry) {
                is JsonObject -> entry
                is JsonNull -> null
                is JsonPrimitive -> JsonObject(
                    mapOf("name" to JsonPrimitive(entry.content)),
                )
                else -> null
            }
        }
        return JsonArray(items)
    }
}

/*
 * Turns JSON text whose root is an array of objects into a list of plain Kotlin maps, where nested
 * objects become maps and nested arrays become lists. parseJsonToMap parses with the shared
 * lenient Json instance and passes each item to parseJsonObjectToMap. That function and
 * parseJsonArrayToList call each other for nesting and convert primitives by the same rules. Any
 * parse or shape error is logged and gives an empty list instead of an exception.
 */
package com.norravan.softphone.core_data.network.baseApi

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * isLenient lets parseToJsonElement accept looser syntax, such as unquoted keys and string values.
 */
private val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

fun parseJsonToMap(jsonText: String): List<Map<String, Any?>> {
    return try {
        val jsonElement = json.parseToJsonElement(jsonText)
        // Non-array roots and non-object items throw and end up in the catch below
        jsonElement.jsonArray.map { parseJsonObjectToMap(it.jsonObject) }
    } catch (e: Exception) {
        println("❌ [BaseApi] Error parsing JSON: ${e.message}")
        e.printStackTrace()
        // Callers get the same empty list for a valid empty array as for a failed parse.
        emptyList()
    }
}

private fun parseJsonObjectToMap(jsonObject: JsonObject): Map<String, Any?> {
    return buildMap {
        jsonObject.forEach { (key, value) ->
            put(
                key,
                when (value) {
                    is JsonNull -> null
                    is JsonPrimitive -> {
                        // The order of the checks matters. A quoted "42" stays the String "42",
                        // while an unquoted 42 becomes Int 42. 3.5 becomes Double 3.5, and
                        // 3000000000 is too large for Int, so it falls through to Double 3.0E9.
                        when {
                            value.isString -> value.content
                            value.content == "true" -> true
                            value.content == "false" -> false
                            value.content.toIntOrNull() != null -> value.content.toInt()
                            value.content.toDoubleOrNull() != null -> value.content.toDouble()
                            else -> value.content
                        }
                    }
                    is JsonArray -> parseJsonArrayToList(value)
                    is JsonObject -> parseJsonObjectToMap(value)
                    else -> value.toString()
                }
            )
        }
    }
}

private fun parseJsonArrayToList(jsonArray: JsonArray): List<Any?> {
    return jsonArray.map { element ->
        when (element) {
            is JsonNull -> null
            is JsonPrimitive -> {
                // Array elements use the same primitive conversion as object values, so "true"
                // stays a String while an unquoted true becomes a Boolean.
                when {
                    element.isString -> element.content
                    element.content == "true" -> true
                    element.content == "false" -> false
                    element.content.toIntOrNull() != null -> element.content.toInt()
                    element.content.toDoubleOrNull() != null -> element.content.toDouble()
                    else -> element.content
                }
            }
            is JsonArray -> parseJsonArrayToList(element)
            is JsonObject -> parseJsonObjectToMap(element)
            else -> element.toString()
        }
    }
}

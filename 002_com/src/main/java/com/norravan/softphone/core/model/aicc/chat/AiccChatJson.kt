/*
 * Typed, non-throwing reads from JSON elements: each accessor returns null (or false) for a
 * missing or wrong-kind element, so quoted text never counts as a number or boolean; the integer
 * and finite-number checks build on asNumber.
 */
package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Largest integer a Double holds exactly, 2^53 − 1.
 */
private const val MAX_SAFE_INTEGER = 9_007_199_254_740_991.0

val EMPTY_JSON_OBJECT: JsonObject = JsonObject(emptyMap())

fun JsonElement?.asObject(): JsonObject? = this as? JsonObject

fun JsonElement?.asString(): String? = (this as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * Booleans also yield null here, because "true" does not parse as a Double.
 */
fun JsonElement?.asNumber(): Double? = (this as? JsonPrimitive)?.takeIf { !it.isString && it !is JsonNull }?.content?.toDoubleOrNull()

fun JsonElement?.isJsonTrue(): Boolean {
    val p = this as? JsonPrimitive ?: return false
    return !p.isString && p !is JsonNull && p.content == "true"
}

fun JsonElement?.asBoolean(): Boolean? = when {
    this !is JsonPrimitive || isString || this is JsonNull -> null
    content == "true" -> true
    content == "false" -> false
    else -> null
}

/**
 * Whole values within ±MAX_SAFE_INTEGER only: 42.0 gives 42, while 4.5 or 1e300 give null.
 */
fun JsonElement?.asSafeInteger(): Long? {
    val number = asNumber() ?: return null
    if (!number.isFinite() || number % 1.0 != 0.0 || number > MAX_SAFE_INTEGER || number < -MAX_SAFE_INTEGER) return null
    return number.toLong()
}

/**
 * Drops NaN and infinities that the text parse can produce.
 */
fun JsonElement?.asFiniteNumber(): Double? = asNumber()?.takeIf { it.isFinite() }

/** Returns a copy of this object with [key] set to [value]. */
fun JsonObject.withEntry(key: String, value: JsonElement): JsonObject = JsonObject(toMutableMap().apply { put(key, value) })

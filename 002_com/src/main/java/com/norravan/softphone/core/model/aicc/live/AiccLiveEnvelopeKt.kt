/*
 * Shares an empty data object and reads string fields, giving null for missing keys, numbers,
 * booleans and non-primitives.
 */
@file:JvmName("AiccLiveEnvelopeKt")

package com.norravan.softphone.core.model.aicc.live

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal val EMPTY_DATA = JsonObject(emptyMap())

fun JsonObject.liveText(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull

/** Base URL бэкофиса из remote-конфига. */
fun backofficeProtectedBaseUrl(remoteConfig: RemoteConfig): String? =
    resolveBackOfficeTabs(false, remoteConfig.getConfig(), false).matrixEndpoint?.baseUrl

/** Примитив разбирается только как нужный тип: строки — только из строковых литералов,
 *  числа и bool — только из нестроковых (иначе 1 не отличить от "1"). */
internal fun JsonObject.protectedText(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * {"n":5} gives 5, but {"n":"5"} and {"n":5.5} give null.
 */
internal fun JsonObject.protectedInt(key: String): Int? =
    (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull

/**
 * Integral numbers are accepted as well, so {"n":5} gives 5.0.
 */
internal fun JsonObject.protectedDouble(key: String): Double? =
    (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull

internal fun JsonObject.protectedBool(key: String): Boolean? =
    (this[key] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull

/**
 * An array or primitive under the key gives null, the same as a missing key.
 */
internal fun JsonObject.protectedObject(key: String): JsonObject? =
    this[key] as? JsonObject

/**
 * A missing key gives an empty list, and elements that are not objects are skipped silently.
 */
internal fun JsonObject.protectedArray(key: String): List<JsonObject> =
    (this[key] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }

/** Список строковых элементов массива. */
internal fun JsonObject.protectedStrings(key: String): List<String> =
    (this[key] as? JsonArray).orEmpty().mapNotNull {
        (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content
    }

/** Если тело обёрнуто в { "result": ... }, возвращает содержимое "result";
 *  если обёртки нет — само тело. */
internal fun JsonElement.protectedUnwrap(): JsonElement =
    (this as? JsonObject)?.get("result") ?: this

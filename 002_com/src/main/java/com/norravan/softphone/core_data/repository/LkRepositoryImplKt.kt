/*
 * Helpers for the account repository. They map a store [Source] to the value the API expects, join
 * base URLs with paths, and pick the API hosts for each environment. They read loose JSON with
 * defaults instead of failures: numbers and booleans may arrive as text, decimals may use a comma,
 * and lists may be wrapped under result or data. They also format money amounts as text.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import com.norravan.softphone.core.model.lk.NodeEnv
import kotlinx.serialization.json.JsonElement
import com.norravan.softphone.core.model.lk.Source
import io.ktor.http.URLBuilder
import kotlin.math.abs
import kotlinx.serialization.json.contentOrNull


/**
 * FTP and DESKTOP both send "ftp", so the API cannot tell those two sources apart.
 */
internal fun Source.toApiValue(): String = when (this) {
    Source.FTP -> "ftp"
    Source.RU_STORE -> "rustore"
    Source.GOOGLE_PLAY -> "google_play"
    Source.APP_GALLERY -> "app_gallery"
    Source.APP_STORE -> "app_store"
    Source.DESKTOP -> "ftp"
}

internal fun joinUrl(base: String, path: String): String {
    return base.removeSuffix("/") + "/" + path.trimStart('/')
}

internal fun urlBuilder(base: String): URLBuilder = URLBuilder(base.removeSuffix("/"))

/**
 * Only STAGE and KOMPAAS have hosts of their own; every other NodeEnv, the default MCN_GOOGLE_PLAY
 * among them, gets the production hosts and keeps its own nodeEnv.
 */
fun environmentConfigFor(nodeEnv: NodeEnv): EnvironmentConfig = when (nodeEnv) {
    NodeEnv.STAGE -> EnvironmentConfig(
        nodeEnv = NodeEnv.STAGE,
        baseApiUrl = "https://base-stage.carrier-test.example/api",
        baseApiMobileUrl = "https://base-stage.carrier-test.example/api-mobile",
        servicesBaseApiUrl = "https://services-stage.carrier-test.example/api",
        vpbxBaseApiUrl = "https://vpbx-stage.carrier-test.example/api",
        acquiringBaseApiUrl = "https://acquiring-stage.carrier-test.example/apiv2",
    )

    NodeEnv.KOMPAAS -> EnvironmentConfig(
        nodeEnv = NodeEnv.KOMPAAS,
        baseApiUrl = "https://base.partner-cloud.example/api",
        baseApiMobileUrl = "https://base.partner-cloud.example/api-mobile",
        servicesBaseApiUrl = "https://services.partner-cloud.example/api",
        vpbxBaseApiUrl = "https://vpbx.partner-cloud.example/api",
        acquiringBaseApiUrl = "https://acquiring.partner-cloud.example/apiv2",
    )

    else -> EnvironmentConfig(
        nodeEnv = nodeEnv,
        baseApiUrl = "https://base.carrier.example/api",
        baseApiMobileUrl = "https://base.carrier.example/api-mobile",
        servicesBaseApiUrl = "https://services.carrier.example/api",
        vpbxBaseApiUrl = "https://vpbx.carrier.example/api",
        acquiringBaseApiUrl = "https://acquiring.carrier.example/apiv2",
    )
}

/**
 * Возвращает конфигурацию окружения по умолчанию.
 */
fun defaultEnvironmentConfig(): EnvironmentConfig = environmentConfigFor(NodeEnv.MCN_GOOGLE_PLAY)

/**
 * Список доступных окружений.
 */
fun availableEnvironmentConfigs(): List<EnvironmentConfig> = listOfNotNull(
    defaultEnvironmentConfig(),
    // The stage environment is built but never offered.
    environmentConfigFor(NodeEnv.STAGE).takeIf { false },
)


/**
 * A bare array is returned as is; in an object, result wins over data when both are arrays;
 * anything else yields an empty array, so callers can iterate without null checks.
 */
internal fun JsonElement.asDataArray(): JsonArray = when (this) {
    is JsonArray -> this
    is JsonObject -> when {
        this["result"] is JsonArray -> this["result"].asArray()
        this["data"] is JsonArray -> this["data"].asArray()
        else -> JsonArray(emptyList())
    }
    else -> JsonArray(emptyList())
}

/**
 * A missing key, an object or an array gives null; only primitives yield their content.
 */
internal fun JsonElement?.stringOrNull(): String? = ((this as? JsonPrimitive)?.content)


internal fun JsonObject.int(name: String, default: Int = 0): Int = this[name].intOrNull(default)

internal fun JsonObject.double(name: String, default: Double = 0.0): Double = this[name].doubleOrNull(default)

internal fun JsonObject.doubleNullable(name: String): Double? = this[name].doubleNullable()

internal fun JsonObject.bool(name: String, default: Boolean = false): Boolean = this[name].boolOrNull() ?: default

internal fun JsonObject.boolOrNull(name: String): Boolean? = this[name].boolOrNull()

/**
 * Parses the primitive's text, so 42 and "42" both read 42; "4.5", text or a missing key give
 * [default].
 */
internal fun JsonElement?.intOrNull(default: Int = 0): Int = ((this as? JsonPrimitive)?.content

    ?.toIntOrNull()) ?: default

/**
 * A decimal comma is accepted: "12,5" reads 12.5; anything unparsable gives [default].
 */
private fun JsonElement?.doubleOrNull(default: Double = 0.0): Double = ((this as? JsonPrimitive)?.content

    ?.replace(',', '.')

    ?.toDoubleOrNull()) ?: default

/**
 * Drops no-break, narrow no-break and plain spaces used as thousands separators, then takes a
 * comma as the decimal point: "1 234,50" reads 1234.5. Unparsable text gives null, not 0.
 */
private fun JsonElement?.doubleNullable(): Double? {
    val primitive = this as? JsonPrimitive ?: return null
    return primitive.content
        .replace("\u00A0", "")
        .replace("\u202F", "")
        .replace(" ", "")
        .replace(',', '.')
        .toDoubleOrNull()
}

/**
 * Any integer text counts, nonzero being true: "2" is true and "0" is false. Otherwise true, yes
 * or ok in any case read true, false or no read false, and other text gives null.
 */
internal fun JsonElement?.boolOrNull(): Boolean? {
    val primitive = this as? JsonPrimitive ?: return null
    val content = primitive.content.lowercase()
    content.toIntOrNull()?.let { return it != 0 }
    return when (content) {
        "1", "true", "yes", "ok" -> true
        "0", "false", "no" -> false
        else -> null
    }
}

/**
 * [fallback] is called only when the object has no keys.
 */
internal fun JsonObject.ifEmpty(fallback: () -> JsonObject): JsonObject = if (isEmpty()) {
    fallback()
} else {
    this
}

/**
 * Rounds the absolute value to cents and adds the sign separately: -3.456 gives 346 cents, so
 * "-3.46"; 5.0 gives "5.00".
 */
internal fun Double.money(): String {
    val sign = if (this < 0) "-" else ""
    val cents = kotlin.math.round(abs(this) * 100).toLong()
    val whole = cents / 100
    val fraction = (cents % 100).toString().padStart(2, '0')
    return "$sign$whole.$fraction"
}

/**
 * Truncates toward zero: 9.99 gives "9" and -2.7 gives "-2".
 */
internal fun Double.money0(): String = toInt().toString()

/**
 * Non-objects, null included, become an empty object.
 */
internal fun JsonElement?.asObject(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())

internal fun JsonElement?.asArray(): JsonArray = this as? JsonArray ?: JsonArray(emptyList())

internal fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

internal fun JsonObject.intOrNull(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
internal fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

package com.norravan.softphone.core.safety

import kotlin.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/** Para qué sirve: un documento remoto de "interruptores de seguridad", ya leído. */
data class SafetyRemoteDocument(
    /** A quién está dirigido el archivo. */
    val brand: String,
    /** El canal publicado, como venga. */
    val channel: String,
    /** La fecha de publicación en texto, como venga, para leerla sin convertirla. */
    val publishedAt: String,
    /** Lo mismo pero en segundos. */
    val publishedAtEpochSeconds: Long,
    /** Los interruptores con valor propio en el documento. */
    val values: Map<SafetySwitch, Boolean>,
)

/** Última versión de esquema que esta app entiende; cualquier otra se rechaza. */
internal const val SAFETY_REMOTE_SCHEMA = 1

/** Tope de tamaño del documento. */
internal const val SAFETY_REMOTE_MAX_BYTES = 16 * 1024

/** Tolerancia de futuro para publishedAt, en segundos. */
internal const val SAFETY_REMOTE_MAX_FUTURE_SECONDS = 24 * 3600L

/**
 * Parsea y valida sin tocar nada del sistema. Cualquier rechazo levanta
 * IllegalArgumentException con un motivo legible.
 */
internal fun parseSafetyRemoteDocument(
    text: String,
    expectedBrand: String,
    expectedChannel: String,
    nowEpochSeconds: Long,
): SafetyRemoteDocument {
    // Malformed JSON also ends as IllegalArgumentException, because the library's
    // SerializationException extends it.
    val root = Json.parseToJsonElement(text) as? JsonObject
        ?: throw IllegalArgumentException("El documento no es un objeto JSON")
    // Only an unquoted integer counts: "1" as a string or 1.5 yields null and is rejected.
    val schema = (root["schema"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull
    require(schema == SAFETY_REMOTE_SCHEMA) { "Esquema no compatible: $schema" }
    // Brand and channel must be JSON strings and match exactly, case included.
    val brand = root.string("brand") ?: throw IllegalArgumentException("Falta brand")
    require(brand == expectedBrand) { "El documento es de otra marca: $brand" }
    val channel = root.string("channel") ?: throw IllegalArgumentException("Falta channel")
    require(channel == expectedChannel) { "El documento es de otro canal: $channel" }
    val publishedAt = root.string("publishedAt") ?: throw IllegalArgumentException("Falta publishedAt")
    val publishedEpochSeconds = try {
        Instant.parse(publishedAt).epochSeconds
    } catch (failure: IllegalArgumentException) {
        // Rethrown so the message always shows the offending text.
        throw IllegalArgumentException("publishedAt no es una fecha ISO-8601: $publishedAt")
    }
    // Any past date passes; the future margin absorbs clock skew. With now=1000, 87400 passes and
    // 87401 fails.
    require(publishedEpochSeconds <= nowEpochSeconds + SAFETY_REMOTE_MAX_FUTURE_SECONDS) {
        "publishedAt está demasiado adelantada"
    }
    val switchesObject = root["switches"] as? JsonObject
        ?: throw IllegalArgumentException("Falta el objeto switches")

    // Las claves desconocidas y los valores que no son booleanos se ignoran.
    val values = switchesObject.mapNotNull { (key, value) ->
        val switch = SafetySwitch.byRemoteKey(key) ?: return@mapNotNull null
        // Only JSON true/false count; the string "true" is skipped.
        val flag = (value as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull
            ?: return@mapNotNull null
        switch to flag
    }.toMap()

    // An empty switches object is accepted and yields an empty map.
    return SafetyRemoteDocument(
        brand = brand,
        channel = channel,
        publishedAt = publishedAt,
        publishedAtEpochSeconds = publishedEpochSeconds,
        values = values,
    )
}

/**
 * A number or boolean under a string field reads as missing.
 */
private fun JsonObject.string(name: String): String? =
    (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

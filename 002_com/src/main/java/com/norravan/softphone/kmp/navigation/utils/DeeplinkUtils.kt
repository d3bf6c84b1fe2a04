/*
 * Turns a deeplink's query string into a key-to-value map. It tries Ktor's Url parser first and,
 * if that throws, falls back to a manual split on "&" and "=". The two String extensions simply
 * delegate to Ktor's encoding and decoding.
 */
package com.norravan.softphone.kmp.navigation.utils

import io.ktor.http.Url
import io.ktor.http.decodeURLPart
import io.ktor.http.encodeURLParameter as ktorEncodeURLParameter

/**
 * Parsea los parámetros de un deeplink usando Ktor
 */
fun parseDeeplinkParams(deeplink: String): Map<String, String> {
    return try {
        val url = Url(deeplink)
        // Each key keeps only its first value, and a key with no values maps to an empty string.
        url.parameters.entries()
            .associate { (key, values) ->
                key to (values.firstOrNull() ?: "")
            }
    } catch (e: Exception) {
        parseDeeplinkParamsManually(deeplink)
    }
}

/**
 * Alternativa manual cuando Ktor no puede parsear el deeplink
 */
private fun parseDeeplinkParamsManually(deeplink: String): Map<String, String> {
    return try {
        val queryString = deeplink.substringAfter("?", "")
        if (queryString.isEmpty()) return emptyMap()

        queryString.split("&")
            .mapNotNull { param ->
                val parts = param.split("=", limit = 2)
                if (parts.size == 2) {
                    val decodedKey = parts[0]
                    val decodedValue = parts[1].decodeURLPart()
                    decodedKey to decodedValue
                } else null
            }
            .toMap()
    } catch (e: Exception) {
        println("Error parseando parámetros del deeplink: ${e.message}")
        emptyMap()
    }
}

/**
 * Extension para codificar parámetros de URL
 */
fun String.encodeURLParameter(): String {
    return this.ktorEncodeURLParameter()
}

/**
 * Extension para decodificar parámetros de URL
 */
fun String.decodeURLParameter(): String {
    return this.decodeURLPart()
}

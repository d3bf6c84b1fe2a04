package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * parsea la respuesta 2xx de la actualización de auth de la cuenta.
 *
 * casos:
 * - **body vacío** → `UpdateAccountAuthDtoResponse()` → estado “sin body”
 * - **JSON objeto** → se usa `ok` / `error` directamente tal cual (incoherentes o incompletos incluidos).
 * - **JSON que no es objeto** → estado “sin body”.
 * - **body NO-JSON** (HTML/texto suelto) → se lanza [AccountSwitchResponseException].
 */
fun decodeUpdateAccountAuthResponse(text: String): UpdateAccountAuthDtoResponse {
    if (text.isBlank()) return UpdateAccountAuthDtoResponse()
    val parsed = try {
        Json.parseToJsonElement(text)
    } catch (e: IllegalArgumentException) {
        throw AccountSwitchResponseException("respuesta 2xx que no es JSON")
    }
    val obj = parsed as? JsonObject
        ?: return UpdateAccountAuthDtoResponse() // JSON no-objeto -> sin body
    // Nested objects, arrays or non-boolean primitives leave ok as null.
    val ok = (obj["ok"] as? JsonPrimitive)?.booleanOrNull
    // Only string primitives count; a numeric error or JSON null gives null.
    val error = (obj["error"] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
    return UpdateAccountAuthDtoResponse(ok, error)
}

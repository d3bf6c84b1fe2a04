/*
 * Writes the given JSON content under the given type through the HTTP client each time it is
 * invoked; returns nothing.
 */
package com.norravan.softphone.core_data.aicc.chat

import kotlinx.serialization.json.JsonObject

internal class AiccMatrixSessionSetUserData(
    private val client: AiccMatrixHttp,
    private val type: String,
    private val content: JsonObject,
) { suspend operator fun invoke() { client.setUserData(type, content) } }

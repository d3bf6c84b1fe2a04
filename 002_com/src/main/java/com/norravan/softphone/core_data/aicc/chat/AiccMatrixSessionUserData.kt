/*
 * Reads the user data stored under one type through the HTTP client, as a JSON object.
 */
package com.norravan.softphone.core_data.aicc.chat

import kotlinx.serialization.json.JsonObject

internal class AiccMatrixSessionUserData(private val client: AiccMatrixHttp, private val type: String) {
    suspend operator fun invoke(): JsonObject = client.userData(type)
}

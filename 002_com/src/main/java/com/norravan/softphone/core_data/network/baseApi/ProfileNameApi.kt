/*
 * Posts a user's new full name to the platform as JSON. It wraps the raw HTTP status and body in
 * PlatformAnswer, and callers use isSuccess and isSessionRejected to decide what happened.
 */
package com.norravan.softphone.core_data.network.baseApi

import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ProfileNameApi(
    private val client: HttpClient,
    private val baseUrl: String
) {
    suspend fun updateFullName(fullName: String): PlatformAnswer {
        // buildJsonObject escapes the name, so quotes or backslashes in it still give valid JSON.
        val payload = buildJsonObject {
            put("fullName", fullName)
        }.toString()

        // baseUrl is joined with a literal slash, so a baseUrl ending in "/" produces a double
        // slash in the path.
        val resp = client.post("$baseUrl/api/protected/api/user/update/card") {
            accept(ContentType.Application.Json)
            setBody(TextContent(payload, ContentType.Application.Json))
        }

        return PlatformAnswer(
            status = resp.status.value,
            body = resp.bodyAsText()
        )
    }
}

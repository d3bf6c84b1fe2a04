/*
 * Talks to the notificator's HTTP API for backoffice in-app notifications: fetches pages, counts
 * unread ones and marks them read. Each public method builds its URL from endpoint(), which checks
 * that the origin is set and appends the fixed path. The call then goes through request(), which
 * returns the body text on a 2xx status and throws RemoteHttpException on any other status. One
 * lenient Json instance encodes request bodies and parses page responses.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.notification.BackofficeInAppNotificationPage
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.repository.BackofficeInAppNotificationsRepository
import com.norravan.softphone.core.utils.DiagLog
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

class BackofficeInAppNotificationsRepositoryImpl(
    private val client: HttpClient,
    private val notificatorOrigin: String,
) : BackofficeInAppNotificationsRepository {
    /**
     * Unknown keys are ignored, so extra server fields do not break parsing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    override val isAvailable: Boolean get() = notificatorOrigin.isNotBlank()

    override suspend fun getPage(offset: Int, limit: Int): BackofficeInAppNotificationPage {
        // Results are newest first (eventTs descending). The same offset and limit go to the
        // parser along with the parsed JSON.
        val url = URLBuilder(endpoint()).apply {
            parameters.append("limit", limit.toString())
            parameters.append("offset", offset.toString())
            parameters.append("filter[]", PRODUCT_FILTER)
            parameters.append("sortBy", "eventTs")
            parameters.append("orderBy", "DESC")
        }.buildString()
        val text = request(url, HttpMethod.Get)
        return parseInAppNotificationPage(json.parseToJsonElement(text), offset, limit)
    }

    override suspend fun getUnreadCount(): Int {
        // filter[] is appended twice, so both the product filter and the unread filter reach the
        // server.
        val url = URLBuilder(endpoint() + "/count").apply {
            parameters.append("filter[]", PRODUCT_FILTER)
            parameters.append("filter[]", UNREAD_FILTER)
        }.buildString()
        val text = request(url, HttpMethod.Get)
        return parseInAppNotificationCount(text)
    }

    override suspend fun markRead(ids: List<Long>) {
        // Returning early skips both the network call and the availability check in endpoint().
        if (ids.isEmpty()) return
        // For ids [3, 7] the body is {"notificationIds":[3,7]}.
        val body = buildJsonObject {
            putJsonArray("notificationIds") {
                ids.forEach { add(it) }
            }
        }
        request(endpoint() + "/status", HttpMethod.Patch, body)
    }

    override suspend fun markAllRead() {
        // An empty object is still sent, so the request goes out with a JSON content type and the
        // body {}.
        request(endpoint() + "/status/all", HttpMethod.Patch, JsonObject(emptyMap()))
    }

    private fun endpoint(): String {
        // Throws IllegalStateException when the origin is blank, so every call except markRead
        // with no ids fails unless isAvailable is true.
        check(isAvailable) { "El notificator no está disponible en esta marca" }
        // Trailing slashes on the origin are dropped, so it joins IN_APP_PATH with exactly one
        // slash.
        return notificatorOrigin.trimEnd('/') + IN_APP_PATH
    }

    private suspend fun request(
        url: String,
        method: HttpMethod,
        body: JsonObject? = null,
    ): String {
        val response = client.request(url) {
            this.method = method
            headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(json.encodeToString(JsonObject.serializer(), body))
            }
        }
        // The body is read before the status check, but on failure only the method and status code
        // are logged.
        val raw = response.bodyAsText()
        if (!response.status.isSuccess()) {
            DiagLog.e("Notificator", "${method.value} in-app-notification HTTP ${response.status.value}")
            throw RemoteHttpException(response.status.value)
        }
        return raw
    }

    private companion object {
        const val IN_APP_PATH = "/api/protected/api/in-app-notification"
        /**
         * The dollar sign is escaped so Kotlin treats it as a literal character, not a string
         * template.
         */
        const val PRODUCT_FILTER = "product||\$eq||backoffice"
        const val UNREAD_FILTER = "status||\$not||read"
    }
}

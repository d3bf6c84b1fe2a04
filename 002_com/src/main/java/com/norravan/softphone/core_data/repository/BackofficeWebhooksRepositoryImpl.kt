/*
 * Lists, creates, rotates, updates and deletes the webhooks of one catalog room over the
 * backoffice HTTP API. Every request goes through the shared BackofficeManageHttp helper built
 * from the client and remote config. Each starts its path with rooms, the room id and webhooks,
 * then adds a webhook id and action where needed. Replies to create, rotate and update pass
 * through catalogUnwrap and then parseRoomWebhook, and a null parse result is thrown as an error.
 * List replies go straight to parseRoomWebhooks.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import com.norravan.softphone.core.repository.BackofficeWebhooksRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class BackofficeWebhooksRepositoryImpl(client: HttpClient, remoteConfig: RemoteConfig) : BackofficeWebhooksRepository {
    private val http = BackofficeManageHttp(client, remoteConfig)

    override suspend fun listWebhooks(catalogRoomId: String): List<BackofficeRoomWebhook> {
        val response = http.call(HttpMethod.Get, ROOMS, catalogRoomId, WEBHOOKS)
        return parseRoomWebhooks(response)
    }

    override suspend fun createWebhook(catalogRoomId: String, name: String): BackofficeRoomWebhook {
        val body = buildJsonObject { put("name", name) }
        // Create and rotate pass SEAT_TIMEOUT_MS (60 000 ms, one minute); list, update and delete
        // leave timeoutMs unset.
        val response = http.call(HttpMethod.Post, ROOMS, catalogRoomId, WEBHOOKS, body = body, timeoutMs = SEAT_TIMEOUT_MS)
        return parseRoomWebhook(catalogUnwrap(response)) ?: error("webhook: unreadable answer")
    }

    override suspend fun rotateWebhook(catalogRoomId: String, webhookId: String): BackofficeRoomWebhook {
        // Rotate posts an empty JSON object as its body, after the webhook id and the rotate
        // segment.
        val response = http.call(
            HttpMethod.Post, ROOMS, catalogRoomId, WEBHOOKS, webhookId, "rotate",
            body = JsonObject(emptyMap()), timeoutMs = SEAT_TIMEOUT_MS,
        )
        return parseRoomWebhook(catalogUnwrap(response)) ?: error("webhook: unreadable answer")
    }

    override suspend fun updateTransformation(
        catalogRoomId: String,
        webhookId: String,
        transformation: String,
    ): BackofficeRoomWebhook {
        val body = buildJsonObject { put("transformation", transformation) }
        val response = http.call(HttpMethod.Patch, ROOMS, catalogRoomId, WEBHOOKS, webhookId, body = body)
        return parseRoomWebhook(catalogUnwrap(response)) ?: error("webhook: unreadable answer")
    }

    override suspend fun deleteWebhook(catalogRoomId: String, webhookId: String) {
        // The reply is not read, so this returns as soon as http.call returns.
        http.call(HttpMethod.Delete, ROOMS, catalogRoomId, WEBHOOKS, webhookId)
    }

    private companion object {
        const val ROOMS = "rooms"
        const val WEBHOOKS = "webhooks"
        const val SEAT_TIMEOUT_MS = 60_000L
    }
}

/*
 * Declares suspend operations that manage a catalog room's webhooks: list, create by name, rotate,
 * update transformation text and delete. After creation, each call addresses a webhook by
 * catalogRoomId plus webhookId.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook

interface BackofficeWebhooksRepository {
    suspend fun listWebhooks(catalogRoomId: String): List<BackofficeRoomWebhook>
    suspend fun createWebhook(catalogRoomId: String, name: String): BackofficeRoomWebhook
    suspend fun rotateWebhook(catalogRoomId: String, webhookId: String): BackofficeRoomWebhook
    suspend fun updateTransformation(catalogRoomId: String, webhookId: String, transformation: String): BackofficeRoomWebhook
    suspend fun deleteWebhook(catalogRoomId: String, webhookId: String)
}

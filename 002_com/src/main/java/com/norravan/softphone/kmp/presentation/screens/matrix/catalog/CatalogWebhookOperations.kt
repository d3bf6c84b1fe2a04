/*
 * Forwards listing, creating, rotating, transformation updates and deletion of a catalog room's
 * webhooks to the repository, and wraps each outcome in a CatalogResult through catalogAttempt;
 * every call except list also runs inside host.runDetached.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import com.norravan.softphone.core.repository.BackofficeWebhooksRepository

class CatalogWebhookOperations(
    private val host: BackofficeCatalogHost,
    private val repository: BackofficeWebhooksRepository
) {
    /**
     * Listing calls catalogAttempt directly, without host.runDetached, so it runs in the caller's
     * own coroutine.
     */
    suspend fun list(catalogRoomId: String): CatalogResult<List<BackofficeRoomWebhook>> =
        catalogAttempt { repository.listWebhooks(catalogRoomId) }

    suspend fun create(catalogRoomId: String, name: String): CatalogResult<BackofficeRoomWebhook> =
        host.runDetached { catalogAttempt { repository.createWebhook(catalogRoomId, name) } }

    suspend fun rotate(catalogRoomId: String, webhookId: String): CatalogResult<BackofficeRoomWebhook> =
        host.runDetached { catalogAttempt { repository.rotateWebhook(catalogRoomId, webhookId) } }

    suspend fun updateTransformation(
        catalogRoomId: String,
        webhookId: String,
        transformation: String
    ): CatalogResult<BackofficeRoomWebhook> =
        host.runDetached { catalogAttempt { repository.updateTransformation(catalogRoomId, webhookId, transformation) } }

    /**
     * Returns CatalogResult<Unit>, so unlike create, rotate and updateTransformation, no updated
     * webhook comes back to the caller.
     */
    suspend fun delete(catalogRoomId: String, webhookId: String): CatalogResult<Unit> =
        host.runDetached { catalogAttempt { repository.deleteWebhook(catalogRoomId, webhookId) } }
}

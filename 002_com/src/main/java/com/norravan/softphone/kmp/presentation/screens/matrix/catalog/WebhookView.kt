/*
 * Webhook sub-view states form a closed set, and each state other than Overview carries the
 * webhook it acts on.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook

private enum class WebhookAction { ROTATE, DELETE }

/** Sub-views for working with a room's webhooks. */
private sealed interface WebhookView {
    data object Overview : WebhookView
    /**
     * A single Confirm type serves both actions, told apart by action.
     */
    data class Confirm(val action: WebhookAction, val webhook: BackofficeRoomWebhook) : WebhookView
    data class Transformation(val webhook: BackofficeRoomWebhook) : WebhookView
}

/*
 * Holds mailbox sync status for serialization; every field is nullable and defaults to null.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

@Serializable
data class AiccMailboxHealth(
    val syncedAt: String? = null,
    val errorSince: String? = null,
    val lastError: String? = null,
)

/*
 * Holds a serializable send result; when decoding, any missing field defaults to not accepted, not
 * deduplicated or a null key.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

@Serializable
data class AiccSendReceipt(
    val accepted: Boolean = false,
    val deduplicated: Boolean = false,
    val idempotencyKey: String? = null,
)

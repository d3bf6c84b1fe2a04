/*
 * Email settings for a thread: a connector ID and a notification flag, both required when
 * decoding.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable
data class AiccThreadEmail(
    val connectorId: String,
    val notification: Boolean,
)

/*
 * Immutable value for one message in an email thread, which kotlinx.serialization can encode and
 * decode.
 */
package com.norravan.softphone.core.model.aicc.email

import kotlinx.serialization.Serializable

/**
 * When decoding, only id is required; any other missing key takes its default value.
 */
@Serializable
data class AiccEmailThreadItem(
    val id: String,
    val direction: String = "",
    val from: AiccEmailAddress = AiccEmailAddress(""),
    val subject: String = "",
    val date: String = "",
    val snippet: String = "",
    val attachments: Int = 0,
    val interactionId: String? = null,
    val classification: String = "",
)

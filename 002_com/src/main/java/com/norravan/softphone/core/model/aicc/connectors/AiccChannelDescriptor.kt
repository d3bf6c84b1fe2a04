/*
 * Holds a serializable channel description made of a required kind string and a list of
 * capabilities.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If capabilities is missing, it decodes as an empty list, and each entry is read with
 * AiccChannelCapabilitySerializer.
 */
@Serializable
data class AiccChannelDescriptor(
    @SerialName("kind")
    val kind: String,
    @SerialName("capabilities")
    val capabilities: List<@Serializable(with = AiccChannelCapabilitySerializer::class) AiccChannelCapability> = emptyList(),
)

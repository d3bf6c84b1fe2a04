/*
 * Models one connector record that kotlinx.serialization reads from and writes to JSON under fixed
 * keys. The state and each capability entry are decoded through their own custom serializers.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id and channel keys have no default, so decoding fails when either is absent. Other missing
 * keys take defaults, and sessionClose is built from the already-decoded channel, which is
 * declared before it.
 */
@Serializable
data class AiccConnector(
    @SerialName("id")
    val id: String,
    @SerialName("accountId")
    val accountId: Long = 0,
    @SerialName("channel")
    val channel: String,
    @SerialName("name")
    val name: String = "",
    @SerialName("state")
    @Serializable(with = AiccConnectorStateSerializer::class)
    val state: AiccConnectorState = AiccConnectorState.UNKNOWN,
    @SerialName("capabilities")
    val capabilities: List<@Serializable(with = AiccChannelCapabilitySerializer::class) AiccChannelCapability> = emptyList(),
    @SerialName("webhookPath")
    val webhookPath: String = "",
    @SerialName("mode")
    val mode: String = "webhook",
    @SerialName("apiBase")
    val apiBase: String? = null,
    @SerialName("widgetToken")
    val widgetToken: String? = null,
    @SerialName("call")
    val call: AiccCallSettings? = null,
    @SerialName("sessionClose")
    val sessionClose: AiccSessionClose = AiccSessionCloseRules.defaults(channel),
    @SerialName("aiAssistant")
    val aiAssistant: AiccAiAssistant? = null,
    @SerialName("email")
    val email: AiccConnectorMailbox? = null,
)

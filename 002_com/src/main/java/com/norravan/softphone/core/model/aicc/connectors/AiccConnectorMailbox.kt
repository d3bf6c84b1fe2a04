/*
 * Serializable pair of a required mailbox string and an optional public address.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input lacking "mailbox" fails to decode; a missing "publicAddress" decodes as null.
 */
@Serializable
data class AiccConnectorMailbox(
    @SerialName("mailbox")
    val mailbox: String,
    @SerialName("publicAddress")
    val publicAddress: String? = null
)

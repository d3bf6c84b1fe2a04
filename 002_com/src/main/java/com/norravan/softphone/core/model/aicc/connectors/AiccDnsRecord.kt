package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A DNS record described by its purpose, host, record type and value. */
@Serializable
data class AiccDnsRecord(
    @SerialName("purpose") val purpose: String = "",
    @SerialName("host") val host: String = "",
    @SerialName("type") val type: String = "TXT",
    @SerialName("value") val value: String = "",
)

package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A service type of an account: the service type id/name, a count,
 * and its tariffs.
 */
@Serializable
data class AiccAccountServiceType(
    @SerialName("id")
    val id: Long,
    @SerialName("name")
    val name: String? = null,
    @SerialName("count")
    val count: Int = 0,
    @SerialName("tariffs")
    val tariffs: List<AiccServiceTariff> = emptyList(),
)

package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * One tariff of an account service. Only [tariffId] is required in the feed;
 * every other field falls back to its default when absent.
 */
@Serializable
data class AiccServiceTariff(
    val tariffId: Long,
    val name: String = "",
    val period: String? = null,
    val price: Double? = null,
    val currency: String? = null,
    val serviceId: Long = 0,
    val since: String? = null,
    val count: Int = 0,
)

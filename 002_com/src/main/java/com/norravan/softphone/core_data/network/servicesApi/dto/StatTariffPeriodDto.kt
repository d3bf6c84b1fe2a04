/*
 * Serializable id, integer statPeriod and currency; decoding fails if any field is missing.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class StatTariffPeriodDto(
    val id: String,
    val statPeriod: Int,
    val currency: String
)

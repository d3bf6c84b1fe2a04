/*
 * Serializable page of StatTariffPeriodDto records, carried with its limit, offset and totalCount
 * values.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetStatTariffPeriodsResponse(
    val data: List<StatTariffPeriodDto>,
    val limit: Int,
    val offset: Int,
    val totalCount: Int,
)

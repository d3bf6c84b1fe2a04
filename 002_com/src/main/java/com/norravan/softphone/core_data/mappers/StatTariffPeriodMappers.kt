/*
 * Copies a network tariff period DTO into the domain model field by field, with no conversion.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.simCard.StatTariffPeriod
import com.norravan.softphone.core_data.network.servicesApi.dto.StatTariffPeriodDto

fun StatTariffPeriodDto.toStatTariffPeriodDomain() = StatTariffPeriod(
    id = id,
    statPeriod = statPeriod,
    currency = currency
)

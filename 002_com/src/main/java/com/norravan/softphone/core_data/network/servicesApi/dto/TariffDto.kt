/*
 * Describes a tariff for kotlinx.serialization, with dates kept as unparsed strings.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

/**
 * The deactivate and future fields accept null; the others are non-null.
 */
@Serializable
data class TariffDto(
    val name: String,
    val activateDate: String,
    val deactivateDate: String?,
    val currentTariffId: Int,
    val futureName: String?,
    val futureDate: String?,
    val periodKey: String,
    val price: Int
)

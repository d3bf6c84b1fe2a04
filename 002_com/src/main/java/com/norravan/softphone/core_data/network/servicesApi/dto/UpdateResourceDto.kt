/*
 * Carries a tariff id and a Boolean amount flag for kotlinx.serialization.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateResourceDto(
    val amount: Boolean,
    val tariffId: Int
)

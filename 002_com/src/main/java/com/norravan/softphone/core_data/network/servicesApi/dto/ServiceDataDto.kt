/*
 * Serializable card and balance pair; fields absent from the input decode as null.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ServiceDataDto(
    val card: CardDto? = null,
    val balance: String? = null,
)

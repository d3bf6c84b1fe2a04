/*
 * Wire shape of one card, with its IMSI entries keyed by string.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class CardDto(
    val iccid: String?,
    val type: CardTypeDto,
    val imsies: Map<String, ImsiDto>
)

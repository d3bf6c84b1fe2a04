/*
 * Serializable pair of an integer id and a name; kotlinx.serialization generates its encoder and
 * decoder.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class CardTypeDto(
    val id: Int,
    val name: String
)

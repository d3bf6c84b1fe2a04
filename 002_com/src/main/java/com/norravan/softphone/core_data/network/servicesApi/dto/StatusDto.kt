/*
 * Serializable status holding a numeric id and a name, both required when decoding.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class StatusDto(
    val id: Int,
    val name: String
)

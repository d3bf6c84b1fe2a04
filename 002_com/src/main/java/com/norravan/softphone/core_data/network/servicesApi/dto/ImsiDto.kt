/*
 * Serializable IMSI entry; isDefault is an Int, and token, profile and status fall back to null
 * when missing from input.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ImsiDto(
    val imsi: Long,
    val isDefault: Int,
    val token: String? = null,
    val profile: ProfileDto? = null,
    val status: StatusDto? = null
)

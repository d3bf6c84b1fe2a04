/*
 * Holds one SIM card record as a serializable data class, including its nested list of IMSI
 * entries.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * regionName is the only field with a default value, so it may be missing from decoded input.
 */
@Serializable
data class SimCardDto(
    val id: String,
    val imei: String?,
    val accountId: Int,
    val isActive: Boolean,
    val statusId: Int,
    val regionId: Int,
    val simTypeId: Int,
    val imsies: List<ImsiDto>,
    val msisdn: String?,
    val regionName: String? = null,
    val isVirtual: Boolean,
)

/*
 * Serializable data class holding one record's fields, with no logic of its own.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * By default, every key without a default must be present in the input, even for nullable fields;
 * only profileId and history may be left out.
 */
@Serializable
data class ImsiDto(
    val id: String,
    val statSimCardId: String,
    val msisdn: String?,
    val did: String?,
    val isAntiCli: Boolean,
    val isRoaming: Boolean,
    val actualFrom: Int?,
    val isActive: Boolean,
    val statusId: Int,
    val actualTo: Int?,
    val partnerId: Int,
    val isDefault: Boolean,
    val profileId: Int? = null,
    val history: ImsiHistoryDto? = null

)

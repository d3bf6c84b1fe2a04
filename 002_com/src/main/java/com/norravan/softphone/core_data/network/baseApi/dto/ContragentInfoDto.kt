/*
 * Holds one contragent record for kotlinx serialization; only contragentId is non-null, every
 * other field may be null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses the property names as keys, so renaming a property changes its
 * expected key.
 */
@Serializable
data class ContragentInfoDto(
    val contragentId: Int,
    val orgType: String?,
    val legalType: String?,
    val executiveAuthorityName: String?,
    val signatoryFullName: String?,
    val regAddressIp: String?,
    val contactPhone: String?,
    val dataResponse: DataResponseDto?,
    val esiaResponse: DataResponseDto?
)

/*
 * Holds one contragent record in a form kotlinx.serialization can encode and decode.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if a non-null field is missing, because no field has a default.
 */
@Serializable
data class ContragentDto(
    val contragentId: Int,
    val shortName: String?,
    val status: String,
    val orgType: String,
    val legalType: String?,
)

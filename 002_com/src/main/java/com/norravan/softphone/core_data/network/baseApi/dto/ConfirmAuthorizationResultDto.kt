/*
 * Serializable authorization-confirmation result; is2Fa and step are required, while missing
 * authType, authData and verificationCodeChannels decode as null, null and an empty list.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmAuthorizationResultDto(
    val is2Fa: Boolean,
    val authType: String? = null,
    val authData: ConfirmAuthDataDto? = null,
    val verificationCodeChannels: List<String> = emptyList(),
    val step: Int
)

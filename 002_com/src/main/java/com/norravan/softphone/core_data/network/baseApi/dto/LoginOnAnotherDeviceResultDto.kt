/*
 * Carries the single status string that the response above nests as its result.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginOnAnotherDeviceResultDto(
    val status: String
)

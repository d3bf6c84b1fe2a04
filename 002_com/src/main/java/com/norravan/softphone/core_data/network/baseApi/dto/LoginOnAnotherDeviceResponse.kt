/*
 * Serializable response that pairs an ok flag with a required result object; message defaults to
 * null when the JSON omits it.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginOnAnotherDeviceResponse(
    val ok: Boolean,
    val result: LoginOnAnotherDeviceResultDto,
    val message: String? = null
)

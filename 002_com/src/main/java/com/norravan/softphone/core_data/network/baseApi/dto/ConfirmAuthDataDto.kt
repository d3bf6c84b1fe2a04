/*
 * Serializable pair of optional phone and email strings, each null unless supplied.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmAuthDataDto(
    val phone: String? = null,
    val email: String? = null
)

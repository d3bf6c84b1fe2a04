/*
 * Decodes city_id and voip_number from JSON, and each field defaults to null when its key is
 * absent.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartResponseConnectionParamsDto(
    @SerialName("city_id")
    val cityId: Int? = null,
    @SerialName("voip_number")
    val voipNumber: Long? = null,
)

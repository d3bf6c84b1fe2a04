/*
 * Decoded reply of ok flag and roaming prices; result must be present.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetPricesResponse(
    val ok: Boolean,
    val result: List<RoamingPriceDto>
)

/*
 * Decoded from the shop API's numbers response: an integer total alongside a list of number DTOs.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetNumbersResponse(
    val totalNumbers: Int,
    val numbers: List<NumberDto>,
)

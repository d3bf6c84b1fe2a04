/*
 * Serializable country record whose fields are all non-null with no defaults, so decoding fails
 * when any is missing.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class BestSubscriptionCountryDto(
    val id: Int,
    val region: Int,
    val nameRu: String,
    val nameEng: String,
    val ncc: Int,
    val alfa2: String
)

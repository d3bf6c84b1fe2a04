/*
 * Carries five required, non-null integer account fields as a flat kotlinx.serialization object;
 * decoding fails when any field is missing.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class RAccountInfo (
    val accountId: Int,
    val countryId: Int,
    val businessId: Int,
    val priceLevel: Int,
    val showcaseId: Int,
)

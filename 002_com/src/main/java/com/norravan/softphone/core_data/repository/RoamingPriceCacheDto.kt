/*
 * A serializable record of one network's roaming prices for calls, SMS and data, pairing each base
 * price with an optional second-profile price.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Profile2 fields default to null, so input that lacks them still decodes, while a missing base
 * price makes decoding fail.
 */
@Serializable
data class RoamingPriceCacheDto(
    val network: String,
    val incomingMobile: Double,
    val incomingMobileProfile2: Double? = null,
    val outgoingMobile: Double,
    val outgoingMobileProfile2: Double? = null,
    val outgoingFixed: Double,
    val outgoingFixedProfile2: Double? = null,
    val outgoingPremium: Double,
    val outgoingPremiumProfile2: Double? = null,
    val outgoingSms: Double,
    val outgoingSmsProfile2: Double? = null,
    val internetMb: Double,
    val internetMbProfile2: Double? = null
)

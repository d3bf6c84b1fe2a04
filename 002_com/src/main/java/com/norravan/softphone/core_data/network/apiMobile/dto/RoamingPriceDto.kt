/*
 * Carries one roaming price row for a network and subscription name, with every charge nullable.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

/**
 * Missing price keys decode to null, but network and subscriptionName must be present.
 */
@Serializable
data class RoamingPriceDto(
    val network: String,
    val subscriptionName: String,
    val data: Double? = null,
    val sms: Double? = null,
    val incoming: Double? = null,
    val outgoingMobile: Double? = null,
    val outgoingGeographic: Double? = null,
    val outgoingPremium: Double? = null
)

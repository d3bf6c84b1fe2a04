/*
 * Holds one network's roaming rates for incoming and outgoing calls, SMS and per-megabyte
 * internet, each with an optional second-profile rate.
 */
package com.norravan.softphone.core.model.lk

/**
 * Every Profile2 field defaults to null, so a network with a single profile can be built from its
 * base rates alone.
 */
data class RoamingPrice(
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

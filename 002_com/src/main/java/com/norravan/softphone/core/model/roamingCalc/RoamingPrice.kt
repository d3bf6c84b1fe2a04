/*
 * Immutable record of roaming prices for one network and subscription; every price field is
 * nullable and needs a null check.
 */
package com.norravan.softphone.core.model.roamingCalc

import androidx.compose.runtime.Immutable

@Immutable
data class RoamingPrice(
    val network: String,
    val subscriptionName: String,
    val incoming: Double?,
    val outgoingMobile: Double?,
    val outgoingGeographic: Double?,
    val outgoingPremium: Double?,
    val sms: Double?,
    val data: Double?
)
